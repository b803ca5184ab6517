/*
 * Start screen that wires three buttons to ActivityJalviniaMain, ActivityJalviniaFavorite and
 * ActivityJalviniaWeb through IntentLauncher.launch.
 */
package com.jalvinia.hdmovies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvinia.hdmovies.myclass.IntentLauncher;

/**
 * The launcher: leads to the movies, the favourites and the privacy policy. Back opens the
 * thank-you screen.
 */
public class ActivityJalviniaStart extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        opens(R.id.btn_movies, ActivityJalviniaMain.class);
        opens(R.id.btn_favorites, ActivityJalviniaFavorite.class);
        opens(R.id.btn_privacy, ActivityJalviniaWeb.class);
    }

    /**
     * Each button gets its own listener capturing its target class; the id must exist in
     * activity_start or setOnClickListener is called on null.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.launch(ActivityJalviniaStart.this, new Intent(ActivityJalviniaStart.this, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this screen; it stays beneath
        // the thank-you screen.
        IntentLauncher.launch(this, new Intent(this, ActivityJalviniaThankYou.class));
    }
}
