/*
 * Robolectric tests of the sensor warnings for device 101, whose saved limits sit at its newest
 * readings. The dashboard's first run starts GetDataForegroundService, and a start command runs
 * WorkerForGetData, which posts one warning notification per sensor at its limit. The first test
 * presses T1's stop-warning action and checks that a later run warns again for T2 but not for T1.
 * The second test calls doWork on its own thread to check that it returns only after the readings
 * are checked.
 */
package com.brasario.mainbadram.littlebadram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.brasario.mainbadram.R;
import com.brasario.mainbadram.TestSupport;
import com.brasario.mainbadram.littlebadram.classes.GetDataForegroundService;
import com.brasario.mainbadram.littlebadram.classes.PreferencesConfig;
import com.brasario.mainbadram.littlebadram.classes.WorkerForGetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The sensor warnings: WorkerForGetData, started through GetDataForegroundService, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    /** Warning ids that SensorValuesController gives device 101's max warnings of T1 and T2. */
    private static final int T1_WARNING = 10 + 101000 + 321, T2_WARNING = 11 + 101000 + 321;

    @Test
    public void readingAtALimitWarnsOnceAndStopWarningSilencesThatSensorOnly() throws Exception {
        TestSupport.useStandInServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestSupport.signInDeviceOwner(app);
        // max warnings at device 101's newest T1 (5.8) and T2 (4.1), as the dashboard's bottom sheet saves them
        PreferencesConfig.saveTempSettingInPref(app, "101", "T1", new double[] {1, 5.8, 1000, 1000, 1000});
        PreferencesConfig.saveTempSettingInPref(app, "101", "T2", new double[] {1, 4.1, 1000, 1000, 1000});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Intent start = shadowOf(app).getNextStartedService(); // the dashboard's first run starts the background work
        assertEquals(GetDataForegroundService.class.getName(), start.getComponent().getClassName());
        // WorkManager may already be set up in this process by an earlier test; getInstance throws
        // IllegalStateException when it is not, and only then is it initialized with a default
        // configuration.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // Start id 1 delivers the dashboard's intent, which begins the first run.
        ServiceController<GetDataForegroundService> service =
                Robolectric.buildService(GetDataForegroundService.class, start).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Waits for both ids, since each sensor's warning is posted under its own id.
        TestSupport.waitFor(() -> notifications.getNotification(T1_WARNING) != null && notifications.getNotification(T2_WARNING) != null);
        Notification t1 = notifications.getNotification(T1_WARNING), t2 = notifications.getNotification(T2_WARNING);
        assertEquals(main.getString(R.string.warning), t1.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.stop_warning), t1.actions[0].title.toString());

        // Fires T1's stop-warning action: T1's notification must go, a toast must name device 101
        // and T1, and T2's warning must stay.
        t1.actions[0].actionIntent.send();
        TestSupport.waitFor(() -> notifications.getNotification(T1_WARNING) == null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("101 و T1"));
        assertTrue(notifications.getNotification(T2_WARNING) != null);

        service.startCommand(0, 2); // the next run of the worker, on the same reading
        // Waits until T2's warning is a new Notification object, which shows the second run has
        // posted. T1 must then still be absent, so stopping a warning outlasts a run.
        TestSupport.waitFor(() -> notifications.getNotification(T2_WARNING) != t2);
        assertNotNull(notifications.getNotification(T2_WARNING));
        assertNull(notifications.getNotification(T1_WARNING));
    }

    @Test
    public void aRunEndsOnlyOnceItsReadingsAreChecked() throws Exception {
        TestSupport.useStandInServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestSupport.signInDeviceOwner(app);
        PreferencesConfig.saveTempSettingInPref(app, "101", "T1", new double[] {1, 5.8, 1000, 1000, 1000});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.little_badram_main_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Built by hand with empty input, a single-thread task executor and no other services, so
        // doWork can be called on a plain thread.
        WorkerForGetData worker = new WorkerForGetData(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null));
        FutureTask<ListenableWorker.Result> run = new FutureTask<>(worker::doWork);
        new Thread(run).start();
        assertThrows(TimeoutException.class, () -> run.get(1, TimeUnit.SECONDS)); // the reply waits for the main thread
        // Once doWork finishes it must report success and the T1 warning must exist, so it did not
        // return before the readings were checked.
        TestSupport.waitFor(run::isDone);
        assertEquals(ListenableWorker.Result.success(), run.get());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(T1_WARNING));
    }
}
