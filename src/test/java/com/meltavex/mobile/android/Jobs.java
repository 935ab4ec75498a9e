/*
 * Shared setup for the Robolectric job tests: standIns starts the test API and chat servers,
 * points the app's static settings at them and resets static app state that a new process would
 * not carry; stop ends what is left and stops them. Every screen built since standIns is tracked
 * in standing through lifecycle callbacks, and idle both advances the main looper and ends the
 * screens that finished, so tests call idle after each action. login, desktop and next build
 * screens as Android would after a start, and tap delivers real touch events so only a view a
 * finger could reach gets the click.
 */
package com.meltavex.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.lbs.LocationService;
import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.stubs.api.ApiServer;
import com.meltavex.stubs.talk.TalkServer;

import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the stand-ins, the password login of a seeded user, the desktop, the next screen. */
public final class Jobs {

    /**
     * Static so every helper and test reaches the running servers; stopStandIns sets both back to
     * null.
     */
    public static ApiServer api;
    public static TalkServer talk;

    /** The screens made since the stand-ins started that Android has not ended yet, oldest first. */
    static final java.util.List<Activity> standing = new java.util.ArrayList<>();

    /** Starts both stand-ins and points the program's settings at them. */
    public static void standIns() throws Exception {
        // The API server loads its seeded users and data from this JSON resource; desktop logs in
        // as one of them.
        api = ApiServer.start("stubs/api-data.json");
        ServiceProvider.setMcsServer(api.url());
        talk = new TalkServer();
        api.talk = talk; // the API stand-in has the chat stand-in tell a user of his new news
        // The lambda reads the static api at each call, so friend lists always come from the
        // current API server.
        talk.friends = uid -> com.meltavex.stubs.api.FriendsHandlers.friendIds(api, uid);
        // Config's host and port are static, so the app's chat client connects to this server
        // until they are set again.
        Config.host = talk.getHost();
        Config.socketPort = talk.getPort();
        // A device has room on its card: the gallery's Done and camera buttons close the screen without it.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Android creates a bound service and hands its binder over; Robolectric needs to be given it.
        Application app = RuntimeEnvironment.getApplication();
        // Its binder is handed over before the looper runs again: a bind an earlier test's locate left queued must find it.
        LocationService location = Robolectric.buildService(LocationService.class).get();
        location.onCreate(); // not the controller's create(), which runs the looper first
        // The binder of this instance is what an app's bindService for LocationService receives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), location.onBind(new Intent()));
        // Android ends each screen that closes, and those left standing with the process: the test's are kept to end them.
        standing.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Creation adds and destruction removes, so standing holds exactly the screens not yet
            // destroyed, in creation order.
            public void onActivityCreated(Activity a, android.os.Bundle state) { standing.add(a); }
            public void onActivityDestroyed(Activity a) { standing.remove(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) {}
        });
        // A new process opens the accounts database of its own app, not the one an earlier test's app opened.
        java.lang.reflect.Field helper = com.meltavex.mobile.android.dao.AccountDAO.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(com.meltavex.mobile.android.dao.DAOFactory.getInstance().getDAO(com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE.ACCOUNT), null);
        // A new process starts with no click behind it (each test's clock starts again).
        java.lang.reflect.Field last = com.meltavex.mobile.android.ui.base.ProtectedClickHandler.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(com.meltavex.mobile.android.ui.base.ProtectedClickHandler.getInstance(), 0L);
        // The app's crash handler ends the process, here the JVM that runs every later test class: a thread that dies
        // (e.g. on a native library already bound to another test sandbox's class loader) only prints its error.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Ends every screen still standing as Android does (a crash there fails the test), then stops the stand-ins. */
    public static void stop() throws Exception {
        // The newest screen is ended first, so screens end in the reverse of their creation order;
        // the finally stops the servers even when ending one throws.
        try {
            while (!standing.isEmpty()) {
                end(standing.remove(standing.size() - 1));
            }
            // Runs whatever the ending queued on the main looper before the servers go away.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            stopStandIns();
        }
    }

    static void stopStandIns() throws Exception {
        // Each server is stopped only if it was started, so this also runs after a failed or
        // partial standIns.
        if (api != null) {
            api.stop();
        }
        if (talk != null) {
            talk.close();
            Thread.sleep(300); // the chat library's thread takes the lost connection while the app still stands
        }
        api = null;
        talk = null;
        // A login screen left showing its captcha retries a failed login with the typed account; the next test starts with none typed.
        com.meltavex.mobile.android.utils.Variables.cachedTitle = null;
        com.meltavex.mobile.android.utils.Variables.cachedSubtitle = null;
        // A new process starts with no screens behind it (WelcomeScreen reopens the top one) and with no location
        // listeners, requests or pending locates of the last one (else the next app never asks the GPS).
        com.meltavex.mobile.android.utils.Variables.navigationStack.clear();
        LocationService.onLogout();
        com.meltavex.mobile.android.lbs.PoiCheckManager.isChecking = false;
        // ... and with no chat open (a chat left open reads its session's messages as they come).
        com.meltavex.mobile.android.network.talk.actions.SessionRecevier.currentSession = new com.meltavex.mobile.android.network.talk.actions.OpenedSession();
        // The chat database an earlier test's app opened is closed (else the chat library keeps using it): the next login opens
        // the file in its own app's data folder, which is new and empty for each test, without an earlier test's rows (a group's cached profile).
        com.meltavex.mobile.android.network.talk.db.orm.ActiveAndroid.dispose();
        // The app's crash handler ends the process; a library thread that outlives the test must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Ends the screen as Android does: pause, stop and destroy, as far as it has not gone yet. */
    static void end(Activity screen) throws Exception {
        // The controller field is private in ShadowActivity, hence the reflection; closing it runs
        // the lifecycle steps the screen has not yet been through.
        java.lang.reflect.Field controller = org.robolectric.shadows.ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        ((org.robolectric.android.controller.ActivityController<?>) controller.get(shadowOf(screen))).close();
    }

    /** Runs the main looper (and its clock) for up to ms, until done says so; then ends the screens that closed, as Android does. */
    public static void idle(long ms, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Each step advances the looper clock 50 ms and also sleeps 50 ms of real time so other
        // threads, such as server replies, can catch up; done is checked before each step, so a
        // null done runs the full ms, and e.g. ms 5000 allows at most 100 steps.
        for (long t = 0; t < ms && (done == null || !done.call()); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs tasks already due, even when done was true at once or ms is 0.
        shadowOf(Looper.getMainLooper()).idle();
        // Iterates over a copy because end fires onActivityDestroyed, which removes from standing;
        // remove's result keeps a screen already gone from being ended twice.
        for (Activity screen : new java.util.ArrayList<>(standing)) {
            if (screen.isFinishing() && standing.remove(screen)) {
                end(screen);
            }
        }
    }

    /** Logs in through the login screen; returns that screen (its next started activity is the desktop on success). */
    public static Login login(String account, String password) throws Exception {
        // setup() takes the screen through create, start and resume, so its fields exist for the
        // typed account and password.
        final Login screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.account_editText)).setText(account);
        ((EditText) screen.findViewById(R.id.password_editText)).setText(password);
        tap(screen.findViewById(R.id.login_button));
        // Waits at most 5 seconds, stopping as soon as the login starts another screen or finishes
        // itself.
        idle(5000, () -> shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing()); // a finished screen is ended
        return screen;
    }

    /** Starts the stand-ins, logs in as the first seeded user and builds the desktop that the login opens, online on the chat stand-in. */
    public static DesktopActivity desktop() throws Exception {
        standIns();
        // getNextStartedActivity takes the intent the login started off the shadow's queue.
        Intent intent = shadowOf(login("lin@example.com", "secret1")).getNextStartedActivity();
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
        // One second of looper first, then up to 3 more until the chat server reports user
        // "200001" online.
        idle(1000, null);
        idle(3000, () -> talk.isOnline("200001"));
        return desktop;
    }

    /** Builds the activity that from started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The screen's own start is checked first, then the application's, where a start through
        // the application context is recorded.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        // Anything but a start of exactly type fails with the intent shown; a null intent fails
        // here before getComponent is called.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + intent);
        }
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle(500, null);
        return next;
    }

    /** Draws the window of the screen into target/name.png, to look at. */
    public static void png(Activity screen, String name) throws Exception {
        png(screen.getWindow().getDecorView(), name);
    }

    /** Draws root (a window's decor view) into target/name.png. */
    public static void png(android.view.View root, String name) throws Exception {
        // A view not laid out has width or height 0, so each is at least 1 to keep createBitmap
        // from rejecting it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target folder to exist; try-with-resources closes the stream
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Touches the window at the middle of the part of v shown in it, as a finger does: the topmost shown view there takes the touch. */
    public static void tap(android.view.View v) throws Exception {
        android.graphics.Rect shown = new android.graphics.Rect();
        // The view must be shown, have a visible rectangle and overlap the root's bounds;
        // intersect also clips shown to the window, e.g. a visible rectangle from x 0 to 100 is
        // tapped at x 50.
        if (!v.isShown() || !v.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight())) {
            throw new AssertionError("not shown to a finger: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        // The touch goes to the root rather than v, so whichever view is on top at that point
        // takes it.
        touch(v.getRootView(), shown.exactCenterX(), shown.exactCenterY());
    }

    /** The same at the point (x, y) of v. */
    public static void tap(android.view.View v, float x, float y) throws Exception {
        // Only visibility and a non-zero size are checked; the point itself is not tested against
        // the window.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("not shown to a finger: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        int[] at = new int[2];
        // x and y are local to v; adding v's window position turns them into window coordinates
        // for the root.
        v.getLocationInWindow(at);
        touch(v.getRootView(), at[0] + x, at[1] + y);
    }

    /** A finger's touch on the window of root at its point (x, y). */
    private static void touch(android.view.View root, float x, float y) throws Exception {
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN and UP share the point and the down time and come 50 ms apart, well under a long
        // press.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The 300 ms idle lets click handlers posted to the looper run and ends any screen they
        // finished.
        idle(300, null);
    }

    /** Clicks the desktop's left menu entry with this title, as the user taps it. */
    public static void menu(DesktopActivity desktop, String title) throws Exception {
        // The first view, depth first, whose text matches exactly is tapped.
        android.view.View item = find(desktop.findViewById(R.id.desktop_navi), title);
        if (item == null) {
            throw new AssertionError("no menu entry " + title);
        }
        tap(item);
        idle(700, null);
    }

    /** The shown row of the settings entry, scrolled to as a finger would. */
    public static android.view.View entry(android.preference.PreferenceActivity screen, android.preference.Preference entry) throws Exception {
        android.widget.ListView list = screen.getListView();
        int at = 0;
        while (list.getAdapter().getItem(at) != entry) at++;
        // setSelection scrolls the row into view; its child index is its adapter position less the
        // first shown position.
        list.setSelection(at);
        idle(300, null);
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** The view under root whose text is text, or null. */
    public static android.view.View find(android.view.View root, String text) {
        // Any TextView subclass counts, such as a Button or EditText; the match must be exact,
        // with no trimming or case folding.
        if (root instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) root).getText()))) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            // Children are searched by index and depth first, so an earlier child's match wins
            // over a later one's.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View v = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
