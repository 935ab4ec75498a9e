/*
 * Sends login, publish and batch calls through ServiceProvider to an ApiServer loaded from
 * stubs/api-data.json, which is started once for the class and pointed to with setMcsServer. Each
 * call's answer is caught by an Answer, whose queue hands the JSON from the network callback to
 * the test thread, and take waits up to 10 seconds for it. The batch test logs in first and sets
 * the session and secret keys on ServiceProvider, which the signed calls after it need.
 */
package com.meltavex.mobile.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.meltavex.stubs.api.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Login and batch through ServiceProvider and HttpProviderWrapper to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceProviderTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start("stubs/api-data.json");
        ServiceProvider.setMcsServer(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ServiceProvider.setMcsServer(null);
    }

    private static final class Answer implements INetResponse {
        /**
         * Capacity 4: add throws IllegalStateException if a fifth value arrives before any take.
         */
        final BlockingQueue<JsonValue> values = new ArrayBlockingQueue<JsonValue>(4);

        @Override
        public void onResponse(INetRequest req, JsonValue json) {
            values.add(json);
        }

        JsonObject take() throws InterruptedException {
            // poll returns null after 10 seconds without an answer, and the cast keeps it null, so
            // a missing answer shows up as a NullPointerException in the caller.
            return (JsonObject) values.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void loginGivesSessionOrTheLoginError() throws Exception {
        Answer wrong = new Answer();
        ServiceProvider.login("wang@example.com", "nope", wrong, false);
        JsonObject error = wrong.take();
        // A wrong password yields ERROR_LOGIN, with a message that contains a /captcha address.
        assertEquals(ApiServer.ERROR_LOGIN, error.getNum("error_code"));
        assertTrue(error.getString("error_msg").contains("/captcha"));

        Answer good = new Answer();
        ServiceProvider.login("lin@example.com", "secret1", good, false);
        JsonObject session = good.take();
        assertEquals(200001, session.getNum("uid"));
        assertNotNull(session.getString("session_key"));
        assertNotNull(session.getString("secret_key"));
    }

    @Test
    public void batchSendsOneRequestAndSplitsTheAnswers() throws Exception {
        Answer login = new Answer();
        ServiceProvider.login("lin@example.com", "secret1", login, false);
        JsonObject session = login.take();
        // The keys from the login answer are stored in static fields so the calls that follow are
        // signed with this session.
        ServiceProvider.sessionKey = session.getString("session_key");
        ServiceProvider.secretKey = session.getString("secret_key");

        Answer published = new Answer();
        ServiceProvider.publishStatus("hello", published, null, false, null, 0);
        assertEquals(1, published.take().getNum("result"));

        Answer statuses = new Answer();
        Answer photos = new Answer();
        // The array holds a null slot between two requests, which batchRun must skip; each answer
        // still reaches its own Answer.
        ServiceProvider.batchRun(new INetRequest[] {
                ServiceProvider.getStatuses(200001, 1, 20, statuses, true),
                null,
                ServiceProvider.getRecentPhotoCount(photos, true, 200001)});
        JsonObject list = statuses.take();
        // The status list holds exactly the one status published above.
        assertEquals(1, list.getJsonArray("status_list").size());
        assertEquals("hello", ((JsonObject) list.getJsonArray("status_list").get(0)).getString("content"));
        assertEquals(0, photos.take().getNum("count"));

        // A wrong secret key makes the next signed call fail with ERROR_SIGNATURE.
        ServiceProvider.secretKey = "wrong";
        Answer badSig = new Answer();
        ServiceProvider.getAppCount(badSig, false);
        assertEquals(ApiServer.ERROR_SIGNATURE, badSig.take().getNum("error_code"));
        ServiceProvider.onLogout();
    }
}
