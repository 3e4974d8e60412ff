/*
 * A registry mapping each action name to exactly one plugin. Registering a second plugin under the
 * same name stops and replaces the first, and clear stops every plugin before emptying the map.
 */
package gnnt.MEBS.JSBridge.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

public class JSPluginManager {
    private static final String TAG = "JSPluginManager";
    private HashMap<String, JSPlugin> mJSPluginMap = new HashMap<>();

    public void registerPlugin(@NonNull JSPlugin plugin) {
        String actionName = plugin.getActionName();
        if (TextUtils.isEmpty(actionName)) {
            throw new IllegalArgumentException("JSPlugin 'getActionName' is empty");
        }
        // Stopping the replaced plugin removes its pending async runnable from its handler.
        JSPlugin oldPlugin = mJSPluginMap.get(actionName);
        if (oldPlugin != null) {
            oldPlugin.onStop();
        }
        mJSPluginMap.put(actionName, plugin);
    }

    /**
     * Returns null for an unknown action, which handJSEvent turns into an error response.
     */
    public JSPlugin getPlugin(String action) {
        return mJSPluginMap.get(action);
    }

    public void clear() {
        Collection<JSPlugin> plugins = mJSPluginMap.values();
        for (JSPlugin plugin : plugins) {
            plugin.onStop();
        }
        mJSPluginMap.clear();
    }
}
