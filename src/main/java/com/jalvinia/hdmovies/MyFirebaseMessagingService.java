/*
 * Receives Firebase Cloud Messaging messages and prints each sender. When a message has a
 * notification payload, it shows a toast with the sender and body, and posts a system notification
 * whose tap opens ActivityJalviniaStart. onMessageReceived runs off the main thread, so the toast
 * is posted through a Handler on the main looper.
 */
package com.jalvinia.hdmovies;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        System.out.println("From: " + remoteMessage.getFrom());


        // Acts only when getNotification() is non-null; any other message only logs its sender.
        if (remoteMessage.getNotification() != null) {
            System.out.println("Message Notification Body: " + remoteMessage.getNotification().getBody());

            showToast(remoteMessage.getFrom(), remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }

    }

    private void showToast(final String from, final String messageBody) {
        // Posting to the main looper puts the toast on the UI thread, because Toast needs a looper
        // and this callback runs on a worker thread.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(getApplicationContext(), from+ " -> " + messageBody, Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, ActivityJalviniaStart.class);
        // If ActivityJalviniaStart is already in the task, the activities above it are cleared and
        // it comes to the front instead of a copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable for a single send.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The builder and the channel below use the same id, so on API 26 and later the
        // notification is posted to that channel.
        String channelId = "My channel ID";
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("My new notification")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist from API 26. Creating a channel again with an existing id does not reset
        // the settings the user gave it, so calling this on every message keeps them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification id is always 0, so each new message replaces the one before it instead
        // of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
