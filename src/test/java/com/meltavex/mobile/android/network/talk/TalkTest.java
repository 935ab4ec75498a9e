/*
 * Tests the chat layer: ORM round trips of sessions, XML parsing and writing of message nodes, and
 * live exchanges with a stub TalkServer over a socket. The network tests share the TalkManager
 * singleton: loginAsA or the same steps inline aim Config at the stub server and log in as user A,
 * and each test resets TalkManager in finally so the next login starts fresh. Server replies
 * arrive asynchronously, so waitFor polls database rows or fields changed by the callbacks instead
 * of reading return values.
 */
package com.meltavex.mobile.android.network.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.meltavex.mobile.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.mobile.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QuitRoom;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.ActiveAndroid;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.messagecenter.ConnectionManager;
import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPParser;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;
import com.meltavex.mobile.android.network.talk.xmpp.node.RichBody;
import com.meltavex.mobile.android.network.talk.xmpp.node.Stream;
import com.meltavex.stubs.talk.TalkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs on the plain Application class rather than the one the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TalkTest {

    @Test
    public void sessionRoundTripThroughOrm() {
        // Opens a test database that maps only Session.
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), "orm_test.db", Session.class);
        Session session = new Session();
        session.sid = "42";
        session.source = MessageSource.GROUP;
        session.name = "Team";
        session.lastMsgType = MessageType.TEXT;
        session.unreadCount = 3;
        session.notificationSwitch = false;
        session.save();
        // Same sid with another source, so the lookup below has to tell the two apart by source.
        Session other = new Session();
        other.sid = "42";
        other.source = MessageSource.SINGLE;
        other.save();

        // The sid was saved as the string "42" but is queried with 42L, and source with the enum
        // value.
        Session loaded = new Select().from(Session.class).where("sid = ?", 42L).where("source = ?", MessageSource.GROUP)
                .executeSingle();
        assertEquals("Team", loaded.name);
        assertEquals(MessageType.TEXT, loaded.lastMsgType);
        // unreadCount comes back boxed, so it is compared with an Integer.
        assertEquals(Integer.valueOf(3), loaded.unreadCount);
        assertEquals(false, loaded.notificationSwitch);

        // A value with a quote checks that the update passes it as an argument.
        new Update(Session.class).set("name = ?", "it's").where("Id = ?", loaded.getId()).execute();
        assertEquals("it's", ((Session) new Select().from(Session.class).where("Id = ?", loaded.getId()).executeSingle()).name);
        // With the SINGLE row deleted only the GROUP session is left, so getSessionList has one
        // entry.
        new Delete().from(Session.class).where("source = ?", MessageSource.SINGLE).execute();
        assertEquals(1, Session.getSessionList().size());
        // No match gives null, not an exception.
        assertNull(new Select().from(Session.class).where("sid = ?", "x").executeSingle());
    }

    @Test
    public void messageNodeParsesAndSerialises() throws Exception {
        // The entities &amp; &lt; &gt; and &#10; must come out as &, <, > and a newline.
        String xml = "<message from=\"1@talk\" to=\"2@talk\" type=\"chat\" msgkey=\"7\">"
                + "<richbody type=\"dialog\" localid=\"L1\"><font>hi &amp; &lt;bye&gt;&#10;x</font><img headsrc=\"h\"/>"
                + "</richbody><source_id>9</source_id></message>";
        Message message = XMPPParser.parse(xml, new Message());
        assertEquals("1", message.getFromId());
        assertEquals("7", message.getMsgId());
        assertEquals("L1", message.richBody.getLocalId());
        assertEquals("hi & <bye>\nx", ((XMPPNode) message.richBody.fonts.get(0)).getValue());
        assertEquals("h", ((com.meltavex.mobile.android.network.talk.xmpp.node.Img) message.richBody.imgs.get(0)).headSrc);
        // The img is richbody's second child, after font, so its location is 1.
        assertEquals(1, ((XMPPNode) message.richBody.mChilds.get(1)).getLocation());
        assertEquals("9", message.sourceId.getValue());

        // Called before toXMLString, once the fields are set.
        message.finishSetValues();
        String written = message.toXMLString();
        // The written form may hold no raw newline, so the font's newline must be escaped; the
        // socket test below reads one node per line.
        assertTrue(written, !written.contains("\n"));
        // Parsing under a Stream parent returns the child node itself.
        Message again = (Message) XMPPParser.parseChild(written, new Stream());
        assertEquals("hi & <bye>\nx", ((XMPPNode) again.richBody.fonts.get(0)).getValue());
        assertEquals("dialog", again.richBody.type);
    }

    /**
     * Config host and port must point at the stub server before login; A logs in with uid 1.
     */
    private static void loginAsA(TalkServer server) {
        TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        Config.host = server.getHost();
        Config.socketPort = server.getPort();
        TalkManager.INSTANCE.login(RuntimeEnvironment.getApplication(), "A", 1, "ticket");
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, and returns the first result that
     * is neither null nor FALSE; otherwise it fails with an AssertionError.
     */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void createRoomStoresTheRoomAndAnErrorReplyRunsNoSuccessWork() throws Exception {
        try (TalkServer server = new TalkServer()) {
            loginAsA(server);
            ArrayList<Contact> members = new ArrayList<>();
            members.add(Contact.getContact("2", "B", null));
            CreateRoom create = new CreateRoom(members) {
            };
            // Sends the create IQ with create as its reply handler.
            new IqNodeMessage(CreateRoom.buildCreateRoomIq(members), create).send();
            // Waits until two room-contact rows are stored, the creator's and the one member's.
            waitFor(() -> new Select().from(RoomContactRelation.class).execute().size() == 2);
            Room room = new Select().from(Room.class).executeSingle();
            // The room name is built from the creator's name.
            assertEquals("A's group", room.roomName);
            assertEquals(room.roomId, create.getRoom().roomId);

            // the server knows no room 999: its error reply must not delete the stored room
            Room.getRoom("999", "old").save();
            // A one-element array so the anonymous handler can set it.
            boolean[] failed = {false};
            new IqNodeMessage(QuitRoom.buildQuitRequest("999"), new QuitRoom() {
                @Override
                public void onError(XMPPNode node) {
                    failed[0] = true;
                }
            }).send();
            waitFor(() -> failed[0]);
            // Both rooms, the created one and 999, are still stored.
            assertEquals(2, new Select().from(Room.class).execute().size());
        } finally {
            TalkManager.INSTANCE.reset();
        }
    }

    @Test
    public void messageAckMarksTheMessageSent() throws Exception {
        try (TalkServer server = new TalkServer()) {
            loginAsA(server);
            // A text message to user 2, saved in SEND_ING so the wait below ends when a callback
            // changes it.
            MessageHistory h = new MessageHistory();
            h.sessionId = "2";
            h.source = MessageSource.SINGLE;
            h.type = MessageType.TEXT;
            h.data0 = "hi";
            h.status = MessageStatus.SEND_ING;
            h.direction = MessageDirection.SEND_TO_SERVER;
            h.save();
            // The overrides set the status on the ack or its failure; resend does nothing here.
            new ChatResponsableMessage(h.getMessageNode(), new BaseSendAction(h) {
                @Override
                public void updateSession() {
                    h.status = MessageStatus.SEND_SUCCESS;
                }

                @Override
                public void onAckFailed() {
                    h.status = MessageStatus.SEND_FAILED;
                }

                @Override
                public void resend() {
                }
            }).send();
            waitFor(() -> h.status != MessageStatus.SEND_ING);
            assertEquals(MessageStatus.SEND_SUCCESS, h.status);
            // The server's ack gives the message a positive key.
            assertTrue(h.msgKey > 0);
        } finally {
            TalkManager.INSTANCE.reset();
        }
    }

    @Test
    public void userASendsAndUserBReceives() throws Exception {
        // B talks to the stub server by hand, one node per line.
        try (TalkServer server = new TalkServer(); Socket b = new Socket(server.getHost(), server.getPort())) {
            OutputStream bOut = b.getOutputStream();
            BufferedReader bIn = new BufferedReader(new InputStreamReader(b.getInputStream(), StandardCharsets.UTF_8));
            bOut.write("<stream:stream>\n<auth uid=\"2\" name=\"B\" ticket=\"t\"/>\n".getBytes(StandardCharsets.UTF_8));
            // The first line, the stream reply, is skipped; the second must be Success.
            bIn.readLine();
            assertTrue(XMPPParser.parseChild(bIn.readLine(), new Stream()) instanceof com.meltavex.mobile.android.network.talk.xmpp.node.Success);

            TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication());
            Config.host = server.getHost();
            Config.socketPort = server.getPort();
            TalkManager.INSTANCE.login(RuntimeEnvironment.getApplication(), "A", 1, "ticket");
            Message message = new Message();
            // Addressed to B's uid 2.
            message.to = "2@talk";
            message.type = "chat";
            message.richBody = new RichBody();
            message.richBody.type = "dialog";
            XMPPNode font = new XMPPNode("font");
            font.setValue("hello B");
            message.richBody.fonts.add(font);
            new NodeMessage(message, EventType.DIRECT).send();

            // B's next line is the message the server relayed.
            Message received = (Message) XMPPParser.parseChild(bIn.readLine(), new Stream());
            // From id 1, the uid A logged in with.
            assertEquals("1", received.getFromId());
            assertEquals("chat", received.type);
            assertEquals("hello B", ((XMPPNode) received.richBody.fonts.get(0)).getValue());
            // The connection is still up after the send.
            assertTrue(ConnectionManager.isConnected());
        } finally {
            TalkManager.INSTANCE.reset();
        }
    }
}
