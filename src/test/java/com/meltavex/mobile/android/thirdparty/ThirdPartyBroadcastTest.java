/*
 * Calls ActionDealer's entry points directly with intents shaped like another app's, then checks
 * the RETURN_ broadcasts they send back. The class starts one API server from a JSON data file and
 * makes one login through ServiceProvider for all tests. The session and secret keys from that
 * login go into ServiceProvider's static fields. The class teardown stops the server and clears
 * its address. Replies are found by polling the application's recorded broadcasts, since the
 * dealer answers asynchronously.
 */
package com.meltavex.mobile.android.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.meltavex.stubs.api.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another app's broadcasts (ACTION_* through ActionDealer) reach the API stand-in and come back as RETURN_*. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdPartyBroadcastTest {
    private static ApiServer server;

    @BeforeClass
    public static void login() throws Exception {
        server = ApiServer.start("stubs/api-data.json");
        ServiceProvider.setMcsServer(server.url());
        ArrayBlockingQueue<JsonValue> answer = new ArrayBlockingQueue<JsonValue>(1);
        // The callback drops the response into a one-slot queue so the class setup can wait for
        // it; if nothing arrives within ten seconds, session is null and the next line throws.
        ServiceProvider.login("lin@example.com", "secret1", (r, v) -> answer.add(v), false);
        JsonObject session = (JsonObject) answer.poll(10, TimeUnit.SECONDS);
        ServiceProvider.sessionKey = session.getString("session_key");
        ServiceProvider.secretKey = session.getString("secret_key");
    }

    @AfterClass
    public static void stop() {
        server.stop();
        ServiceProvider.setMcsServer(null);
    }

    private static Intent reply(String action) throws InterruptedException {
        String wanted = "com.meltavex.mobile.android.thirdparty.action." + action;
        // Up to 100 passes 100 ms apart, about ten seconds in all, before failing with the missing
        // action's name.
        for (int i = 0; i < 100; i++) {
            List<Intent> sent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // A copy of the list is scanned, so broadcasts recorded while scanning don't disturb
            // the loop.
            for (Intent intent : sent.toArray(new Intent[0])) {
                if (wanted.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void videoUploadAndPublishFeedAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActionDealer.uploadVideo(context, new Intent().putExtra("id", 7L).putExtra("item_code", "v1").putExtra("title", "t"));
        Intent video = reply("RETURN_VIDEO_UPLOAD");
        assertTrue(video.getBooleanExtra("result", false));
        assertEquals(7L, video.getLongExtra("id", 0));
        ActionDealer.share(context, new Intent().putExtra("id", 8L).putExtra("url", "http://a.example/x").putExtra("title", "T"));
        assertTrue(reply("RETURN_PUBLISH_FEED").getBooleanExtra("result", false));
    }

    @Test
    public void deletingAnUnknownTagAndBadIdsGiveErrors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A non-numeric tag id must come back with result false.
        ActionDealer.deleteTag(context, new Intent().putExtra("tag_id", "x").putExtra("owner_id", "1"));
        Intent bad = reply("RETURN_DELETE_TAG");
        assertFalse(bad.getBooleanExtra("result", true));
        // Clearing is required because reply returns the first match, which would otherwise still
        // be the earlier RETURN_DELETE_TAG.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        ActionDealer.deleteTag(context, new Intent().putExtra("tag_id", "99").putExtra("owner_id", "200001"));
        assertEquals("no such tag", reply("RETURN_DELETE_TAG").getStringExtra("error_msg"));
    }
}
