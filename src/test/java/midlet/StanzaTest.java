/*
 * Feeds canned XML streams through the app's own reader and listener and checks the listener
 * events they trigger. Each read builds a fresh session, wraps the given stanzas in a stream
 * element, and runs the reader to the end of the stream on the calling thread. A recording proxy
 * appends one line per event to the shared events list. A test can therefore call read several
 * times and compare the combined sequence once at the end.
 */
package midlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import unnamed.ChatContact;
import unnamed.ConnectionListener;
import unnamed.Message;
import unnamed.UserAddress;
import unnamed.XmppListener;
import unnamed.XmppReader;
import unnamed.XmppSession;

/**
 * The stanza parsing and event dispatch the chat rests on: XmppReader parses what the server
 * sends with kXML, ConnectionListener turns each stanza into the XmppListener events recorded here.
 */
public class StanzaTest {

    /**
     * Filled by the proxy; each test method gets a new instance, so the list starts empty.
     */
    private final List<String> events = new ArrayList<String>();

    /** Reads the stream into a session of that mode (logged in when connected) to its end. */
    private XmppSession read(int mode, boolean connected, String stanzas) throws Exception {
        // Each event is recorded as its method name and arguments: a UserAddress as bare
        // address|message, a ChatContact by its name, an Exception by its message, anything else
        // by toString.
        XmppListener recorder = (XmppListener) Proxy.newProxyInstance(XmppListener.class.getClassLoader(),
                new Class[] {XmppListener.class}, (proxy, method, args) -> {
                    StringBuilder e = new StringBuilder(method.getName());
                    // args is null for no-argument events such as onOtherLogin.
                    for (Object a : args == null ? new Object[0] : args) {
                        e.append(' ').append(a instanceof UserAddress ? ((UserAddress) a).getBareAddress() + "|" + ((UserAddress) a).message
                                : a instanceof ChatContact ? ((ChatContact) a).contactName
                                : a instanceof Exception ? ((Exception) a).getMessage() : a);
                    }
                    events.add(e.toString());
                    return null;
                });
        XmppSession session = new XmppSession("ann", "pw", recorder, mode);
        // The app's own full jid, so that the presence from ann@h/praaat produces no event.
        session.jid = "ann@h/praaat";
        // Picks how the end of the stream is reported: onConnectionError when not connected,
        // onDisconnected when connected.
        session.connected = connected;
        String stream = "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='s1'>"
                + stanzas + "</stream:stream>";
        // run() works on this thread, so every event is recorded before read returns.
        new XmppReader(new ByteArrayInputStream(stream.getBytes("UTF-8")), new ConnectionListener(session, session), session).run();
        return session;
    }

    @Test
    public void messagesPresenceRoomsAndInvitationsBecomeEvents() throws Exception {
        XmppSession session = read(0, true,
                "<message from='bob@h/r' type='chat'><body>hi &lt;dice&gt;4&lt;/dice&gt; :)</body></message>"
                + "<message from='bob@h/r' type='chat'><composing xmlns='http://jabber.org/protocol/chatstates'/></message>"
                + "<message from='bob@h/r' type='chat'><body>again</body></message>"
                + "<presence from='ann@h/praaat'/>"
                + "<presence from='cat@h/r'><show>xa</show><status>out</status></presence>"
                + "<presence from='cat@h/r'><x/><show>dnd</show></presence>"
                + "<presence from='cat@h' type='subscribe'/>"
                + "<presence from='lobby@conference.h/bob'><x xmlns='http://jabber.org/protocol/muc#user'/></presence>"
                + "<presence from='lobby@conference.h/bob'><x xmlns='http://jabber.org/protocol/muc#user'/></presence>"
                + "<presence from='lobby@conference.h/bob' type='unavailable'/>"
                + "<message from='lobby@conference.h'><x xmlns='http://jabber.org/protocol/muc#user'><invite from='dan@h/r'/></x></message>"
                + "<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
        // The first chat body opens a conversation instead of raising onMessage. The second
        // presence from cat has no status, so its message part is empty. The repeated room
        // presence announces bob only once. The stream conflict error becomes onOtherLogin.
        assertEquals(Arrays.asList("onNewConversation bob@h", "onComposing bob@h", "onMessage bob@h",
                "onPresenceChange cat@h|out away", "onPresenceChange cat@h| dnd", "onPresenceChange cat@h| subscribe",
                "onJoinChat lobby@conference.h bob", "onLeaveChat lobby@conference.h bob",
                "onInvitation dan@h/r lobby@conference.h", "onOtherLogin"), events);
        // the body keeps its markup whole
        assertEquals("hi <dice>4</dice> :)", ((Message) ((ChatContact) session.chats.get("bob@h")).messages.elementAt(0)).getBody());
    }

    @Test
    public void refusalsAndStreamEndsBecomeErrors() throws Exception {
        // In mode 0 a SASL failure is reported by the name of its condition element.
        read(0, false, "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
        // In mode 1, a registration iq error is reported by its condition, here conflict.
        read(1, false, "<iq id='reg2' type='error'><error type='cancel'><conflict xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        // An empty stream while not connected ends in "Connection closed".
        read(0, false, "");
        read(0, true, "");
        assertEquals(Arrays.asList("onConnectionError not-authorized true", "onConnectionError conflict true",
                "onConnectionError Connection closed true", "onDisconnected"), events);
    }
}
