package com.jalvinia.hdmovies.myclass;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the web ad slot of each screen, which is not rebuilt here: it loads nothing and
 * leaves the slot hidden.
 */
public class WebViewHelper {
    public WebViewHelper(Activity activity) {
    }

    public void attach(WebView webView) {
        AdManager.hide(webView);
    }
}
