/*
 * Checks that a fresh install's splash screen starts the Srv_Check service at once and opens
 * Register after 3000 ms of looper time.
 */
package com.brasario.mainbadram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Test
    public void freshInstallShowsSplashThenOpensRegister() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(Srv_Check.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());

        // Advances the paused main looper by 3 s of virtual time, so the splash screen's delayed
        // start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Register.class.getName(), next.getComponent().getClassName());
    }
}
