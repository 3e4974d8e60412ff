/*
 * Holds the built-in action names and the plugin classes that JSBridge.init creates through their
 * no-arg constructors. A class that cannot be instantiated is logged and skipped. Each plugin's
 * getActionName, not these constants, decides its registry key. JSPlugin implements this
 * interface, so every plugin sees these constants.
 */
package gnnt.MEBS.JSBridge.plugin;

import gnnt.MEBS.JSBridge.core.JSPlugin;

import java.util.Arrays;
import java.util.List;

public interface PluginList {
    String PLUGIN_STORAGE = "storage";
    String PLUGIN_ALERT = "alert";
    String PLUGIN_TOAST = "toast";
    String PLUGIN_STATUS_BAR = "statusBar";
    String PLUGIN_SAVE_IMAGE = "saveImage";

    // 当前 JSBridge 支持处理 storage、alert、toast、statusBar 和 saveImage 事件，如需要自行扩展可在此添加
    List<Class<? extends JSPlugin>> PluginClassList = Arrays.asList(
            StoragePlugin.class,
            AlertPlugin.class,
            ToastPlugin.class,
            StatusBarPlugin.class,
            SaveImagePlugin.class);
}
