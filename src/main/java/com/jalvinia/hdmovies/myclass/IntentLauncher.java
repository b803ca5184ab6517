package com.jalvinia.hdmovies.myclass;

import android.app.Activity;
import android.content.Intent;

/**
 * Every move to another screen goes through here.
 */
public class IntentLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Called on tab changes and on back; this is where an interstitial ad would show.
     */
    public static void onNavigation(Activity activity) {
        new AdManager(activity).showInterstitial();
    }
}
