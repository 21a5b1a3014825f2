/*
 * Base for the app's screens. When the portrait_only flag is set, it builds a left sliding menu.
 * It also wires the shared action bar buttons and places fragments in the container a subclass
 * names through getRes(). It logs a connected user out after five idle minutes: one Runnable sits
 * on one Handler, onCreate, onStart and every user interaction reschedule it while connected, and
 * onStop and onDestroy cancel it. Subclasses must call setupTabBar after setting a layout that
 * holds action_bar_layout and before onResume runs, because onResume reads the slide menu button
 * that setupTabBar finds.
 */
package com.welrador.stb.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welrador.stb.R;
import com.welrador.stb.fragment.AuthentificationFragment;
import com.welrador.stb.fragment.NouveauMessageFragment;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.utils.PreferenceManger;
import com.welrador.stb.utils.Utils;

public abstract class AbstractCustomActionBarActivity extends FragmentActivity {

    protected ImageView mButtonSlideMenu;
    /**
     * These fields are static, so every instance shares the buttons; each call to setupTabBar
     * overwrites them with the views of the screen that called it last.
     */
    public static ImageView mbtnNewMessage;
    public static ImageView mbtnNHome;

    public static ImageView mbtnBourses;
    public static ImageView mBtnCalendar;
    /**
     * Only created in portrait mode and null in landscape, which is why every use of it sits
     * behind the portrait_only check.
     */
    protected SlidingMenu menu;
    FragmentActivity fragment_activity;
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("Oncreate", "Oncreate");
        fragment_activity = this;

        // Must run before any content view is set, because requesting a window feature afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            menu = new SlidingMenu(this);
            menu.setMode(SlidingMenu.LEFT);
            menu.setBackgroundDrawable(getResources().getDrawable(R.drawable.fond));
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            menu.setBehindOffsetRes(R.dimen.width_drawer);
            menu.setMenu(R.layout.sliding_menu_content);
            menu.setFadeDegree(0.35f);
            menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
                @Override
                public void transformCanvas(Canvas canvas, float percentOpen) {
                    // Grows the menu behind from 75% to full size as it opens, scaled about the
                    // canvas centre: at percentOpen 0 the scale is 0.75, at 0.5 it is 0.875, and
                    // at 1 it is 1.0.
                    float scale = (float) (percentOpen * 0.25 + 0.75);
                    canvas.scale(scale, scale, canvas.getWidth() / 2,
                            canvas.getHeight() / 2);
                }
            });
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mHandler = new Handler();
        // Logs the user out and returns to the main screen once the idle delay has elapsed
        mRunnable = new Runnable() {

            @Override
            public void run() {

                // The session is checked again when the timer fires, so a session already closed
                // is left alone.
                if (STBApplication.ismIsConnected()) {
                    Utils. mTokenExist=false;
                    Utils.mCompteForecast=null;
                    STBApplication.setmIsConnected(false);
                    // The stored token is overwritten with "NONE" rather than removed, so later
                    // reads of this key find that value.
                    PreferenceManger.getInstance(STBApplication.getContextApplication())
                            .putStringPreference(Constants.COMPTE_TOKEN, "NONE");

                    Intent i = new Intent(AbstractCustomActionBarActivity.this,
                            MainActivity.class);
                    // CLEAR_TOP drops any activities above an existing MainActivity in the task,
                    // and this activity finishes itself as well.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }

            }
        };
        STBApplication.getInstance();
        if (STBApplication.ismIsConnected()) {
            delayedIdle(5);
        }
    }

    /**
     * Id of the view container where addFragment puts fragments; switchActivityWithLoginVerified
     * makes this container visible.
     */
    protected abstract int getRes();

    public void setupTabBar() {
        // Looks the nav button up inside action_bar_layout; a layout without that view makes this
        // line throw a NullPointerException.
        mButtonSlideMenu = (ImageView) findViewById(R.id.action_bar_layout).findViewById(R.id.btn_navbar);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            mButtonSlideMenu.setVisibility(View.VISIBLE);
            mButtonSlideMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideSoftKeyboard(mButtonSlideMenu,AbstractCustomActionBarActivity.this);
                    menu.toggle();
                }
            });

        }

        mbtnNewMessage = (ImageView) findViewById(R.id.action_bar_layout).findViewById(R.id.btn_new_message);

        mbtnNHome = (ImageView) findViewById(R.id.action_bar_layout).findViewById(R.id.btn_home);
        mbtnBourses = (ImageView) findViewById(R.id.action_bar_layout).findViewById(R.id.btn_bourses);
        mBtnCalendar = (ImageView) findViewById(R.id.action_bar_layout).findViewById(R.id.btn_calendar);


        // A missing button fails here with a message naming the subclass, instead of failing later
        // on first use.
        if (mbtnBourses == null)
            throw new IllegalArgumentException("ToolBarLayout is not defined in your layout for the Activity : " + getLocalClassName());
        else
            Log.e("ok", "ok");
        if (mbtnNHome == null)
            throw new IllegalArgumentException("ToolBarLayout is not defined in your layout for the Activity : " + getLocalClassName());
        else
            Log.e("ok", "ok");
        if (mbtnBourses == null)
            throw new IllegalArgumentException("ToolBarLayout is not defined in your layout for the Activity :" + getLocalClassName());
        else
            Log.e("ok", "ok");
        if (mBtnCalendar == null)
            throw new IllegalArgumentException("ToolBarLayout is not defined in your layout for the Activity :" + getLocalClassName());
        else
            Log.e("ok", "ok");

        // Collect the action bar background resource ids
        TypedArray imgs = getResources().obtainTypedArray(R.array.action_background);
        // The ids are copied into a local array so the TypedArray can be recycled, as it must be
        // once read.
        int imgCount = imgs.length();
        int[] imgId = new int[imgCount];
        for (int i = 0; i < imgCount; i++)
            imgId[i] = imgs.getResourceId(i, 0);
        imgs.recycle();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown stopped in onStop starts again for a session still open.
        if (STBApplication.ismIsConnected()) {
            delayedIdle(5);
        }
    }

    @Override
    protected void onStop() {
        // A screen left for another one does not log out the user who goes on there.
        mHandler.removeCallbacks(mRunnable);
        super.onStop();
    }

    @Override
    protected void onResume() {


        super.onResume();

        // Without a session, portrait screens hide the menu button and set touch mode to none, so
        // the menu cannot be swiped open; with a session, margin swiping is restored.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            if (STBApplication.ismIsConnected()) {
                mButtonSlideMenu.setVisibility(View.VISIBLE);
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            } else {
                mButtonSlideMenu.setVisibility(View.GONE);
                menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            }
        } else
            mButtonSlideMenu.setVisibility(View.GONE);


    }
    public void addFragment(Fragment fragment,
                            Bundle bundle, String tag, boolean replace, FragmentActivity activity) {
        Log.e("Addfragment Method", "Fragment Added");
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f;
        // The fragment already in the container decides between add and replace. With replace
        // false, the first call on an empty container adds, and any later call replaces.
        f = fm.findFragmentById(getRes());

        FragmentTransaction ft = fm.beginTransaction();
        if (bundle != null)
            fragment.setArguments(bundle);


        if (f == null && !replace) {
            ft.add(getRes(), fragment, tag);
            // Both branches push onto the back stack under the tag, so Back undoes each addition
            // or replacement.
            ft.addToBackStack(tag);
            Log.e("created","fragment");
        } else {
            ft.replace(getRes(), fragment, tag);
            ft.addToBackStack(tag);
            Log.e("replaced","fragment");
        }
        // Commits even after the activity has saved its state, where commit would throw; the cost
        // is that this change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    public void switchActivityWithLoginVerified(String className) {
        // Without a session, the target class name travels to the login fragment in the bundle
        // under TAG_CLASS_PASSED, and the container is made visible first.
        if (!STBApplication.ismIsConnected()) {
            Bundle b = new Bundle();
            b.putString(Constants.TAG_CLASS_PASSED, className);
            findViewById(getRes()).setVisibility(View.VISIBLE);
            addFragment(new AuthentificationFragment(), b, AuthentificationFragment.class.getCanonicalName(), false, this);


        } else {
            try {
                // The target is loaded by its fully qualified name; an unknown name is only logged
                // and no screen opens.
                startActivity(new Intent(this, Class.forName(className)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * method to display the buttons for specific action bars
     * @param pBarNumber
     */
    public void displayNavButtons(int pBarNumber) {
        // 1 shows Home, 2 the bourses link and 3 new message; any other number shows nothing. Each
        // call only makes a button visible and never hides the others.
        switch (pBarNumber) {
        case 1:
            mbtnNHome.setVisibility(View.VISIBLE);
            mbtnNHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popBackStack only queues a pop, so the count stays fixed through the loop
                    // and one pop is queued per entry. The second loop does the same for the
                    // platform fragment manager.
                    for (int position = 0; position < getSupportFragmentManager().getBackStackEntryCount(); position++) {
                        getSupportFragmentManager().popBackStack();
                    }
                    for (int position = 0; position < getFragmentManager().getBackStackEntryCount(); position++) {
                        getFragmentManager().popBackStack();
                    }
                }
            });
            break;
        case 2:
            mbtnBourses.setVisibility(View.VISIBLE);
            mbtnBourses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The address comes from the url_bourses string resource and goes to whatever
                    // app handles ACTION_VIEW; with no such app, startActivity throws.
                    String bourseUrl = getResources().getString(R.string.url_bourses);
                    Intent launchUrl = new Intent(Intent.ACTION_VIEW);
                    launchUrl.setData(Uri.parse(bourseUrl));
                    startActivity(launchUrl);
                }
            });
            break;
        case 3:
            mbtnNewMessage.setVisibility(View.VISIBLE);
            mbtnNewMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle mBundle = new Bundle();
                    // The key is the same text as Constants.BUNDLE_FROM_ITEM, and
                    // POSITON_MESSAGERIE is 14.
                    mBundle.putInt("app.stb.welrador.fromauth", Constants.POSITON_MESSAGERIE); // type menu message
                    addFragment(new NouveauMessageFragment(), mBundle,
                            NouveauMessageFragment.class.getCanonicalName(), false,
                            AbstractCustomActionBarActivity.this);
                }
            });
            break;
        default:
            break;
        }
    }

    public ImageView getCalendarButton(){

        return mBtnCalendar;
    }

    public void toogleMenu() {
        // menu exists only in portrait, so in landscape this does nothing.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            menu.toggle();
        }


    }

    @Override
    public void onUserInteraction() {
        STBApplication.getInstance();
        if (STBApplication.ismIsConnected()) {
            delayedIdle(5);
        }

    }

    private void delayedIdle(int threshold) {
        mHandler.removeCallbacks(mRunnable);
        // A threshold of 5 becomes 5 × 1000 × 60 = 300000 ms. Removing first keeps at most one
        // pending logout on the handler.
        mHandler.postDelayed(mRunnable, threshold * 1000 * 60);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending logout so it cannot run on a destroyed activity.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
