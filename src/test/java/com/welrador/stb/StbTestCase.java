/*
 * Base for tests that run the app from its launcher against BankServer. BankServer starts once per
 * class and its address goes into stb.base.url; before each test, AsyncTasks are set to run on the
 * calling thread and shared static state is cleared. Helpers then drive the UI, each ending with
 * idle() so queued main-thread work has run before the next step.
 */
package com.welrador.stb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.welrador.stb.app.STBApplication;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.presenter.SplashScreenActivity;
import com.welrador.stb.utils.Utils;
import com.welrador.stub.bank.BankServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The app from its launcher, against the bank stand-in; background tasks run in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class StbTestCase {

    @BeforeClass
    public static void bank() throws Exception {
        // Runs before any test of the class, so the property is already set when the app is first
        // built.
        System.setProperty("stb.base.url", BankServer.start(0));
    }

    @Before
    public void newSession() {
        // Runnable::run makes each AsyncTask run in place on the caller's thread, so its result is
        // posted before the following idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics survive from one test to the next, so each is reset to stop one test's
        // session or picked account leaking into another.
        STBApplication.setmIsConnected(false);
        Utils.mTokenExist = false;
        Utils.mCompteForecast = null;
        Utils.accountMenuItems = null;
        Utils.isFirst = false;
        Utils.isMessage = false;
        // Drops croutons queued by an earlier test, so text checks see only this test's messages.
        Crouton.cancelAllCroutons();
    }

    /** The launcher, its delay, then MainActivity. */
    protected MainActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Clicks row N of the side menu. */
    protected void menuRow(FragmentActivity activity, int row) {
        ListView menu = activity.findViewById(R.id.list_item_side_menu);
        // No row view is passed; the position and the id are both the row index.
        menu.performItemClick(null, row, row);
        idle();
    }

    /** Fills the login screen on show and confirms. */
    protected void login(FragmentActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.login_auth_edit)).setText(login);
        ((EditText) activity.findViewById(R.id.login_auth_password)).setText(password);
        click(activity, R.id.btn_login);
    }

    protected void click(FragmentActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The bank fails op (a SOAP fault, HTTP 500, as when its server is down) until the result is closed. */
    @SuppressWarnings("unchecked")
    protected static AutoCloseable down(String op) throws Exception {
        // OPS is a private static map of operation handlers read through reflection; this works
        // only while that field keeps its name and type.
        Field field = BankServer.class.getDeclaredField("OPS");
        field.setAccessible(true);
        Map<String, BankServer.Op> ops = (Map<String, BankServer.Op>) field.get(null);
        // put swaps in a handler that always throws and returns the one it replaced, which close()
        // puts back, as in try (AutoCloseable c = down("getToken")).
        BankServer.Op handler = ops.put(op, p -> {
            throw new IllegalStateException("down");
        });
        return () -> ops.put(op, handler);
    }

    protected void idle() {
        // Runs the main-looper tasks already due; delayed ones wait for a clock advance.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
