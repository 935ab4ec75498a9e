package com.meltavex.mobile.android.network.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.meltavex.mobile.android.network.talk.db.MessageSource;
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

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TalkTest {

    @Test
    public void sessionRoundTripThroughOrm() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), "orm_test.db", Session.class);
        Session session = new Session();
        session.sid = "42";
        session.source = MessageSource.GROUP;
        session.name = "Team";
        session.lastMsgType = MessageType.TEXT;
        session.unreadCount = 3;
        session.notificationSwitch = false;
        session.save();
        Session other = new Session();
        other.sid = "42";
        other.source = MessageSource.SINGLE;
        other.save();

        Session loaded = new Select().from(Session.class).where("sid = ?", 42L).where("source = ?", MessageSource.GROUP)
                .executeSingle();
        assertEquals("Team", loaded.name);
        assertEquals(MessageType.TEXT, loaded.lastMsgType);
        assertEquals(Integer.valueOf(3), loaded.unreadCount);
        assertEquals(false, loaded.notificationSwitch);

        new Update(Session.class).set("name = ?", "it's").where("Id = ?", loaded.getId()).execute();
        assertEquals("it's", ((Session) new Select().from(Session.class).where("Id = ?", loaded.getId()).executeSingle()).name);
        new Delete().from(Session.class).where("source = ?", MessageSource.SINGLE).execute();
        assertEquals(1, Session.getSessionList().size());
        assertNull(new Select().from(Session.class).where("sid = ?", "x").executeSingle());
    }

    @Test
    public void messageNodeParsesAndSerialises() throws Exception {
        String xml = "<message from=\"1@talk\" to=\"2@talk\" type=\"chat\" msgkey=\"7\">"
                + "<richbody type=\"dialog\" localid=\"L1\"><font>hi &amp; &lt;bye&gt;&#10;x</font><img headsrc=\"h\"/>"
                + "</richbody><source_id>9</source_id></message>";
        Message message = XMPPParser.parse(xml, new Message());
        assertEquals("1", message.getFromId());
        assertEquals("7", message.getMsgId());
        assertEquals("L1", message.richBody.getLocalId());
        assertEquals("hi & <bye>\nx", ((XMPPNode) message.richBody.fonts.get(0)).getValue());
        assertEquals("h", ((com.meltavex.mobile.android.network.talk.xmpp.node.Img) message.richBody.imgs.get(0)).headSrc);
        assertEquals(1, ((XMPPNode) message.richBody.mChilds.get(1)).getLocation());
        assertEquals("9", message.sourceId.getValue());

        message.finishSetValues();
        String written = message.toXMLString();
        assertTrue(written, !written.contains("\n"));
        Message again = (Message) XMPPParser.parseChild(written, new Stream());
        assertEquals("hi & <bye>\nx", ((XMPPNode) again.richBody.fonts.get(0)).getValue());
        assertEquals("dialog", again.richBody.type);
    }

    @Test
    public void userASendsAndUserBReceives() throws Exception {
        try (TalkServer server = new TalkServer(); Socket b = new Socket(server.getHost(), server.getPort())) {
            OutputStream bOut = b.getOutputStream();
            BufferedReader bIn = new BufferedReader(new InputStreamReader(b.getInputStream(), StandardCharsets.UTF_8));
            bOut.write("<stream:stream>\n<auth uid=\"2\" name=\"B\" ticket=\"t\"/>\n".getBytes(StandardCharsets.UTF_8));
            bIn.readLine();
            assertTrue(XMPPParser.parseChild(bIn.readLine(), new Stream()) instanceof com.meltavex.mobile.android.network.talk.xmpp.node.Success);

            TalkManager.INSTANCE.init(RuntimeEnvironment.getApplication());
            Config.host = server.getHost();
            Config.socketPort = server.getPort();
            TalkManager.INSTANCE.login(RuntimeEnvironment.getApplication(), "A", 1, "ticket");
            Message message = new Message();
            message.to = "2@talk";
            message.type = "chat";
            message.richBody = new RichBody();
            message.richBody.type = "dialog";
            XMPPNode font = new XMPPNode("font");
            font.setValue("hello B");
            message.richBody.fonts.add(font);
            new NodeMessage(message, EventType.DIRECT).send();

            Message received = (Message) XMPPParser.parseChild(bIn.readLine(), new Stream());
            assertEquals("1", received.getFromId());
            assertEquals("chat", received.type);
            assertEquals("hello B", ((XMPPNode) received.richBody.fonts.get(0)).getValue());
            assertTrue(ConnectionManager.isConnected());
        } finally {
            TalkManager.INSTANCE.reset();
        }
    }
}
