/*
 * Shared setup for the Robolectric tests. Before each test it resets DialogManager's static
 * instance and Dashboard's static flags, pauses the Choreographer, fixes ANDROID_ID, and starts a
 * GameServer whose start(0) result goes into the canasta.server system property. After each test
 * it cancels the Dashboard timers, stops the server and clears that property. The helpers drive
 * the app as a user would: waitFor and idle move the paused main looper's clock, tap sends real
 * touch events through the window, and next and open turn started intents into live activities
 * that are recorded in screens for cleanup. startApp chains these helpers from Splash to a ready
 * Dashboard with Help dismissed.
 */
package com.welritia.canastaoffline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.canasta.AnalyticsHelper;
import app.canasta.DialogManager;

import com.utils.PrefrenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

/** Runs each test against the game-server stand-in on 127.0.0.1, on a 1280x720 landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public abstract class TestBase {
    /**
     * A new server is made for each test in startServer; tests read its users map to check what
     * the app sent.
     */
    protected GameServer server;
    /** The screens this test started; their Dashboards' magic box timers would tick on into later tests. */
    private static final List<Activity> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // a new process: DialogManager's single instance holds no dialog of an earlier test
        java.lang.reflect.Field instance = DialogManager.class.getDeclaredField("instance");
        // Lets reflection write the field even though it is not public.
        instance.setAccessible(true);
        instance.set(null, null);
        DialogManager.getInstance().analytics = AnalyticsHelper.getInstance(RuntimeEnvironment.getApplication());
        // Dashboard keeps these values in statics, which outlive a test in the same JVM, so each
        // test starts with the panels closed, free-chips tier 0 and five video chances.
        Dashboard.turboOptionOpen = Dashboard.classicOptionOpen = Dashboard.twoCardOptionOpen = false;
        Dashboard.freeChipsTier = 0;
        Dashboard.remainingVideoChances = 5;
        // frames come only as the clock is moved on, so the app's endless animations end nothing
        ShadowChoreographer.setPaused(true);
        // Sends android.util.Log output to stdout, so the app's logs appear beside the test's own
        // prints.
        ShadowLog.stream = System.out;
        // A fixed ANDROID_ID makes anything the app derives from it the same in every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        server = new GameServer();
        // stopServer clears this property again, so a later test never sees the value of a stopped
        // server.
        System.setProperty("canasta.server", server.start(0));
    }

    @After
    public void stopServer() {
        // Only Dashboards started through next or open are in screens; cancelling their timers
        // keeps them from firing into the next test.
        for (Activity a : screens)
            if (a instanceof Dashboard && ((Dashboard) a).magicBoxTimer != null) ((Dashboard) a).magicBoxTimer.cancel();
        screens.clear();
        server.stop();
        System.clearProperty("canasta.server");
    }

    /** Lets the main looper run (and the network answer) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not the looper's fake clock, because the loop also
        // waits on real network threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the paused looper's clock 50 ms and runs what became due, then
            // sleeps 10 ms of real time so background threads can progress. The condition is
            // checked before the first round, so a condition that already holds costs nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void idle(long ms) {
        // Moves the main looper's fake clock by ms and runs every task due by then; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A finger's tap, sent through the view's window at a point of the view (a quarter in, so that a
     * card overlapped by the next one is hit): the view must be shown, have a size and take the touch.
     */
    protected static void tap(View v) {
        // the window lays out and handles the click on its next frame, which comes as the clock moves on
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        // A view not yet laid out, or one whose window still awaits layout, is given one frame
        // first so that its size and position are real.
        if (!v.isLaidOut() || v.getRootView().isLayoutRequested()) idle(frame);
        assertTrue("not shown: " + v, v.isShown());
        assertTrue("no size: " + v, v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Example: a view at (100, 40) that is 80x120 is hit at (120, 100).
        float x = at[0] + v.getWidth() / 4f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the gesture is a tap with no movement. Both
        // go to the root view, so normal hit-testing picks the target, which is not v if something
        // covers it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        // Android posts the click when the finger lifts, so one more frame lets it run.
        idle(frame);
    }

    /** Taps a play button of the Dashboard, opening its panel first (turbo's holds the two-card games). */
    protected static void play(Dashboard d, int button) {
        // Only the two classic buttons count as classic; any other id, the two-card games
        // included, is taken to sit in the turbo panel.
        boolean classic = button == R.id.btn_2_player_classic || button == R.id.btn_4_player_classic;
        int ownPanel = classic ? R.id.frm_classic_option : R.id.frm_turbomode_option;
        int otherPanel = classic ? R.id.frm_turbomode_option : R.id.frm_classic_option;
        int own = classic ? R.id.btn_classicmode : R.id.btn_turbomode, other = classic ? R.id.btn_turbomode : R.id.btn_classicmode;
        // the other panel is closed first, then the button's own is opened (each past the Dashboard's 500 ms tap guard)
        if (d.findViewById(otherPanel).isShown()) {
            idle(600);
            tap(d.findViewById(other));
        }
        if (!d.findViewById(ownPanel).isShown()) {
            idle(600);
            tap(d.findViewById(own));
        }
        tap(d.findViewById(button));
    }

    /** An installed app that takes the Dashboard's text share, under that label (package app.label). */
    protected static void installShareApp(String label) {
        ResolveInfo info = new ResolveInfo();
        // Example: the label Mail is registered as package app.mail, activity Share.
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app." + label.toLowerCase();
        info.activityInfo.name = "Share";
        // Registered for an ACTION_SEND text/plain intent, so a package manager query for that
        // intent lists this app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /** Starts the screen that the activity asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the activity's queue, so the same start
        // is never taken twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The started class name is the failure message, which names the screen that was actually
        // started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        // setup runs create, start, postCreate, resume and visible, so the screen is ready for
        // taps.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(screen);
        return screen;
    }

    /** Starts the screen of that type that the app asked for, passing over other starts. */
    protected static <T extends Activity> T open(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // On each round, intents at the head of the application's queue that have no component or
        // name another class are dropped. The wait ends when an intent for type heads the queue,
        // and that intent is taken just below.
        waitFor(() -> {
            Intent i;
            while ((i = app.peekNextStartedActivity()) != null
                    && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName())))
                app.getNextStartedActivity();
            return i != null;
        });
        T screen = Robolectric.buildActivity(type, app.getNextStartedActivity()).setup().get();
        screens.add(screen);
        return screen;
    }

    /** The text of a TextView in a dialog, a screen or a view. */
    protected static String text(Object from, int id) {
        // Anything that is neither a Dialog nor an Activity must be a View, or the cast throws. An
        // id that is not found gives null, and reading it then throws a NullPointerException.
        View v = from instanceof Dialog ? ((Dialog) from).findViewById(id)
                : from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Puts every network up or down. */
    protected static void net(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network the shadow ConnectivityManager lists is switched to CONNECTED or
        // DISCONNECTED.
        for (NetworkInfo i : cm.getAllNetworkInfo())
            shadowOf(i).setConnectionStatus(up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The app's start: Splash logs in to the server stand-in and opens Dashboard. */
    protected Dashboard startApp() {
        // setup brings Splash to resumed; its further work runs as waitFor moves the looper on.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves on only once Splash has started an activity and DialogManager.getInstance returns
        // non-null.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null && DialogManager.getInstance() != null);
        Dashboard dashboard = next(splash.get(), Dashboard.class);
        // Waits for a non-empty unique id in PrefrenceManager, which StartTest later checks is
        // carried by the server's one user.
        waitFor(() -> !PrefrenceManager.getUniqueId().isEmpty());
        // A further 400 ms of looper time gives the Dashboard's posted work the chance to start
        // Help before its queue is peeked.
        idle(400);
        // The first launch opens Help over the Dashboard: close it.
        Intent i = shadowOf(dashboard).peekNextStartedActivity();
        // peek leaves any other started intent in the queue for the test to take.
        if (i != null && i.getComponent().getClassName().equals(Help.class.getName()))
            next(dashboard, Help.class).finish();
        return dashboard;
    }
}
