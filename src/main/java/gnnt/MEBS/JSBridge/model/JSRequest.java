/*
 * A prompt request: action picks the plugin, sid comes back as the callback ID, and params is a
 * JSON string that each plugin parses again.
 */
package gnnt.MEBS.JSBridge.model;

/**
 * The model of the request of js
 */
public class JSRequest {
    public String action;
    public String sid;
    public String params;
}
