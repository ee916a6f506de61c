/*
 * Runs as a foreground service that schedules periodic WorkerForGetData jobs. Each start posts the
 * ongoing notification, then startWork raises a persisted counter and enqueues a 15-minute
 * periodic request tagged with that number. When the start intent carries runHandler "YES",
 * fourteen more startWork calls are queued one minute apart, so fifteen requests begin at minutes
 * 0 through 14 and each repeats every 15 minutes. The counter lives in PreferencesConfig under
 * MainActivity.staticContext, so it must be set before the service starts.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.brasario.mainbadram.R;
import com.brasario.mainbadram.littlebadram.MainActivity;

import java.util.concurrent.TimeUnit;

public class GetDataForegroundService extends Service{

    /**
     * Android shows this name in the app's notification settings.
     */
    public static final String CHANNEL_ID = "TemperatureForegroundServiceChannelID";
    private int numberOfRunningWork;
    private static final String WORK_MANAGER_GET_TEMP_TAG = "WORKGETTEMP1213TAG";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

    }

    /**
     * Reads the runHandler extra from the intent with no null check, so a restart without that
     * intent would fail; START_NOT_STICKY asks the system not to recreate the service after it is
     * killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        numberOfRunningWork= PreferencesConfig.getWorkNumber(MainActivity.staticContext);
        String input = intent.getStringExtra("runHandler");

        createNotificationChannel();
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentText("درحال دریافت اطلاعات بصورت دوره‌ای")
                .setSmallIcon(R.drawable.badram_vector)
                .build();
        // Must run soon after the start command so the system keeps the service in the foreground;
        // id 1 is this service's own notification.
        startForeground(1, notification);

        startWork();
        // matches needs the whole extra to be exactly "YES"; any other value schedules only the
        // single work request above.
        if(input.matches("YES"))
        runHandlerForFirstRun();

        return START_NOT_STICKY;
    }

    private void createNotificationChannel()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Temperature foreground service",
                    NotificationManager.IMPORTANCE_HIGH
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
    /**
     * Re-reads the counter from preferences before incrementing, so tags keep rising across
     * service restarts: a stored 3 produces tag suffix 4 and saves 4.
     */
    private void startWork(){
        numberOfRunningWork= PreferencesConfig.getWorkNumber(MainActivity.staticContext);
        ++numberOfRunningWork;
        String TAGnum = WORK_MANAGER_GET_TEMP_TAG+ String.valueOf(numberOfRunningWork);
        PreferencesConfig.saveWorkNumber(MainActivity.staticContext,numberOfRunningWork);
        initWorkManagerForGetTemp(TAGnum);
    }
    private void runHandlerForFirstRun()
    {
        // First delayed call at 60 s, then 120 s and so on up to 14 minutes; the Handler binds to
        // the looper of the thread that runs onStartCommand.
        int delayMillis = 60000;
        for(int counter=0; counter<14; counter++)
        {
            new Handler().postDelayed(this::startWork, delayMillis);
            delayMillis =delayMillis+60000;
        }
    }

    private void initWorkManagerForGetTemp(String TAG)
    {
        // Fifteen minutes is the shortest period WorkManager allows for periodic work; the unique
        // tag keeps each request identifiable.
        WorkRequest gertDataWorkRequest=
                new PeriodicWorkRequest.Builder(WorkerForGetData.class, 15, TimeUnit.MINUTES)
                        .addTag(TAG)
                        .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(gertDataWorkRequest);
    }
}
