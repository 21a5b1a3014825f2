/*
 * Checks the launcher's hand-off: after three seconds of looper time its next started activity is
 * MainActivity, which is then built from that same intent and whose side menu lists seventeen
 * rows.
 */
package com.welrador.stb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.presenter.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J1: the launcher waits its delay, then MainActivity shows the menu's seventeen rows. */
    @Test
    public void launcherOpensMainActivityWithTheMenu() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives MainActivity whatever extras the launcher put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView menu = main.findViewById(R.id.list_item_side_menu);
        assertEquals(17, menu.getAdapter().getCount());
    }
}
