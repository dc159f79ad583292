// Stand-in for the JsBridge library (JavaScript bridge) the app was built with (not served by any registry):
// the bridge's WebViewClient, which hands the page's bridge:// navigations to its view.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView view;

    public BridgeWebViewClient(BridgeWebView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return view.handleUrl(url);
    }
}
