/*
 * Owns the single current Connection and its signed-in flag, both guarded by the ConnectionManager
 * class lock. connectIfNeeded starts a daemon thread that opens the socket, writes an auth stanza
 * and reads stanzas until the stream ends. A Success stanza signs the connection in and flushes
 * queued messages; every other stanza goes to ActionDispatcher. send writes at once when signed in
 * and otherwise queues and connects. signedIn and closed act only on the current connection, so a
 * stale reader thread cannot touch a newer one.
 */
package com.meltavex.mobile.android.network.talk.messagecenter;

import com.meltavex.mobile.android.network.talk.ActionDispatcher;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.eventhandler.IMessage;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ConnectionEvent;
import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Success;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connection of the signed-in user to the talk server (Config's host and socket port). Sends
 * messages, reads the server's stanzas and hands them to {@link ActionDispatcher}; reports its
 * state through {@link ConnectionEvent}: 1 connecting, 4 connected, 3 failed or closed.
 */
public final class ConnectionManager {
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_FAILURE = 3;
    public static final int STATE_SUCCESS = 4;

    /**
     * Set as soon as connecting starts, not when it succeeds; while non-null, connectIfNeeded does
     * nothing.
     */
    private static Connection sConnection;
    /**
     * True only between the server's Success and the next closed or disconnect for the same
     * connection.
     */
    private static boolean sAuthed;
    /** Messages sent before the connection was signed in, written once it is. */
    private static final List<IMessage> sPending = new ArrayList<IMessage>();

    private ConnectionManager() {
    }

    public static synchronized boolean isConnected() {
        return sConnection != null && sAuthed && !sConnection.isClosed();
    }

    /**
     * Writes the message, or keeps it (and connects) until the connection is signed in.
     */
    public static void send(IMessage message) {
        Connection connection;
        synchronized (ConnectionManager.class) {
            if (!isConnected()) {
                // A message already queued (by equals) is not added twice, so retrying a send
                // while offline keeps one copy.
                if (!sPending.contains(message)) sPending.add(message);
                connection = null;
            } else {
                connection = sConnection;
            }
        }
        // Runs outside the lock block above; connectIfNeeded takes the lock itself and does
        // nothing when a connection is under way.
        if (connection == null) {
            connectIfNeeded();
            return;
        }
        // Written without the class lock so a slow socket does not block other callers;
        // Connection.write serializes writers itself.
        try {
            connection.write(message.getContent());
        } catch (IOException e) {
            L.info("send failed: %s", e);
            // A failed write drops this connection and requeues the message, so it goes out after
            // the next sign-in.
            closed(connection);
            synchronized (ConnectionManager.class) {
                sPending.add(message);
            }
        }
    }

    /**
     * Starts connecting when a user is signed in and there is no connection yet.
     */
    public static synchronized void connectIfNeeded() {
        // A user id of 0 stops the connect; a connection in any state, even one still connecting,
        // is left alone.
        if (sConnection != null || TalkManager.INSTANCE.getUserId() == 0) return;
        final Connection connection = new Connection();
        // Published before the thread starts, so concurrent callers see a connection under way.
        sConnection = connection;
        sAuthed = false;
        ConnectionEvent.sendConnectionState(STATE_CONNECTING);
        Thread reader = new Thread("talk_connection") {
            @Override
            public void run() {
                runConnection(connection);
            }
        };
        // Daemon, so the reader thread does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Clears state and the queue under the lock, then closes outside it. The reader's read then
     * fails, and closed() finds the connection no longer current, so no failure is reported.
     */
    public static void disconnect() {
        Connection connection;
        synchronized (ConnectionManager.class) {
            connection = sConnection;
            sConnection = null;
            sAuthed = false;
            sPending.clear();
        }
        if (connection != null) connection.close();
    }

    private static void runConnection(Connection connection) {
        try {
            // The blocking connect and all reads run on this reader thread.
            connection.open(Config.host, Config.socketPort);
            // The auth stanza carries the values TalkManager returns for user id, name and key;
            // the server's Success answer is what signs the connection in.
            XMPPNode auth = new XMPPNode("auth");
            auth.setAttribute("uid", String.valueOf(TalkManager.INSTANCE.getUserId()));
            auth.setAttribute("name", TalkManager.INSTANCE.getUserName());
            auth.setAttribute("ticket", TalkManager.INSTANCE.getSecretKey());
            connection.write(auth.toXMLString());
            XMPPNode node;
            // read returns null when the server ends the stream, which leaves the loop and closes
            // as an error would.
            while ((node = connection.read()) != null) {
                if (node instanceof Success) {
                    signedIn(connection);
                } else {
                    // Other stanzas are dispatched one at a time as single-element lists, in
                    // arrival order, on this thread.
                    ActionDispatcher.dispatch(Collections.singletonList(node));
                }
            }
        } catch (IOException e) {
            L.info("connection closed: %s", e);
        }
        // Reached both after a normal end of the stream and after an IOException.
        closed(connection);
    }

    private static void signedIn(Connection connection) throws IOException {
        List<IMessage> pending;
        synchronized (ConnectionManager.class) {
            // A connection replaced by disconnect and a new connect must not sign in the newer
            // state.
            if (sConnection != connection) return;
            sAuthed = true;
            // Copied and cleared under the lock, then written outside it; messages sent after this
            // go straight out because sAuthed is already true.
            pending = new ArrayList<IMessage>(sPending);
            sPending.clear();
        }
        // Listeners hear of the success before the queued messages are written.
        ConnectionEvent.sendConnectionState(STATE_SUCCESS);
        for (IMessage message : pending) {
            // A write failure throws to runConnection, which then closes this connection.
            connection.write(message.getContent());
        }
    }

    private static void closed(Connection connection) {
        // The socket is closed even for a stale connection; only the shared state and the failure
        // report depend on it being current.
        connection.close();
        synchronized (ConnectionManager.class) {
            if (sConnection != connection) return;
            sConnection = null;
            sAuthed = false;
        }
        ConnectionEvent.sendConnectionState(STATE_FAILURE);
    }
}
