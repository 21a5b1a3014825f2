package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.welrador.stb.presenter.SplashScreenActivity;
import com.welrador.stb.services.VirementPlafondService;
import com.welrador.stb.utils.PreferenceManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** J25: the service started at launch puts the daily ceiling back to 1000 at midnight (Robolectric's clock). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welrador.stb.services")
public class VirementPlafondTest {

    @Test
    public void theCeilingIsResetAtMidnight() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(VirementPlafondService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(VirementPlafondService.class).create();
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        PreferenceManger.getInstance(splash).setPlafond(300f);

        Calendar minuit = Calendar.getInstance();
        minuit.setTimeInMillis(SystemClock.uptimeMillis());
        minuit.add(Calendar.DAY_OF_MONTH, 1);
        minuit.set(Calendar.HOUR_OF_DAY, 0);
        minuit.set(Calendar.MINUTE, 0);
        ShadowLooper.idleMainLooper(minuit.getTimeInMillis() - SystemClock.uptimeMillis() - 120000, TimeUnit.MILLISECONDS);
        assertEquals(300f, PreferenceManger.getInstance(splash).getPlafond(), 0.001);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals(1000f, PreferenceManger.getInstance(splash).getPlafond(), 0.001);
    }
}
