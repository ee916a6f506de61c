package com.brasario.mainbadram;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import standin.BackendStandIn;

/** Srv_Check and its copy classes.Srv_Check: a tick acknowledges every reading that its fetch of get_SP_Data brings; destroyed, they tick no more. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkSrvCheckTest {

    @Test
    public void oneTickAcknowledgesEveryFetchedReadingAndDestroyStopsTheTicks() throws Exception {
        for (Class<? extends Service> check : Arrays.asList(Srv_Check.class, com.brasario.mainbadram.classes.Srv_Check.class)) {
            TestSupport.useStandInServer();
            Field timer = check.getDeclaredField("timer");
            timer.setAccessible(true);
            // a stand-in of its own, whose readings no other test has acknowledged
            TestSupport.throughProxyPort(BackendStandIn.start(0, Paths.get("../stubs/server/data.tsv")).port(), () -> {
                assertNotEquals("[]", unacknowledged());
                ServiceController<? extends Service> service = Robolectric.buildService(check).create(); // the first tick fetches at once
                TestSupport.waitFor(() -> unacknowledged().equals("[]"));
                service.destroy();
                assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(service.get())).schedule(new TimerTask() {
                    public void run() {}
                }, 0)); // a cancelled timer takes no task
            });
        }
    }

    private static String unacknowledged() {
        return TestSupport.post("get_SP_Data").trim();
    }
}
