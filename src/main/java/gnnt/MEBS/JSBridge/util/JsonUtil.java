/*
 * Wraps one shared Gson instance for the bridge: parseFromJson gives null for empty or
 * syntactically invalid JSON, and toJson gives "" for null.
 */
package gnnt.MEBS.JSBridge.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtil
{
    /**
     * A single Gson is shared by every call; Gson instances can be used from several threads.
     */
    private static Gson gson = new Gson();

    public static final < T >T parseFromJson(String json, Class< T > clazz)
    {
        if (!TextUtils.isEmpty(json))
        {
            try
            {
                return gson.fromJson(json, clazz);
            } catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String toJson(Object src)
    {
        if (src == null)
        {
            // A null object becomes "" rather than the JSON literal "null".
            return "";
        }
        return gson.toJson(src);
    }
}
