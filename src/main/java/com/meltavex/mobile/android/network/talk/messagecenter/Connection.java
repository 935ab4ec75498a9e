/*
 * Wraps one socket to the talk server with line-based XML framing. open connects and writes the
 * stream opening, write sends one line per stanza, and read returns the next stanza it can parse.
 * ConnectionManager creates one per connection attempt, calls open and read on its reader thread,
 * and calls write from any thread. Parsing uses a fresh Stream as parent, so element names map to
 * the classes Stream's fields declare.
 */
package com.meltavex.mobile.android.network.talk.messagecenter;

import com.meltavex.mobile.android.network.talk.eventhandler.IMessage;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPParser;
import com.meltavex.mobile.android.network.talk.xmpp.node.Stream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * One socket connection to the talk server. Every stanza travels as one line of XML (line breaks
 * in text are character references); the stream opens with a &lt;stream&gt; line each way.
 */
public final class Connection {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Milliseconds, for the TCP connect only; reads have no timeout and block until data arrives
     * or the socket closes.
     */
    private static final int CONNECT_TIMEOUT = 40 * 1000;

    /**
     * Exists from construction, so close and isClosed work before open and after a failed one.
     */
    private final Socket mSocket = new Socket();
    private OutputStream mOut;
    private BufferedReader mIn;

    /**
     * Opens the socket and the stream.
     */
    void open(String host, int port) throws IOException {
        mSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        mOut = mSocket.getOutputStream();
        mIn = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), UTF8));
        // The stream opening goes out before any stanza, so open must finish before write is used.
        write("<stream:stream>");
    }

    /**
     * Synchronized so lines written from several threads never interleave; the newline is the
     * frame separator that read relies on.
     */
    synchronized void write(String line) throws IOException {
        mOut.write((line + "\n").getBytes(UTF8));
        mOut.flush();
    }

    /**
     * The next stanza from the server, parsed as a child of the stream; null at the end of the
     * stream.
     */
    XMPPNode read() throws IOException {
        while (true) {
            String line = mIn.readLine();
            // A closing stream line or end of input ends the stream for the caller; this check
            // runs before trimming.
            if (line == null || line.startsWith("</stream")) return null;
            line = line.trim();
            // Blank lines and the server's opening stream line are skipped; a self-closing stream
            // element is parsed like a stanza.
            if (line.length() == 0 || (line.startsWith("<stream") && !line.endsWith("/>"))) continue;
            try {
                return XMPPParser.parseChild(line, new Stream());
            } catch (Exception e) {
                // An unreadable line is logged and skipped, so one bad stanza does not end the
                // connection.
                L.info("unreadable stanza %s: %s", line, e);
            }
        }
    }

    /**
     * Errors while closing are ignored; closing an already closed socket has no effect, so a
     * second close is harmless.
     */
    void close() {
        try {
            mSocket.close();
        } catch (IOException e) {
        }
    }

    /**
     * True only once close has run; a socket the server hung up on still reports open until a read
     * returns null or fails.
     */
    boolean isClosed() {
        return mSocket.isClosed();
    }

    /**
     * A message that got no answer in time: the connection may be gone, so connect again.
     */
    public static void onMessageFailed(IMessage message) {
        // connectIfNeeded does nothing while a connection object exists, so this reconnects only
        // after the old one was dropped.
        L.info("message failed: %s", message.getContent());
        ConnectionManager.connectIfNeeded();
    }
}
