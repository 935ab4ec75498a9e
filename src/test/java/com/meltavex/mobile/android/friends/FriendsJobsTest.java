/*
 * Drives ServiceProvider's friends, search, blacklist, registration, contacts and password calls
 * against a local ApiServer loaded from a JSON fixture, and checks both the replies and the
 * FriendFactory and Contact parsers that read them. Every call is asynchronous: a test hands it an
 * Answer, whose queue receives the JSON reply, and then blocks on take before making the next
 * call. Calls that need a session must come after login, which copies the returned keys into
 * ServiceProvider's static fields, and a later login replaces them. The server is started in setup
 * and stopped afterwards for every test, so table changes made by one test never reach the next.
 */
package com.meltavex.mobile.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.mobile.android.contact.Contact;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.meltavex.stubs.api.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Friends, search, blacklist, contacts and registration jobs through ServiceProvider and the parsers against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendsJobsTest {
    /**
     * Started fresh for each test; ServiceProvider is pointed at it, so every request in a test
     * hits this instance and server.find reads its tables back.
     */
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start("stubs/api-data.json");
        // Must run before any ServiceProvider call, since the requests go to the url set here.
        ServiceProvider.setMcsServer(server.url());
    }

    @After
    public void stop() {
        server.stop();
        // Clears the url once the server is stopped, so nothing is left aimed at it when the next
        // test's setup sets a new one.
        ServiceProvider.setMcsServer(null);
    }

    /**
     * Collects what a request's callback delivers into a blocking queue, so the test thread can
     * wait for the reply even when it arrives on another thread.
     */
    private static final class Answer implements INetResponse {
        /**
         * Holds four unread replies at most; add does not wait, so a fifth reply before any take
         * would throw IllegalStateException.
         */
        final BlockingQueue<JsonValue> values = new ArrayBlockingQueue<JsonValue>(4);

        @Override
        public void onResponse(INetRequest req, JsonValue json) {
            values.add(json);
        }

        JsonObject take() throws InterruptedException {
            // Waits up to ten seconds and returns null if no reply came; the cast assumes the
            // reply is a JSON object, so an array reply would throw ClassCastException.
            return (JsonObject) values.poll(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Logs in and installs the session keys, so every later ServiceProvider call in the test is
     * made as this account until another login replaces them.
     */
    private JsonObject login(String account, String password) throws Exception {
        Answer a = new Answer();
        ServiceProvider.login(account, password, a, false);
        JsonObject session = a.take();
        ServiceProvider.sessionKey = session.getString("session_key");
        ServiceProvider.secretKey = session.getString("secret_key");
        return session;
    }

    /**
     * Parses each row with FriendFactory and keeps its name; a null array gives an empty list,
     * because the loop tests rows for null before asking its size.
     */
    private static List<String> names(JsonArray rows) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            names.add(FriendFactory.parse((JsonObject) rows.get(i), 0).getName());
        }
        return names;
    }

    @Test
    public void friendListSearchAndBlacklist() throws Exception {
        login("lin@example.com", "secret1");
        Answer list = new Answer();
        // The fixture gives this account two friends, and the check below expects row 1 to be the
        // one whose index letter is Z.
        ServiceProvider.getFriendList(0, list, 1, 2000, false);
        JsonObject friends = list.take();
        assertEquals(2, friends.getNum("count"));
        List<String> names = names(friends.getJsonArray("friend_list"));
        assertTrue(names.contains("Wang Fang") && names.contains("Zhao Lei"));
        FriendItem zhao = FriendFactory.parse((JsonObject) friends.getJsonArray("friend_list").get(1), 0);
        assertEquals("Z", zhao.getIndex());

        Answer search = new Answer();
        ServiceProvider.searchFriends("zhao", search, 1, 10, false);
        JsonObject found = search.take();
        assertEquals(1, found.getNum("total"));
        assertEquals(200003, FriendFactory.parseFriend((JsonObject) found.getJsonArray("friends").get(0)).getLastActiveTime());

        Answer add = new Answer();
        // Blocking uid 200003 is then checked three ways: its row in the ban list, a repeated
        // search, and removal leaving the list empty.
        ServiceProvider.addToBlacklist(200003, add, false);
        assertEquals(1, add.take().getNum("result"));
        Answer ban = new Answer();
        ServiceProvider.getBanFriends(ban, 1, false, 20);
        JsonArray banned = ban.take().getJsonArray("banFriends");
        assertEquals(1, banned.size());
        assertEquals("Zhao Lei", ((JsonObject) banned.get(0)).getString("name"));
        Answer searchAgain = new Answer();
        ServiceProvider.searchFriends("zhao", searchAgain, 1, 10, false);
        assertEquals(0, searchAgain.take().getNum("total"));   // a blocked user is not found
        Answer remove = new Answer();
        // removeFromBlacklist takes the uid as a string, unlike addToBlacklist; its reply is
        // awaited only so that the next ban list request sees the removal.
        ServiceProvider.removeFromBlacklist("200003", false, remove);
        remove.take();
        Answer empty = new Answer();
        ServiceProvider.getBanFriends(empty, 1, false, 20);
        assertEquals(0, empty.take().getJsonArray("banFriends").size());
    }

    @Test
    public void commonFriendsAndPages() throws Exception {
        // Logs in as the second fixture account, so shared friends are computed between it and uid
        // 200003.
        login("wang@example.com", "secret2");
        Answer shared = new Answer();
        ServiceProvider.getSharedFriends(200003, 20, shared, false);
        assertEquals(names(shared.take().getJsonArray("friend_list")).toString(), "[Lin Tao]");
        Answer pages = new Answer();
        ServiceProvider.getPageList(200002, pages, false);
        JsonArray list = pages.take().getJsonArray("page_list");
        assertEquals(2, list.size());
        // Row 1 of the two pages is parsed with parsePage and must carry the second page's name.
        assertEquals("Book Club", FriendFactory.parsePage((JsonObject) list.get(1), false, 1).getName());
    }

    @Test
    public void registerByPhoneThenNameSchoolAndContacts() throws Exception {
        String phone = "13800000001";
        Answer ask = new Answer();
        ServiceProvider.requestVerifyCode(phone, ask, false);
        assertEquals(1, ask.take().getNum("result"));
        // Reads the code the server stored for this phone from its verify_codes table, so the test
        // knows the right code without any other channel.
        String code = server.find("verify_codes", "phone", phone).get(0).getString("code");

        Answer wrong = new Answer();
        // Chooses a code that is sure to differ from the real one: 11111, or 22222 when the real
        // code is 11111.
        ServiceProvider.registerByVerifyCode(phone, code.equals("11111") ? "22222" : "11111", wrong);
        assertEquals(1, wrong.take().getNum("status"));
        // A rejected code must leave no user whose account is this phone.
        assertTrue(server.find("users", "account", phone).isEmpty());

        Answer right = new Answer();
        ServiceProvider.registerByVerifyCode(phone, code, right);
        JsonObject registered = right.take();
        assertEquals(0, registered.getNum("status"));
        // The password comes back in the registration reply and is the only way the test can log
        // in as the new account.
        JsonObject session = login(phone, registered.getString("password"));
        assertNotNull(session.getString("session_key"));

        Answer named = new Answer();
        // The profile change is sent as a JSON string, and the check reads the stored name from
        // the users table rather than from the reply.
        ServiceProvider.updateProfileInfo(named, 0, false, "{\"user_name\":\"Chen Yu\"}");
        named.take();
        assertEquals("Chen Yu", server.find("users", "account", phone).get(0).getString("name"));

        Answer schools = new Answer();
        ServiceProvider.queryUniversityInfo(schools, 0, "Zhejiang", 1, false);
        JsonObject school = (JsonObject) schools.take().getJsonArray("university_list").get(0);
        Answer submitted = new Answer();
        // The school id arrives as a number and is narrowed to int, which submitSchool takes.
        ServiceProvider.submitSchool(phone, (int) school.getNum("id"), school.getString("name"), submitted);
        assertEquals(0, submitted.take().getNum("total"));
        Answer groups = new Answer();
        ServiceProvider.getFreshmanGroups(groups, 1, 10, false);
        // The first freshman group must be named after the school submitted above, which ties the
        // groups to that submission.
        assertEquals("Zhejiang University新生群", ((JsonObject) groups.take().getJsonArray("group_list").get(0)).getString("group_name"));

        login("lin@example.com", "secret1");   // Lin's address book holds the new account's number
        Contact contact = new Contact();
        // The contact carries only the newly registered number.
        contact.addPhone(phone, null, 2);
        Answer matched = new Answer();
        ServiceProvider.matchContacts(new Contact[] {contact}, matched);
        List<Contact> contacts = Contact.parseContacts(matched.take());
        assertEquals(1, contacts.size());
        // The source id is compared as text, so it must equal String.valueOf of the uid from the
        // registration reply.
        assertEquals(String.valueOf(registered.getNum("uid")), contacts.get(0).getSourceId());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        login("zhao@example.com", "secret3");
        Answer refused = new Answer();
        // A wrong old password must be refused with a non-zero error_code before the right one is
        // tried; the changed password lasts only until the server is reloaded for the next test.
        ServiceProvider.changePassword("bad", "newpass", refused);
        assertTrue(refused.take().getNum("error_code") != 0);
        Answer changed = new Answer();
        ServiceProvider.changePassword("secret3", "newpass", changed);
        assertEquals(1, changed.take().getNum("result"));
    }
}
