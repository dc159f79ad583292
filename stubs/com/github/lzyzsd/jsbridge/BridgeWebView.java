// Stand-in for the JsBridge library (JavaScript bridge) the app was built with (not served by any registry):
// the page's WebView. The page calls a handler by navigating to bridge://NAME/DATA (DATA URL-encoded);
// the app calls the page's onBridgeMessage(name, data) through callHandler().
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String SCHEME = "bridge://";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    /** Registers the page's handler under a name. */
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Sends a message to the page. */
    public void callHandler(String name, String data, CallBackFunction function) {
        String call = "onBridgeMessage(" + JSONObject.quote(name) + "," + JSONObject.quote(data) + ")";
        // '%' stands only inside the quoted strings: escaped there, loadUrl does not read it as a URL escape
        loadUrl("javascript:" + call.replace("%", "\\u0025"));
    }

    /** Calls the handler that a bridge:// URL names; false for any other URL. */
    boolean handleUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String call = url.substring(SCHEME.length());
        int slash = call.indexOf('/');
        String name = slash < 0 ? call : call.substring(0, slash);
        String data = slash < 0 ? "" : Uri.decode(call.substring(slash + 1));
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w("bridge", "no handler for " + name);
        } else {
            // The handler gets null for its callback, whereas the library hands it one that
            // answers the page.
            handler.handler(data, null);
        }
        return true;
    }
}
