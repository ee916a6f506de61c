/*
 * Handles the snooze action of a temperature warning: it collapses the status bar, cancels the
 * notification by its id, and records the warning's reading date as ignored for that device and
 * sensor in PreferencesConfig. It then checks that record and shows a toast naming the device and
 * sensor only if the check reports the warning as not ignored.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.brasario.mainbadram.R;

public class NotificationActionReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CollapseStatusBar.collapseStatusBar(context);
        } catch (Exception e) {
            // Any failure while collapsing the status bar is rethrown unchecked, so none of the
            // steps below run.
            throw new RuntimeException(e);
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Reads the extras put by BuildNotification; without extras, getExtras returns null and
        // this line throws.
        int notificationID = bundle.getInt("NOTIFICATION_ID");
        String dateOfTemppp = bundle.getString("DATE_OF_TEMP");
        String sensorName = bundle.getString("sensorName");
        String deviceId = bundle.getString("deviceId");


            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(notificationID);

        // Uses the device id as the preferences file and the sensor name as the key prefix, saving
        // the reading date under that key.
        PreferencesConfig.setIgnoreWarning(context,deviceId,sensorName,dateOfTemppp);

        // getIgnoreWarning returns false when the saved date matches the one just saved, and the
        // toast is shown only when it returns true.
        if(!PreferencesConfig.getIgnoreWarning(context,deviceId,sensorName,dateOfTemppp))
        Toast.makeText(context, context.getString(R.string.recieve_warning_for)+deviceId+" و "+sensorName+ context.getString(R.string.was_cancel), Toast.LENGTH_LONG).show();

    }
}
