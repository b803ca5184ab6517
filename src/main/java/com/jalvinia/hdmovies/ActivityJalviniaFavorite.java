/*
 * Hosts the favourites screen. It attaches the WebView helper, makes the back view call
 * onBackPressed, and puts a MoviesFragment into frameLayout, tagged with its simple class name.
 */
package com.jalvinia.hdmovies;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.movies.ui.MoviesFragment;

import com.jalvinia.hdmovies.myclass.WebViewHelper;

public class ActivityJalviniaFavorite extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        WebView webView=findViewById(R.id.webView);
        WebViewHelper webViewHelper=new WebViewHelper(this);
        webViewHelper.attach(webView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();

            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // replace, unlike add, swaps out any fragment restored into frameLayout after recreation
        // instead of stacking a second MoviesFragment on it.
        fm.beginTransaction()
                .replace(R.id.frameLayout,
                        new MoviesFragment(), MoviesFragment.class.getSimpleName())
                .commit();
    }


}
