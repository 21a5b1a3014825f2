/*
 * Checks that the launcher refuses a phone where su can run: after its delay it starts no other
 * activity and shows a dialog saying the phone is rooted.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.welrador.stb.presenter.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Runs in its own JVM whose PATH holds su (the "rooted" surefire execution). */
@RunWith(RobolectricTestRunner.class)
public class RootedPhoneTest {

    @Test
    public void aPhoneWhereSuRunsIsRefused() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Three seconds of main-looper time, as in the other launcher tests, so the launcher's
        // delay has passed and any hand-off would already have happened.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A null next activity means the launcher stopped on the dialog instead of opening
        // MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Votre smartphone est rooté, vous ne pouvez pas utilisé cette application",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
