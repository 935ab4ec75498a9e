/*
 * Checks how ChatMessageModel reads a stored MessageHistory and how it behaves, with no network or
 * screen involved. Each test builds a history row by hand, wraps it in a model and asserts on the
 * fields or static helpers that result. The tests cover feed columns, the gap after which a send
 * time is shown again, the voice countdown, and how observers are bound so that only the current
 * row hears updates. The last test checks the text a session row gives its last message.
 */
package com.meltavex.mobile.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltavex.mobile.android.chat.utils.CObserver;
import com.meltavex.mobile.android.chat.utils.CSubject;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ChatMessageModelTest {

    /**
     * Builds a feed history row whose sender and title columns are fixed, so each test varies only
     * the packed data0 field and the data3 body.
     */
    private static MessageHistory feed(String data0, String data3) {
        MessageHistory h = new MessageHistory();
        h.type = MessageType.FEED_TO_TALK;
        h.data0 = data0;
        h.data1 = "Ann";
        h.data2 = "Title";
        h.data3 = data3;
        return h;
    }

    @Test
    public void feedItemIsReadFromItsColumns() {
        // data0 is split on "|": the first part becomes feedType (601), the third expireTime (7)
        // and the fourth duration (9); the second part is not asserted.
        ChatMessageModel blog = new ChatMessageModel(feed("601|5|7|9", "Body"));
        assertEquals(601, blog.feedType);
        assertEquals(7, blog.expireTime);
        assertEquals(9, blog.duration);
        assertEquals("Ann", blog.extra12);
        assertEquals("Title", blog.extra2);
        assertEquals("Body", blog.extra3);
        // Whether a feed item is showable depends on its type: 601 is not, 102 always is, and 502
        // is only when data3 is "1".
        assertFalse(blog.showable);
        assertTrue(new ChatMessageModel(feed("102|5|7|9", "Body")).showable);
        assertTrue(new ChatMessageModel(feed("502|5|7|9", "1")).showable);
        assertFalse(new ChatMessageModel(feed("502|5|7|9", "0")).showable);
        // A data0 that does not split into those parts leaves even the sender column unread, so
        // extra12 stays null.
        assertNull(new ChatMessageModel(feed("bad", null)).extra12);
    }

    @Test
    public void sendTimeShowsAgainAfterAGap() {
        // The boundary is exactly five minutes, 300000 ms: a gap of that length does not time out,
        // and one millisecond more does.
        assertFalse(ChatMessageModel.isTimedOut(0, 5 * 60 * 1000L));
        assertTrue(ChatMessageModel.isTimedOut(0, 5 * 60 * 1000L + 1));
    }

    @Test
    public void remainingPlayTimeCountsDown() {
        MessageHistory h = new MessageHistory();
        h.type = MessageType.AUDIO;
        h.playTime = 5;
        ChatMessageModel voice = new ChatMessageModel(h);
        // Before startTime is set the countdown reports -1; started 2 s ago, a 5 s clip has 5 - 2
        // = 3 s left; 9 s ago it is over and returns -1 again.
        assertEquals(-1, voice.getRemainingPlayTime());
        voice.startTime = System.currentTimeMillis() - 2000;
        assertEquals(3, voice.getRemainingPlayTime());
        voice.startTime = System.currentTimeMillis() - 9000;
        assertEquals(-1, voice.getRemainingPlayTime());
    }

    @Test
    public void stateChangesReachOnlyTheBoundRow() {
        final List<String> seen = new ArrayList<String>();
        // A row view as the list would give one: subscribe drops any earlier subject first, and
        // every callback is logged with the row's name so that the order of delivery can be
        // checked.
        class Row implements CObserver {
            final String name;
            CSubject subject;
            Row(String name) { this.name = name; }
            public void subscribe(CSubject s) { if (subject != null) unsubscribe(); subject = s; }
            public void unsubscribe() { subject.removeObserver(this); subject = null; }
            public void onStateChanged(int status, int index) { seen.add(name + status + ":" + index); }
            public void setVoiceState(int state, MessageDirection d) { seen.add(name + "v" + state); }
        }
        MessageHistory h = new MessageHistory();
        h.type = MessageType.TEXT;
        h.direction = MessageDirection.SEND_TO_SERVER;
        ChatMessageModel m = new ChatMessageModel(h);
        Row first = new Row("a");
        Row second = new Row("b");
        m.setObserver(first);
        m.notifyUpdate(8, 0);
        // Binding a second row must unbind the first, and binding the same row twice must not make
        // it hear updates twice.
        m.setObserver(second);
        m.setObserver(second);
        assertNull(first.subject);
        m.notifyUpdate(7, 1);
        m.setState(2);
        // The first update reaches a only, the second reaches b only and once, and setState
        // reaches the bound row as a voice state.
        assertEquals("[a8:0, b7:1, bv2]", seen.toString());
        assertEquals(2, m.state);
    }

    @Test
    public void sessionRowsNameTheKindOfTheLastMessage() {
        MessageHistory h = new MessageHistory();
        h.type = MessageType.AUDIO;
        // Audio has a fixed label, while text shows its data0 content.
        assertEquals("[Voice]", ChatSessionContentFragment.describe(h));
        h.type = MessageType.TEXT;
        h.data0 = "hi";
        assertEquals("hi", ChatSessionContentFragment.describe(h));
    }
}
