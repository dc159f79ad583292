// Stand-in for the JsBridge library (JavaScript bridge) the app was built with (not served by any registry):
// a handler that the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
