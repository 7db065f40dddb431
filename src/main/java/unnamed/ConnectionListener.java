/*
 * Routes each parsed element by name to a handler that updates the shared session state
 * (authenticated, connected, jid, room lists, occupants, chats) and raises events on the answering
 * session's handler. Login runs as a chain keyed by replies: stream features start PLAIN or
 * iq:auth, a SASL success reopens the stream, the second features trigger bind1, its result sends
 * sess1, and that result (or an auth1 result) calls loggedIn, which asks for roster1 and vc1.
 * Rooms are listed by disco#items and counted through one info query per room.
 */
package unnamed;

import java.util.Vector;

/**
 * Handles what XmppReader parses: drives the in-band registration (mode 1) or the login (SASL PLAIN or
 * the legacy jabber:iq:auth, resource binding), loads the roster and the user's vCard, and turns
 * every stanza into XmppListener events on the session's handler. Constructed with the session
 * whose state it keeps and the session whose handler and writer it answers through (SocketConnector
 * passes the same session twice).
 */
public final class ConnectionListener {

    private XmppSession session;
    private XmppSession stream;

    public ConnectionListener(XmppSession session, XmppSession stream) {
	this.session = session;
	this.stream = stream;
    }

    /**
     * Unknown element names are ignored, and any exception thrown by a handler is printed and
     * dropped here, so it never reaches the reader that called onNode.
     */
    public final void onNode(XmlNode node) {
	try {
	    if (node.name.equals("message")) {
		onMessage(node);
	    } else if (node.name.equals("presence")) {
		onPresence(node);
	    } else if (node.name.equals("iq")) {
		onIq(node);
	    } else if (node.name.equals("stream:features")) {
		onFeatures(node);
	    } else if (node.name.equals("success")) {
		// SASL done: a new stream on the same socket
		session.authenticated = true;
		// The reader is restarted before the new stream header goes out, because the server
		// replies with a fresh stream. Since authenticated is now true, the features that arrive
		// on it lead onFeatures to bind a resource instead of logging in again.
		stream.reader.restart();
		stream.send(new StringBuffer("<?xml version='1.0'?><stream:stream to='").append(AppState.serverHost)
			.append("' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>").toString());
	    } else if (node.name.equals("failure")) {
		loginFailed(node);
	    } else if (node.name.equals("stream:error")) {
		onStreamError(node);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The stream ended (e == null) or broke.
     */
    public final void onStreamEnd(Exception e) {
	// The closed flag is read before close() so that an end after the session was already closed
	// (by a login, registration or stream error) raises no second event. Otherwise a session that
	// had logged in reports onDisconnected, and one that never did reports a connection error,
	// with a made-up exception when e is null.
	boolean wasClosed = session.closed;
	session.close();
	if (wasClosed) {
	    return;
	}
	if (session.connected) {
	    session.connected = false;
	    stream.handler.onDisconnected();
	} else {
	    stream.handler.onConnectionError(e == null ? new Exception("Connection closed") : e, true);
	}
    }

    private void onFeatures(XmlNode node) {
	// After authentication the features belong to the second stream; a bind request goes out only
	// when the server offers bind.
	if (session.authenticated) {
	    if (node.getChild("bind") != null) {
		stream.send("<iq type='set' id='bind1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
			+ XmppSession.RESOURCE + "</resource></bind></iq>");
	    }
	    return;
	}
	// a mode 1 session registers and does not log in
	if (session.mode != 1) {
	    // A missing mechanisms element reaches authenticate as null, which then falls back to
	    // iq:auth.
	    authenticate(node.getChild("mechanisms"));
	}
    }

    private void authenticate(XmlNode mechanisms) {
	// PLAIN is used if any mechanism child carries that text, wherever it appears in the list.
	boolean plain = false;
	if (mechanisms != null) {
	    for (int i = 0; i < mechanisms.children.size(); i++) {
		if ("PLAIN".equals(((XmlNode) mechanisms.children.elementAt(i)).text)) {
		    plain = true;
		}
	    }
	}
	if (plain) {
	    byte[] user = utf8(session.username);
	    byte[] pass = utf8(session.password);
	    // The SASL PLAIN message is an empty authorization id, NUL, user, NUL, password, and the
	    // new array's zero bytes supply the NULs. For user "ab" and password "xyz" the array is 7
	    // bytes: 0, a, b, 0, x, y, z.
	    byte[] auth = new byte[user.length + pass.length + 2];
	    System.arraycopy(user, 0, auth, 1, user.length);
	    System.arraycopy(pass, 0, auth, user.length + 2, pass.length);
	    stream.send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + Base64Codec.encode(auth) + "</auth>");
	} else {
	    // legacy jabber:iq:auth (XEP-0078)
	    stream.send("<iq type='set' id='auth1'><query xmlns='jabber:iq:auth'><username>" + Message.escape(session.username)
		    + "</username><password>" + Message.escape(session.password) + "</password><resource>"
		    + XmppSession.RESOURCE + "</resource></query></iq>");
	}
    }

    /**
     * Falls back to the platform's default encoding if UTF-8 is not supported.
     */
    private static byte[] utf8(String s) {
	try {
	    return s.getBytes("UTF-8");
	} catch (java.io.UnsupportedEncodingException e) {
	    return s.getBytes();
	}
    }

    private void loginFailed(XmlNode node) {
	// The reason is the name of the first child element (the SASL condition, or the first child of
	// an iq error), and "not-authorized" is used when there are no children.
	String reason = node.children.size() > 0 ? ((XmlNode) node.children.elementAt(0)).name : "not-authorized";
	session.close();
	stream.handler.onConnectionError(new Exception(reason), true);
    }

    /** Logged in: roster and own vCard are asked for; the presence task starts with the roster. */
    private void loggedIn() {
	// connected is set first so that a later stream end is reported as a disconnect rather than a
	// connection error. The replies to roster1 and vc1 are handled in onIq.
	session.connected = true;
	stream.handler.onConnected();
	stream.send("<iq type='get' id='roster1'><query xmlns='jabber:iq:roster'/></iq>");
	stream.send("<iq type='get' id='vc1'><vCard xmlns='vcard-temp'/></iq>");
    }

    private void onStreamError(XmlNode node) {
	// The conflict check wins over everything else, so a login from elsewhere raises onOtherLogin
	// even before login finished. wasConnected is captured before connected is cleared so that the
	// choice between onDisconnected and onConnectionError still sees the old state.
	boolean conflict = node.getChild("conflict") != null;
	String reason = node.children.size() > 0 ? ((XmlNode) node.children.elementAt(0)).name : "stream error";
	boolean wasConnected = session.connected;
	session.connected = false;
	session.close();
	if (conflict) {
	    stream.handler.onOtherLogin();
	} else if (wasConnected) {
	    stream.handler.onDisconnected();
	} else {
	    stream.handler.onConnectionError(new Exception(reason), true);
	}
    }

    // ------------------------------------------------------------------ iq

    private void onIq(XmlNode node) {
	// Requests (get or set) go to onIqRequest, and replies without an id are ignored. The
	// remaining replies are matched by id, with the fixed ids checked before the disco#items
	// namespace and the "info" prefix that onDiscoItems uses.
	String type = node.getAttribute("type");
	String id = node.getAttribute("id");
	String from = node.getAttribute("from");
	if ("get".equals(type) || "set".equals(type)) {
	    onIqRequest(node, type, id, from);
	    return;
	}
	if (id == null) {
	    return;
	}
	boolean ok = "result".equals(type);
	if (id.equals(Registration.FORM_ID)) {
	    if (ok) {
		// The registration form arrived, so the account details are submitted to the sender, or to
		// the server host when the reply has no from.
		Registration.register(session.username, session.password, from == null ? AppState.serverHost : from);
	    } else {
		registrationFailed(node);
	    }
	} else if (id.equals(Registration.SUBMIT_ID)) {
	    // A missing from or one equal to the server host means registration on the chat server
	    // itself; any other sender is treated as a gateway.
	    if (from == null || from.equals(AppState.serverHost)) {
		// the account on the chat server (mode 1) is made: the session ends
		if (ok) {
		    session.close();
		} else {
		    registrationFailed(node);
		}
	    } else if (ok) {
		// registered with an IM gateway: sign in to it
		stream.send("<presence to='" + from + "'/>");
	    } else {
		stream.handler.onError(new Message(node));
	    }
	} else if (id.equals("auth1")) {
	    if (ok) {
		session.authenticated = true;
		// iq:auth binds no jid, so the full jid is built here; onPresence compares senders against
		// it to drop the user's own presence.
		session.jid = session.username + "@" + AppState.serverHost + "/" + XmppSession.RESOURCE;
		loggedIn();
	    } else {
		loginFailed(errorOf(node));
	    }
	} else if (id.equals("bind1")) {
	    XmlNode bind = node.getChild("bind");
	    if (bind != null && bind.getChild("jid") != null) {
		// The server-assigned full jid replaces any earlier one; session establishment follows,
		// and only the sess1 result completes the SASL login.
		session.jid = bind.getChild("jid").text;
	    }
	    stream.send("<iq type='set' id='sess1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>");
	} else if (id.equals("sess1")) {
	    loggedIn();
	} else if (id.equals("roster1")) {
	    XmlNode query = node.getChild("query");
	    if (query != null) {
		for (int i = 0; i < query.children.size(); i++) {
		    rosterItem((XmlNode) query.children.elementAt(i));
		}
	    }
	    // Presence starts only after every roster item is in the entry table, and then the
	    // roster-loaded event fires.
	    session.presence.start();
	    stream.handler.onRosterLoaded();
	} else if (id.equals("vc1")) {
	    XmlNode vcard = node.getChild("vCard");
	    XmlNode photo = vcard == null ? null : vcard.getChild("PHOTO");
	    XmlNode binval = photo == null ? null : photo.getChild("BINVAL");
	    // The own avatar is set only when BINVAL has non-blank text and a current user exists; a
	    // vCard without a photo changes nothing.
	    if (binval != null && binval.text.trim().length() > 0 && AppState.currentUser != null) {
		AppState.currentUser.setAvatar(Base64Codec.decode(binval.text));
		stream.handler.onSetAvatar();
	    }
	} else if (node.getChild("query") != null
		&& "http://jabber.org/protocol/disco#items".equals(node.getChild("query").getAttribute("xmlns"))) {
	    onDiscoItems(node, from);
	} else if (id.startsWith("info")) {
	    onRoomInfo(node, from);
	} else if ("error".equals(type)) {
	    stream.handler.onError(new Message(node));
	}
    }

    /**
     * Returns the error child so that loginFailed reads its condition; without one it returns the
     * iq itself, whose first child's name becomes the reason.
     */
    private static XmlNode errorOf(XmlNode node) {
	XmlNode error = node.getChild("error");
	return error == null ? node : error;
    }

    private void registrationFailed(XmlNode node) {
	String reason = "registration failed";
	XmlNode error = node.getChild("error");
	// The reason is the first child of the error element, such as its condition, and "registration
	// failed" is used when there is none.
	if (error != null && error.children.size() > 0) {
	    reason = ((XmlNode) error.children.elementAt(0)).name;
	}
	session.close();
	stream.handler.onConnectionError(new Exception(reason), true);
    }

    private void onIqRequest(XmlNode node, String type, String id, String from) {
	XmlNode query = node.getChild("query");
	String ns = query == null ? null : query.getAttribute("xmlns");
	// A roster push applies every item and is then acknowledged with a result carrying the same
	// id; ns is non-null only when query exists.
	if ("set".equals(type) && "jabber:iq:roster".equals(ns)) {
	    // roster push
	    for (int i = 0; i < query.children.size(); i++) {
		rosterItem((XmlNode) query.children.elementAt(i));
	    }
	    stream.send("<iq type='result' id='" + id + "'/>");
	    return;
	}
	// A ping gets an empty result, and every other get or set gets a cancel error, so each request
	// receives an answer.
	if (node.getChild("ping") != null) {
	    stream.send("<iq type='result' id='" + id + "'" + (from == null ? "" : " to='" + from + "'") + "/>");
	    return;
	}
	stream.send("<iq type='error' id='" + id + "'" + (from == null ? "" : " to='" + from + "'")
		+ "><error type='cancel'><feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
    }

    private void rosterItem(XmlNode item) {
	String jid = item.getAttribute("jid");
	// Only addresses containing '@' are kept, so a jid that is only a domain is skipped.
	if (jid == null || jid.indexOf('@') < 0) {
	    // a server or gateway item is no friend
	    return;
	}
	UserAddress user = new UserAddress(jid, Base64.toStatus("unavailable"));
	// A remove deletes by bare address. Otherwise an entry already in the table is reused, so a
	// push keeps its known status and changes only the group; a missing or empty group becomes
	// "unfiled".
	if ("remove".equals(item.getAttribute("subscription"))) {
	    AppState.entryTable.remove(user.getBareAddress());
	    return;
	}
	UserAddress known = (UserAddress) AppState.entryTable.get(user.getBareAddress());
	if (known != null) {
	    user = known;
	}
	XmlNode group = item.getChild("group");
	user.group = group == null || group.text.length() == 0 ? "unfiled" : group.text;
	AppState.addEntry(user);
    }

    // ------------------------------------------------------------------ rooms

    private void onDiscoItems(XmlNode node, String from) {
	XmlNode query = node.getChild("query");
	// A sender without '@' is the room service and its items are rooms; a sender with '@' is a
	// room and its items are occupants; a null sender does nothing.
	if (from != null && from.indexOf('@') < 0) {
	    // the room service: the public rooms, then each room's occupant count
	    session.roomIds.removeAllElements();
	    session.roomNames.removeAllElements();
	    session.roomCounts.removeAllElements();
	    for (int i = 0; i < query.children.size(); i++) {
		XmlNode item = (XmlNode) query.children.elementAt(i);
		String room = item.getAttribute("jid");
		String name = item.getAttribute("name");
		session.roomIds.addElement(room);
		session.roomNames.addElement(name == null ? UserAddress.extractNode(room) : name);
		// Each count starts at "0" until that room's info reply fills it in.
		session.roomCounts.addElement("0");
	    }
	    // roomList now refers to the same Vector as roomIds, so later changes to the room ids show
	    // in both.
	    AppState.roomList = session.roomIds;
	    // pendingRoomInfo counts the outstanding info queries: with no rooms the update fires at
	    // once; with 3 rooms the ids info0, info1 and info2 go out, and onRoomInfo fires the
	    // update after the third answer.
	    session.pendingRoomInfo = session.roomIds.size();
	    if (session.pendingRoomInfo == 0) {
		stream.handler.onRoomListUpdate();
	    }
	    for (int i = 0; i < session.roomIds.size(); i++) {
		stream.send("<iq type='get' id='info" + i + "' to='" + session.roomIds.elementAt(i)
			+ "'><query xmlns='http://jabber.org/protocol/disco#info'/></iq>");
	    }
	} else if (from != null) {
	    // a room: its guests, as far as the room tells them and as seen in its presence
	    Vector guests = new Vector(4, 4);
	    // Guests seen in presence are copied first, so the occupant list is not changed, and nicks
	    // from the reply are added only if they are not already there.
	    Vector seen = session.getOccupants(UserAddress.stripResource(from));
	    for (int i = 0; i < seen.size(); i++) {
		guests.addElement(seen.elementAt(i));
	    }
	    for (int i = 0; query != null && i < query.children.size(); i++) {
		String nick = ((XmlNode) query.children.elementAt(i)).getAttribute("name");
		if (nick != null && !guests.contains(nick)) {
		    guests.addElement(nick);
		}
	    }
	    stream.handler.onGuestList(guests);
	}
    }

    private void onRoomInfo(XmlNode node, String from) {
	// An unknown room or a reply without a form leaves the counts as they were, but the pending
	// count still drops, including for error replies with an info id.
	int index = session.roomIds.indexOf(from);
	XmlNode query = node.getChild("query");
	XmlNode form = query == null ? null : query.getChild("x");
	if (index >= 0 && form != null) {
	    for (int i = 0; i < form.children.size(); i++) {
		XmlNode field = (XmlNode) form.children.elementAt(i);
		if ("muc#roominfo_occupants".equals(field.getAttribute("var")) && field.getChild("value") != null) {
		    session.roomCounts.setElementAt(field.getChild("value").text, index);
		}
	    }
	}
	session.pendingRoomInfo--;
	if (session.pendingRoomInfo == 0) {
	    stream.handler.onRoomListUpdate();
	}
    }

    // ------------------------------------------------------------------ presence

    private void onPresence(XmlNode node) {
	String from = node.getAttribute("from");
	String type = node.getAttribute("type");
	// Presence without a sender, or from the user's own full jid, is ignored.
	if (from == null || from.equals(session.jid)) {
	    return;
	}
	if ("error".equals(type)) {
	    stream.handler.notifyPresenceError(from);
	    return;
	}
	XmlNode muc = node.findChild("x", "xmlns", "http://jabber.org/protocol/muc#user");
	if (muc != null || from.indexOf("@conference.") >= 0) {
	    String room = UserAddress.stripResource(from);
	    int slash = from.indexOf('/', from.indexOf('@'));
	    String nick = slash < 0 ? "" : from.substring(slash + 1);
	    Vector nicks = session.getOccupants(room);
	    if ("unavailable".equals(type)) {
		nicks.removeElement(nick);
		// Status code 110 marks the user's own leave. Then the occupant list is cleared and no
		// leave event is raised.
		if (muc == null || muc.findChild("status", "code", "110") == null) { // not the echo of the user's own leave
		    stream.handler.onLeaveChat(room, nick);
		} else { // the user left: the next join starts from what the room reports
		    nicks.removeAllElements();
		}
	    } else if (!nicks.contains(nick)) {
		nicks.addElement(nick);
		stream.handler.onJoinChat(room, nick);
	    }
	    return;
	}
	UserAddress contact = new UserAddress(from, "");
	XmlNode status = node.getChild("status");
	contact.message = status == null ? "" : status.text;
	String value;
	// Without a type, show maps "away" and "xa" to away and "dnd" to dnd, and anything else,
	// including no show, to online. Any type such as unavailable or subscribe is used as it
	// stands.
	if (type == null) {
	    XmlNode show = node.getChild("show");
	    String s = show == null ? "" : show.text;
	    if (s.equals("away") || s.equals("xa")) {
		value = "away";
	    } else if (s.equals("dnd")) {
		value = "dnd";
	    } else {
		value = "online";
	    }
	} else {
	    value = type;
	}
	if ("subscribed".equals(value) || "unsubscribed".equals(value) || "subscribe".equals(value)) {
	    contact.setDisplayName(Base64.toStatus(value));
	}
	stream.handler.onPresenceChange(contact, value);
    }

    // ------------------------------------------------------------------ messages

    private void onMessage(XmlNode node) {
	String from = node.getAttribute("from");
	String type = node.getAttribute("type");
	if (from == null) {
	    return;
	}
	// Messages are handled in order: errors, room invitations (the inviter falls back to the room
	// sender), direct invitations, bodiless composing notices for chats that already exist, server
	// or gateway text, then chat messages.
	if ("error".equals(type)) {
	    stream.handler.onError(new Message(node));
	    return;
	}
	XmlNode muc = node.findChild("x", "xmlns", "http://jabber.org/protocol/muc#user");
	if (muc != null && muc.getChild("invite") != null) {
	    String inviter = muc.getChild("invite").getAttribute("from");
	    stream.handler.onInvitation(inviter == null ? from : inviter, UserAddress.stripResource(from));
	    return;
	}
	XmlNode direct = node.findChild("x", "xmlns", "jabber:x:conference");
	if (direct != null && direct.getAttribute("jid") != null) {
	    stream.handler.onInvitation(from, direct.getAttribute("jid"));
	    return;
	}
	XmlNode body = node.getChild("body");
	String bare = UserAddress.stripResource(from);
	if (body == null) {
	    if (node.getChild("composing") != null && session.chats.get(bare) != null) {
		stream.handler.onComposing((ChatContact) session.chats.get(bare));
	    }
	    return;
	}
	if (from.indexOf('@') < 0) {
	    // from the server or a gateway itself
	    stream.handler.onJudMessage(body.text);
	    return;
	}
	// This is checked before getChat, so the first message from a bare address raises
	// onNewConversation and later ones raise onMessage. Any type other than groupchat is treated
	// as chat.
	boolean isNew = session.chats.get(bare) == null;
	ChatContact chat = session.getChat(bare, "groupchat".equals(type) ? "groupchat" : "chat");
	chat.addMessage(new Message(node));
	if (isNew) {
	    stream.handler.onNewConversation(chat);
	} else {
	    stream.handler.onMessage(chat);
	}
    }
}
