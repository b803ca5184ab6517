/*
 * Full-screen page that loads AppConfig.privacyPolicyUrl. Back finishes as usual and then calls
 * onNavigation when adsType is 1.
 */
package com.jalvinia.hdmovies;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvinia.hdmovies.myclass.AppConfig;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

public class ActivityJalviniaWeb extends AppCompatActivity {
    private WebView privacyPolicyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView webView=findViewById(R.id.webView);
        WebViewHelper webViewHelper=new WebViewHelper(this);
        webViewHelper.attach(webView);

        privacyPolicyView = findViewById(R.id.wvPrivacyPolicy);
        // The policy loads into wvPrivacyPolicy, a separate WebView from the webView handed to
        // WebViewHelper.
        privacyPolicyView.loadUrl(AppConfig.privacyPolicyUrl);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AppConfig.adsType==1)
        {
            IntentLauncher.onNavigation(this);
        }
    }
}
