/*
 * Tests the screens around the movie lists: the start screen's buttons and back press, the privacy
 * page, the thank-you screen, the push message service and CloseUtil's closeQuietly. opened clicks
 * a button and reports where the recorded intent leads. None of these tests start the stub server.
 */
package com.jalvinia.hdmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvinia.hdmovies.myclass.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.util.CloseUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static String opened(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // An explicit intent gives its activity class name; any other, such as the store link,
        // gives its data URI.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void startScreenLeadsToEachScreenAndBackToThankYou() {
        ActivityJalviniaStart start = Robolectric.buildActivity(ActivityJalviniaStart.class).setup().get();
        assertEquals(ActivityJalviniaMain.class.getName(), opened(start, R.id.btn_movies));
        assertEquals(ActivityJalviniaFavorite.class.getName(), opened(start, R.id.btn_favorites));
        assertEquals(ActivityJalviniaWeb.class.getName(), opened(start, R.id.btn_privacy));
        // Pressing back on the start screen starts the thank-you screen.
        start.onBackPressed();
        assertEquals(ActivityJalviniaThankYou.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageShowsTheShippedPolicy() throws IOException {
        ActivityJalviniaWeb web = Robolectric.buildActivity(ActivityJalviniaWeb.class).setup().get();
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf((WebView) web.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());
        try (InputStream page = web.getAssets().open(AppConfig.privacyPolicyUrl.replace("file:///android_asset/", ""))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("favourites"));
        }
    }

    @Test
    public void thankYouGoesBackRatesAndExits() {
        ActivityJalviniaThankYou thanks = Robolectric.buildActivity(ActivityJalviniaThankYou.class).setup().get();
        assertEquals(ActivityJalviniaStart.class.getName(), opened(thanks, R.id.ivBack));
        // The rate button opens a market URI carrying the app's package.
        assertEquals("market://details?id=com.jalvinia.hdmovies", opened(thanks, R.id.ivRate));
        thanks.findViewById(R.id.ivExit).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void pushMessageWithANotificationToastsAndNotifies() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("from", "news");
        // A data message with only a sender shows no toast and posts no notification.
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The same bundle, with "from" still set, gets the gcm.notification keys, which give the
        // RemoteMessage a notification part with this body. The toast then joins sender and body
        // with " -> ".
        data.putString("gcm.notification.e", "1");
        data.putString("gcm.notification.body", "New movie");
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("news -> New movie", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New movie", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the start screen, as the saved intent of its content
        // PendingIntent shows.
        assertEquals(ActivityJalviniaStart.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void closeQuietlyAttachesACloseFailureToTheErrorInFlight() {
        IOException closing = new IOException("close");
        Closeable failing = () -> {
            throw closing;
        };
        RuntimeException inFlight = new RuntimeException("work");
        // With an error already in flight, the close failure is added to it as suppressed rather
        // than replacing it.
        CloseUtil.closeQuietly(failing, inFlight);
        assertSame(closing, inFlight.getSuppressed()[0]);
        try {
            // With no error in flight the close failure itself is thrown. The catch would also
            // catch the AssertionError, but assertSame then fails on it, so a swallowed failure
            // still fails the test.
            CloseUtil.closeQuietly(failing, null);
            throw new AssertionError("close failure swallowed");
        } catch (Throwable thrown) {
            assertSame(closing, thrown);
        }
    }
}
