/*
 * Posts a high-priority temperature warning as soon as an instance is constructed. The constructor
 * stores the reading's details, then createNotificationChannel registers the channel on Android
 * 8.0 and later and itself calls showNotification. Tapping the notification opens the device list
 * activity. Its single action broadcasts ACTION_SNOOZE to NotificationActionReceiver with the
 * notification id, reading date, sensor name and device id, and that receiver cancels the
 * notification and records the warning as ignored.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brasario.mainbadram.R;
import com.brasario.mainbadram.list_doure_pice_device_from_server;

public class BuildNotification
{
    /**
     * Shared by the channel and the builder; once a channel exists under this id, the system keeps
     * its sound, vibration and light settings, so edits to them below do not reach it.
     */
    private final String CHANNEL_ID = "TemperatureWarningChannelID";
    private final Context ctx;
    private final String contentTitle, contentText;
    /**
     * Doubles as the request code of the snooze PendingIntent, so each notification id gets its
     * own broadcast PendingIntent.
     */
    private int  NOTIFICATION_ID;
    private final String dateOfTempp,sensorName,deviceId;
    private final Uri alarmSound;
    private static final String ACTION_SNOOZE = "ACTION_WARNING_TEMP_SNOOZED";
    public BuildNotification(Context context, int notificationId, String  title, String text,String dateOfTemp,String deviceId,String  sensorName)
    {
        this.ctx =context;
        this.contentTitle=title;
        this.contentText=text;
        this.NOTIFICATION_ID=notificationId;
        this.dateOfTempp=dateOfTemp;
        this.sensorName=sensorName;
        this.deviceId=deviceId;

        // Builder-level sound for Android versions before 8.0; on newer versions the channel's
        // sound set in createNotificationChannel is used instead.
        alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notiff);
        // Must come after every field assignment, because the channel setup ends by calling
        // showNotification, which reads those fields.
        createNotificationChannel();
    }

    public void showNotification()
    {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.ctx, CHANNEL_ID)
                .setSmallIcon(R.mipmap.warning)
                .setVibrate(new long[] { 100, 500, 500, 500, 500, 500 })
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(alarmSound)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        Intent intent = new Intent(this.ctx, list_doure_pice_device_from_server.class);
        // Opens the list activity in a new task and clears any existing one; request code 0 is the
        // same for every warning, so all content intents resolve to one PendingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent,PendingIntent.FLAG_IMMUTABLE);

        PendingIntent snoozePendingIntent;
        int PENDING_SNOOZE;
        Intent snoozeIntent = new Intent(this.ctx, NotificationActionReceiver.class);
        snoozeIntent.setAction(ACTION_SNOOZE);
        Bundle bundle = new Bundle();

        // These keys are read back by NotificationActionReceiver, so the names must stay in step
        // with it.
        bundle.putInt("NOTIFICATION_ID", NOTIFICATION_ID);
        bundle.putString("DATE_OF_TEMP", dateOfTempp);
        bundle.putString("sensorName", sensorName);
        bundle.putString("deviceId", deviceId);
        snoozeIntent.putExtras(bundle);

        // With the id as request code, two warnings with ids 3 and 4 get separate snooze intents;
        // showing id 3 again reuses its PendingIntent and FLAG_UPDATE_CURRENT swaps in the new
        // extras.
        PENDING_SNOOZE = NOTIFICATION_ID;
        // Android 10 and above add FLAG_IMMUTABLE; older versions pass only FLAG_UPDATE_CURRENT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            snoozePendingIntent = PendingIntent.getBroadcast(ctx, PENDING_SNOOZE, snoozeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
       else
         snoozePendingIntent = PendingIntent.getBroadcast(ctx, PENDING_SNOOZE, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.addAction(R.mipmap.outline_watch_later_black_18,ctx.getString(R.string.stop_warning), snoozePendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.ctx);
        // Posting with an id already on screen replaces that notification instead of adding a
        // second one.
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    private void createNotificationChannel() {

        // Same resource URI as the constructor's alarmSound field, built locally for the channel.
        Uri alarmSound = Uri.parse("android.resource://"+ ctx.getPackageName() + "/" + R.raw.notiff);

        // Notification channels exist only from Android 8.0; below that, the builder settings in
        // showNotification take their place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            CharSequence name = ctx.getString(R.string.temperature_warning);
            String description = ctx.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setSound(alarmSound,audioAttributes  );

            channel.setVibrationPattern(new long[]{100,500,500,500,500,500});

            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // Runs on every API level, so each construction posts the notification with no separate
        // call.
        showNotification();
    }
}
