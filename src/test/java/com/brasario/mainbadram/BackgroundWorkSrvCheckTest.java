package com.brasario.mainbadram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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
        return TestSupport.post("get_SP_Data").trim();
    }
}
