/*
 * Starts the app as a user would, against a local API server and chat server, and records what the
 * first real screen shows. It points ServiceProvider and the chat Config at those servers, then
 * resolves the launcher activity from the manifest. It waits for the splash to start the next
 * screen and builds that screen from the same intent. Finally it prints the screen's visible texts
 * and writes a PNG of its window.
 */
package com.meltavex.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.stubs.api.ApiServer;
import com.meltavex.stubs.talk.TalkServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start command: mvn -q test -Dtest=StartProgram (writes target/start-screen.png). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The chat server is linked to the API server so its friend lists come from the same
        // loaded data, through FriendsHandlers.
        ApiServer api = ApiServer.start("stubs/api-data.json");
        ServiceProvider.setMcsServer(api.url());
        TalkServer talk = new TalkServer();
        api.talk = talk;
        talk.friends = uid -> com.meltavex.stubs.api.FriendsHandlers.friendIds(api, uid);
        // The chat client's static host and port are set before any activity is built.
        Config.host = talk.getHost();
        Config.socketPort = talk.getPort();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is whatever the manifest declares for MAIN and LAUNCHER in this package;
        // the first match is taken.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity welcome = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Up to 50 rounds of 100 ms, about five seconds: the splash's Timer runs on its own thread
        // in real time, and what it posts must be idled through on the main looper.
        for (int i = 0; i < 50 && next == null; i++) {   // the welcome screen moves on from a Timer
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(root);
        // Each size is at least 1 because createBitmap rejects zero, which a window without layout
        // would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property chooses the output file, with target/start-screen.png as
        // the default.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        api.stop();
        talk.close();
    }

    /**
     * Walks the tree depth first and skips a hidden view together with all its children. A
     * TextView prints its text, or its hint in brackets when the text is null or empty.
     */
    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
