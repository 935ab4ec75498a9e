/*
 * Keeps all chat state in memory only, for as long as the process runs. A chat message to a user
 * who is not signed in is dropped and never delivered later; only news notices and
 * special-attention bodies wait for sign-in. Auth accepts any non-empty uid and ticket without
 * checking the ticket against anything.
 */
package com.meltavex.stubs.talk;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * A stand-in for the chat (talk) server, JDK only: listens on a free loopback port, takes the
 * app's stream and auth, keeps the signed-in users, delivers each message to its user or to the
 * members of its room with an ack to the sender, and answers the app's IQs (create room, invite,
 * kick, quit, room info and config, group list, block strangers; others with an empty result) from
 * what it has seen. Each delivered message is followed by a status notification ("sn" presence) with
 * the recipient's unread count of that session, which its read receipt ("rr" ack) clears. A room request for a room it doesn't know gets an error reply.
 * A user with new news (notice) gets a "notify" message with pull "true", at once or when he signs in; a user who
 * chose a publisher in special-attention notices gets, the same way, a "pushspecialfocus" body with each item published (focus).
 * Wire form as the app writes it: one stanza per line, the stream opened by a &lt;stream:stream&gt; line.
 */
public final class TalkServer implements AutoCloseable {
    private final ServerSocket server;
    private final Map<String, Client> users = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> rooms = new ConcurrentHashMap<>();
    private final Map<String, String> roomNames = new ConcurrentHashMap<>();
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Unread messages per "recipient/session" until the recipient's read receipt ("rr" ack). */
    private final Map<String, Integer> unread = new ConcurrentHashMap<>();
    private final AtomicLong msgKeys = new AtomicLong(100);
    /** The last message key of each conversation (a room, or a pair of users). */
    private final Map<String, Long> lastKeys = new ConcurrentHashMap<>();
    private final AtomicLong roomIds = new AtomicLong(800000);
    /** Users told of new news while not signed in: they are told when they sign in. */
    private final Set<String> unheard = ConcurrentHashMap.newKeySet();
    /** Special-attention bodies for users not signed in: sent when they sign in. */
    private final Map<String, List<String>> held = new ConcurrentHashMap<>();
    /** A user's friends (the API stand-in's store), handed over where both stand-ins start: one who blocks strangers gets only theirs. */
    public java.util.function.Function<String, Set<String>> friends;

    public TalkServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "talk-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return server.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public boolean isOnline(String uid) {
        return users.containsKey(uid);
    }

    /** Tells the user of new news (the API stand-in keeps it): a "notify" message whose pull has the app fetch its news list. */
    public void notice(String uid) {
        Client client = users.get(uid);
        if (client != null) {
            client.send("<message type=\"notify\" from=\"talk\" to=\"" + uid + "@talk\"><pull>true</pull></message>");
        } else {
            unheard.add(uid);
        }
    }

    /** Pushes a feed item (the JSON the app reads) to a user who chose its publisher: a "pushspecialfocus" body, which the app acks. */
    public void focus(String uid, String feed) {
        String body = "<body type=\"pushspecialfocus\" msgkey=\"" + msgKeys.incrementAndGet() + "\"><pushmsg>" + escape(feed) + "</pushmsg></body>";
        Client client = users.get(uid);
        if (client != null) {
            client.send(body);
        } else {
            held.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(body);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client client : users.values()) client.socket.close();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Client client = new Client(server.accept());
                Thread t = new Thread(client::run, "talk-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
        }
    }

    private final class Client {
        final Socket socket;
        final OutputStream out;
        String uid;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (uid != null) users.remove(uid, this);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("</stream")) break;
                    if (line.startsWith("<stream")) {
                        send("<stream:stream from=\"talk\">");
                        continue;
                    }
                    if (line.isEmpty()) continue;
                    try {
                        handle(this, parse(line));
                    } catch (Exception e) {
                        send("<error><code>400</code><description>" + e + "</description></error>");
                    }
                }
            } catch (IOException e) {
            }
            close();
        }
    }

    private void handle(Client client, Element stanza) throws Exception {
        switch (stanza.getTagName()) {
            case "auth":
                client.uid = stanza.getAttribute("uid");
                if (client.uid.isEmpty() || stanza.getAttribute("ticket").isEmpty()) {
                    client.send("<error><code>401</code><description>not authorized</description></error>");
                    client.close();
                    return;
                }
                names.put(client.uid, stanza.getAttribute("name"));
                Client old = users.put(client.uid, client);
                if (old != null && old != client) old.close();
                client.send("<success id=\"" + msgKeys.incrementAndGet() + "\" from=\"talk\" to=\"" + client.uid
                        + "@talk\" type=\"ok\"/>");
                if (unheard.remove(client.uid)) notice(client.uid);
                List<String> bodies = held.remove(client.uid);
                if (bodies != null) bodies.forEach(client::send);
                break;
            case "message":
                if (client.uid != null) message(client, stanza);
                break;
            case "iq":
                if (client.uid != null) iq(client, stanza);
                break;
            case "ack":
                if (client.uid != null && "rr".equals(stanza.getAttribute("type"))) {
                    unread.remove(client.uid + "/" + local(stanza.getAttribute("to")));
                }
                break;
            default:
                break; // other acks (receipts) and presences need no answer
        }
    }

    private void message(Client sender, Element message) throws Exception {
        String to = message.getAttribute("to");
        String target = local(to);
        boolean group = to.contains("muc");
        long key = msgKeys.incrementAndGet();
        String conversation = group ? target : sender.uid.compareTo(target) < 0 ? sender.uid + "|" + target : target + "|" + sender.uid;
        Long last = lastKeys.put(conversation, key);
        message.setAttribute("from", sender.uid + "@talk");
        message.setAttribute("msgkey", String.valueOf(key));
        message.setAttribute("last_msgkey", String.valueOf(last == null ? 0 : last));
        message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        message.setAttribute("type", group ? "muc" : "chat");
        message.setAttribute("fname", names.getOrDefault(sender.uid, sender.uid));
        String localId = "";
        Element richBody = child(message, "richbody");
        if (richBody != null) localId = richBody.getAttribute("localid");
        String text = write(message);
        List<String> recipients = new ArrayList<>();
        if (group) {
            recipients.addAll(rooms.getOrDefault(target, Set.of()));
            recipients.remove(sender.uid);
        } else if (!"1".equals(settings.get(target + "/block")) || friends.apply(target).contains(sender.uid)) {
            recipients.add(target);
        }
        String session = group ? target : sender.uid;
        for (String uid : recipients) {
            Client client = users.get(uid);
            if (client == null) continue;
            client.send(text);
            // the status notification: how many of this session the recipient has not read yet
            int count = unread.merge(uid + "/" + session, 1, Integer::sum);
            client.send("<presence type=\"sn\" from=\"" + (group ? to : sender.uid + "@talk") + "\" to=\"" + uid
                    + "@talk\" chat_type=\"" + (group ? "muc" : "chat") + "\" count=\"" + count + "\" fname=\""
                    + escape(names.getOrDefault(sender.uid, sender.uid)) + "\" msgkey=\"" + key + "\"/>");
        }
        sender.send("<ack type=\"sr\" from=\"" + to + "\" to=\"" + sender.uid + "@talk\" msgkey=\"" + key
                + "\" last_msgkey=\"" + (last == null ? 0 : last) + "\" local_id=\"" + escape(localId) + "\" chat_type=\""
                + (group ? "muc" : "chat") + "\"/>");
    }

    private void iq(Client client, Element iq) throws Exception {
        Element query = child(iq, "query");
        String xmlns = query != null ? query.getAttribute("xmlns") : "";
        String roomId = local(iq.getAttribute("to"));
        String from = iq.getAttribute("to");
        StringBuilder body = new StringBuilder();
        if (xmlns.matches(".*/(invite|kick|quit|leave|items|config)") && !rooms.containsKey(roomId)) {
            client.send("<iq type=\"error\" id=\"" + escape(iq.getAttribute("id")) + "\" from=\"" + escape(from) + "\" to=\""
                    + client.uid + "@talk\"><query xmlns=\"" + escape(xmlns)
                    + "\"><error code=\"item-not-found\" description=\"no such room\"/></query></iq>");
            return;
        }
        if (xmlns.endsWith("/create")) {
            roomId = String.valueOf(roomIds.incrementAndGet());
            Set<String> members = new LinkedHashSet<>();
            members.add(client.uid);
            for (Element member : all(query, "member")) members.add(member.getTextContent().trim());
            rooms.put(roomId, members);
            String name = names.getOrDefault(client.uid, client.uid) + "'s group";
            roomNames.put(roomId, name);
            from = roomId + "@muc.talk";
            body.append("<item name=\"").append(escape(name)).append("\"/>");
            for (String uid : members) {
                if (uid.equals(client.uid)) continue;
                Client member = users.get(uid);
                if (member != null) member.send(invite(roomId, uid));
            }
        } else if (xmlns.endsWith("/invite")) {
            Set<String> members = rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
            for (Element member : all(query, "member")) {
                String uid = member.getTextContent().trim();
                if (members.add(uid) && users.containsKey(uid)) users.get(uid).send(invite(roomId, uid));
            }
        } else if (xmlns.endsWith("/kick")) {
            Set<String> members = rooms.getOrDefault(roomId, new LinkedHashSet<>());
            for (Element item : all(query, "item")) members.remove(item.getAttribute("uid"));
            for (Element member : all(query, "member")) members.remove(member.getTextContent().trim());
        } else if (xmlns.endsWith("/quit") || xmlns.endsWith("/leave")) {
            rooms.getOrDefault(roomId, new LinkedHashSet<>()).remove(client.uid);
        } else if (xmlns.endsWith("/items")) {
            Set<String> members = rooms.getOrDefault(roomId, Set.of());
            body.append("<name>").append(escape(roomNames.getOrDefault(roomId, roomId))).append("</name>");
            for (String uid : members) {
                body.append("<item uid=\"").append(uid).append("\" name=\"")
                        .append(escape(names.getOrDefault(uid, uid))).append("\"/>");
            }
        } else if (xmlns.endsWith("/config")) {
            Element name = child(query, "name"), common = child(query, "relationtype");
            if (name != null) roomNames.put(roomId, name.getTextContent());
            if (common != null) settings.put(roomId + "/" + client.uid, common.getTextContent());
            body.append("<id>").append(roomId).append("</id><name>").append(escape(roomNames.getOrDefault(roomId, roomId)))
                    .append("</name><relationtype>").append(settings.getOrDefault(roomId + "/" + client.uid, "0"))
                    .append("</relationtype><type>0</type><headUrl></headUrl>");
        } else if (xmlns.endsWith("/blockstranger")) {
            Element value = child(query, "blockvalue");
            if (value != null) settings.put(client.uid + "/block", value.getTextContent());
            body.append("<blockvalue>").append(settings.getOrDefault(client.uid + "/block", "0")).append("</blockvalue>");
        } else if (xmlns.endsWith("/grouplist") || xmlns.endsWith("/list")) {
            for (Map.Entry<String, Set<String>> room : rooms.entrySet()) {
                if (!room.getValue().contains(client.uid)) continue;
                body.append("<item id=\"").append(room.getKey()).append("\" name=\"")
                        .append(escape(roomNames.getOrDefault(room.getKey(), room.getKey()))).append("\" relationtype=\"")
                        .append(settings.getOrDefault(room.getKey() + "/" + client.uid, "0")).append("\" type=\"0\"/>");
            }
        }
        client.send("<iq type=\"result\" id=\"" + escape(iq.getAttribute("id")) + "\" from=\"" + escape(from)
                + "\" to=\"" + client.uid + "@talk\"><query xmlns=\"" + escape(xmlns) + "\">" + body + "</query></iq>");
    }

    private String invite(String roomId, String uid) {
        return "<presence from=\"" + roomId + "@muc.talk\" to=\"" + uid + "@talk\"><x xmlns=\"http://muc.talk.meltavex.com/user\">"
                + "<info><name>" + escape(roomNames.getOrDefault(roomId, roomId)) + "</name></info><item type=\"invite\" uid=\""
                + uid + "\"/></x></presence>";
    }

    private static String local(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    private static Element parse(String line) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(line.getBytes(StandardCharsets.UTF_8)));
        return doc.getDocumentElement();
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        }
        return null;
    }

    private static List<Element> all(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) result.add((Element) list.item(i));
        return result;
    }

    private static String write(Element element) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(element), new StreamResult(writer));
        return writer.toString().replace("\r", "&#13;").replace("\n", "&#10;");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
