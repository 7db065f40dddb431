package midlet;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The second user in tests: a small XMPP client on a raw socket to the Prosody on 127.0.0.1:5222
 * (in-band registration, SASL PLAIN, roster, presence, messages, rooms). Stanzas are kept as raw
 * XML strings; waitFor hands back the first one not yet taken that contains every given part.
 */
public final class XmppPeer {

    public static final String HOST = "mob5.hosting.example";
    public static final String ROOMS = "conference." + HOST;

    private final Socket socket;
    private final OutputStream out;
    private final List<String> stanzas = new ArrayList<String>();
    private int ids;
    public final String user;

    private XmppPeer(String user) throws Exception {
        this.user = user;
        socket = new Socket("127.0.0.1", 5222);
        out = socket.getOutputStream();
        final Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread("XmppPeer " + user) {
            public void run() {
                read(in);
            }
        };
        reader.setDaemon(true);
        reader.start();
        open();
    }

    /** Creates the account by in-band registration (an existing one is fine). */
    public static void register(String user, String password) throws Exception {
        XmppPeer p = new XmppPeer(user);
        try {
            p.waitFor("<stream:features");
            String id = p.iq("set", null, "<query xmlns='jabber:iq:register'><username>" + user
                    + "</username><password>" + password + "</password></query>");
            String answer = p.waitFor("id='" + id + "'");
            if (answer.contains("type='error'") && !answer.contains("conflict")) {
                throw new IllegalStateException("registration failed: " + answer);
            }
        } finally {
            p.close();
        }
    }

    /** Registers (if needed), logs in with resource "peer", fetches the roster and sends presence. */
    public static XmppPeer login(String user, String password) throws Exception {
        return login(user, password, "peer");
    }

    /** The same with another resource (the app's own, "praaat", pushes the app's session out). */
    public static XmppPeer login(String user, String password, String resource) throws Exception {
        register(user, password);
        XmppPeer p = new XmppPeer(user);
        p.waitFor("<stream:features");
        byte[] plain = ("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8);
        p.send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                + Base64.getEncoder().encodeToString(plain) + "</auth>");
        if (!p.waitFor("urn:ietf:params:xml:ns:xmpp-sasl").startsWith("<success")) {
            throw new IllegalStateException("login failed for " + user);
        }
        p.open();
        p.waitFor("<stream:features");
        p.waitFor("id='" + p.iq("set", null,
                "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>" + resource + "</resource></bind>") + "'");
        p.waitFor("id='" + p.iq("set", null, "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>") + "'");
        p.waitFor("id='" + p.iq("get", null, "<query xmlns='jabber:iq:roster'/>") + "'");
        p.send("<presence/>");
        return p;
    }

    public static String jid(String user) {
        return user + "@" + HOST;
    }

    public String jid() {
        return jid(user);
    }

    /** Sends raw XML. */
    public synchronized void send(String xml) throws Exception {
        out.write(xml.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Sends an iq with a fresh id and returns the id. */
    public String iq(String type, String to, String child) throws Exception {
        String id = "p" + (++ids);
        send("<iq type='" + type + "' id='" + id + "'" + (to == null ? "" : " to='" + to + "'") + ">" + child + "</iq>");
        return id;
    }

    public void message(String to, String body) throws Exception {
        send("<message to='" + to + "' type='chat'><body>" + esc(body) + "</body></message>");
    }

    /** Own presence; show null for available, type "unavailable" is sent when show is "unavailable". */
    public void presence(String show, String status) throws Exception {
        if ("unavailable".equals(show)) {
            send("<presence type='unavailable'/>");
            return;
        }
        send("<presence>" + (show == null ? "" : "<show>" + show + "</show>")
                + (status == null ? "" : "<status>" + esc(status) + "</status>") + "</presence>");
    }

    /** A presence of the given type (subscribe, subscribed, unsubscribe, unsubscribed) to a jid. */
    public void presenceTo(String to, String type) throws Exception {
        send("<presence to='" + to + "' type='" + type + "'/>");
    }

    /** Adds or changes a roster item (group may be null). */
    public void rosterSet(String jid, String name, String group) throws Exception {
        waitFor("id='" + iq("set", null, "<query xmlns='jabber:iq:roster'><item jid='" + jid + "'"
                + (name == null ? "" : " name='" + esc(name) + "'") + ">"
                + (group == null ? "" : "<group>" + esc(group) + "</group>") + "</item></query>") + "'");
    }

    /** Enters room@conference.host with the nickname, and waits for its own presence there. */
    public void joinRoom(String room, String nick) throws Exception {
        send("<presence to='" + room + "@" + ROOMS + "/" + nick + "'><x xmlns='http://jabber.org/protocol/muc'/></presence>");
        waitFor("from='" + room + "@" + ROOMS + "/" + nick + "'");
    }

    public void leaveRoom(String room, String nick) throws Exception {
        send("<presence to='" + room + "@" + ROOMS + "/" + nick + "' type='unavailable'/>");
    }

    public void roomMessage(String room, String body) throws Exception {
        send("<message to='" + room + "@" + ROOMS + "' type='groupchat'><body>" + esc(body) + "</body></message>");
    }

    /** A mediated room invitation (XEP-0045). */
    public void invite(String room, String to, String reason) throws Exception {
        send("<message to='" + room + "@" + ROOMS + "'><x xmlns='http://jabber.org/protocol/muc#user'><invite to='"
                + to + "'><reason>" + esc(reason) + "</reason></invite></x></message>");
    }

    /** The first stanza not taken yet that contains all parts; waits up to 10 s. */
    public String waitFor(String... parts) throws Exception {
        return waitFor(10000, parts);
    }

    public String waitFor(long millis, String... parts) throws Exception {
        long end = System.currentTimeMillis() + millis;
        synchronized (stanzas) {
            while (true) {
                for (int i = 0; i < stanzas.size(); i++) {
                    String s = stanzas.get(i);
                    boolean all = true;
                    for (String p : parts) {
                        all &= s.contains(p);
                    }
                    if (all) {
                        return stanzas.remove(i);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError(user + " got no stanza with " + String.join(" + ", parts) + "; has " + stanzas);
                }
                stanzas.wait(left);
            }
        }
    }

    /** Everything received and not taken yet. */
    public List<String> received() {
        synchronized (stanzas) {
            return new ArrayList<String>(stanzas);
        }
    }

    public void close() {
        try {
            send("<presence type='unavailable'/></stream:stream>");
        } catch (Exception e) {
            // gone already
        }
        try {
            socket.close();
        } catch (Exception e) {
            // closed
        }
    }

    private void open() throws Exception {
        send("<?xml version='1.0'?><stream:stream to='" + HOST
                + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
    }

    /** Splits the stream into top-level stanzas (depth 1 under stream:stream). */
    private void read(Reader in) {
        StringBuilder stanza = new StringBuilder();
        StringBuilder tag = null;
        int depth = 0;
        try {
            for (int c; (c = in.read()) >= 0;) {
                if (tag == null && c == '<') {
                    tag = new StringBuilder();
                }
                if (depth >= 1) {
                    stanza.append((char) c);
                }
                if (tag == null) {
                    continue;
                }
                tag.append((char) c);
                if (c != '>') {
                    continue;
                }
                String t = tag.toString();
                tag = null;
                if (t.startsWith("<?")) {
                    stanza.setLength(0);
                    continue;
                }
                if (t.startsWith("<stream:stream")) {
                    depth = 1;
                    stanza.setLength(0);
                    continue;
                }
                if (t.startsWith("</")) {
                    depth--;
                } else if (!t.endsWith("/>")) {
                    depth++;
                    continue;
                }
                if (depth == 1) {
                    synchronized (stanzas) {
                        stanzas.add(stanza.toString().trim().replace('"', '\''));
                        stanzas.notifyAll();
                    }
                    stanza.setLength(0);
                }
            }
        } catch (Exception e) {
            // socket closed
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
