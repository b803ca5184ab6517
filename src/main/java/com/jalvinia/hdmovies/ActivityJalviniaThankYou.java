/*
 * Exit screen that shows a native ad and a small banner, attaches the WebView helper and wires
 * three image buttons: back, rate and exit. The on-screen back icon and the system back both go
 * through the overridden onBackPressed. Rate opens the store listing built from this app's own
 * package name.
 */
package com.jalvinia.hdmovies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvinia.hdmovies.myclass.AdManager;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;

/**
 * Back opens ActivityJalviniaStart instead of returning. Exit closes every activity in the task
 * with finishAffinity.
 */
public class ActivityJalviniaThankYou extends AppCompatActivity {

    /**
     * Looked up in onCreate from ivBack, ivExit and ivRate, and used only there.
     */
    ImageView backButton, exitButton, rateButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        FrameLayout frameLayout = findViewById(R.id.native_ads);
        AdManager adManager = new AdManager(this);
        adManager.showNativeAd(frameLayout);

        FrameLayout bannerFrameLayout = findViewById(R.id.small_banner);
        AdManager bannerAdmanager = new AdManager(this);
        bannerAdmanager.showSmallBanner(bannerFrameLayout);
        WebView webView=findViewById(R.id.webView);
        WebViewHelper webViewHelper=new WebViewHelper(this);
        webViewHelper.attach(webView);
        backButton=findViewById(R.id.ivBack);
        exitButton=findViewById(R.id.ivExit);
        rateButton=findViewById(R.id.ivRate);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageName gives this app's own id, so the store link points to this app.
                String appPackageName = getPackageName();

                // The market scheme opens the store listing for this package. With no app to
                // handle it, the tap does nothing.
                Uri uri =  Uri.parse("market://details?id=" + appPackageName);

                Intent i =  new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity only finishes activities; it does not end the process or stop any
                // services.
                finishAffinity();

            }
        });

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this screen. It hands
        // IntentLauncher.launch an intent for ActivityJalviniaStart with no extra flags.
        Intent intent = new Intent(ActivityJalviniaThankYou.this, ActivityJalviniaStart.class);
        IntentLauncher.launch(this, intent);
    }

}
