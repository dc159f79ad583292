// Stand-in for the JavaScript bridge library the app was built with (not served by any registry):
// the bridge's WebViewClient, which hands the page's bridge:// navigations to its view.
package c.a.a.a;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class d extends WebViewClient {
    private final c_2 view;

    public d(c_2 view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return view.a(url);
    }
}
