package com.jalvinia.hdmovies.myclass;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network's client, which is not rebuilt here: it shows no ad and leaves every
 * ad slot hidden.
 */
public class AdManager {
    public AdManager(Activity activity) {
    }

    public void showNativeAd(FrameLayout slot) {
        hide(slot);
    }

    public void showSmallNativeAd(FrameLayout slot) {
        hide(slot);
    }

    public void showNativeBanner(FrameLayout slot) {
        hide(slot);
    }

    public void showSmallBanner(FrameLayout slot) {
        hide(slot);
    }

    /** Where a full-screen ad would show between screens: nothing shows. */
    public void showInterstitial() {
    }

    static void hide(View slot) {
        if (slot != null) {
            slot.setVisibility(View.GONE);
        }
    }
}
