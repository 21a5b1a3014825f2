/*
 * Checks the ceiling reset by VirementPlafondService. Each case starts the launcher, checks that
 * it started the service, shifts the default time zone so local time is a few seconds past the
 * chosen hour, sets the ceiling to 300, creates the service and reads the ceiling two real seconds
 * later. The default zone is put back after each test.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welrador.stb.presenter.SplashScreenActivity;
import com.welrador.stb.services.VirementPlafondService;
import com.welrador.stb.utils.PreferenceManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * J25: the service started at launch puts the daily ceiling back to 1000 at midnight. Its timer
 * runs on the real clock, so the phone's time zone is chosen to make "now" midnight, or noon.
 */
@RunWith(RobolectricTestRunner.class)
public class VirementPlafondTest {

    /**
     * Saved when each test's instance is built, before plafondAt changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private float plafondAt(int hour) throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(VirementPlafondService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // Milliseconds since midnight UTC.
        long dayMillis = System.currentTimeMillis() % 86400000L;
        // Offset = hour minus the current UTC time plus 20 s, so local time is hour:00:20. At
        // 09:30 UTC, dayMillis is 34,200,000: hour 0 gives an offset of -34,180,000 (local
        // 00:00:20), hour 12 gives 9,020,000 (local 12:00:20).
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L - dayMillis + 20000), "test"));
        // 300 differs from the reset value, so only a reset can make the read return 1000.
        PreferenceManger.getInstance(splash).setPlafond(300f);
        Robolectric.buildService(VirementPlafondService.class).create();
        // The service's timer uses the real clock, so the test waits in real time rather than
        // idling the looper.
        Thread.sleep(2000);
        return PreferenceManger.getInstance(splash).getPlafond();
    }

    @Test
    public void theCeilingIsResetAtMidnight() throws InterruptedException {
        assertEquals(1000f, plafondAt(0), 0.001);
    }

    @Test
    public void theCeilingStaysDuringTheDay() throws InterruptedException {
        assertEquals(300f, plafondAt(12), 0.001);
    }
}
