// Stand-in for the JsBridge library (JavaScript bridge) the app was built with (not served by any registry):
// the callback type handed to a handler; this bridge hands none.
package com.github.lzyzsd.jsbridge;

/**
 * Empty here; the library's CallBackFunction declares onCallBack(String).
 */
public interface CallBackFunction {
}
