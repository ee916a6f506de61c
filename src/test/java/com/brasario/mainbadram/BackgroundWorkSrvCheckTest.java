package com.brasario.mainbadram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.Timer;

/** Srv_Check (issue 12): each tick acknowledges every reading that the last fetch of get_SP_Data brought. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkSrvCheckTest {

    @Test
    public void oneTickAcknowledgesEveryFetchedReading() throws Exception {
        TestSupport.useStandInServer();
        Srv_Check service = Robolectric.buildService(Srv_Check.class).create().get(); // the first tick fetches at once
        try {
            TestSupport.waitFor(() -> !service.myList.isEmpty());
            service.onCreate(); // the next tick now instead of in 30 s
            TestSupport.waitFor(() -> unacknowledged().equals("[]"));
        } finally {
            Field timer = Srv_Check.class.getDeclaredField("timer"); // no tick after this test
            timer.setAccessible(true);
            ((Timer) timer.get(service)).cancel();
        }
    }

    private static String unacknowledged() {
        try (Scanner in = new Scanner(new URL("http://203.0.113.10/Zima_Dr/get_SP_Data.php").openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next().trim();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
