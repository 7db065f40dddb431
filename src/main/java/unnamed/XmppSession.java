package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import midlet.PresenceTask;

/**
 * One connection to the chat server: the socket and its streams (SocketConnector opens them), the
 * reader and writer threads, the presence task, the listener the events go to, and what the
 * session keeps while it runs (open conversations, room occupants, the room list).
 * mode 0 logs in; mode 1 registers the account in-band (XEP-0077) and then ends.
 */
public final class XmppSession {

    public static final String RESOURCE = "praaat";

    public StreamConnection connection;
    public InputStream input;
    public OutputStream output;
    public XmppListener handler;
    public XmppReader reader;
    public XmppWriter writer;
    public PresenceTask presence;
    public int mode;

    public String username;
    public String password;
    public String streamId;
    public String jid;
    public boolean authenticated;
    public boolean connected;
    public boolean closed;

    // open conversations by bare address (rooms by room address)
    public Hashtable chats = new Hashtable(4);
    // room address -> Vector of occupant nicks
    public Hashtable rooms = new Hashtable(2);
    // the public rooms from disco#items: addresses, names and occupant counts, in the same order
    public Vector roomIds = new Vector(4, 4);
    public Vector roomNames = new Vector(4, 4);
    public Vector roomCounts = new Vector(4, 4);
    public int pendingRoomInfo;

    public XmppSession(String username, String password, XmppListener handler, int mode) {
	this.username = username;
	this.password = password;
	this.handler = handler;
	this.mode = mode;
    }

    /**
     * Opens the socket and the stream on a new thread (SocketConnector).
     */
    public final void connect() {
	new SocketConnector(this).start();
    }

    public final void send(String xml) {
	if (writer != null) {
	    writer.send(xml);
	}
    }

    /**
     * Ends the stream and closes the socket; the reader then ends too.
     */
    public final synchronized void close() {
	if (closed) {
	    return;
	}
	closed = true;
	if (presence != null) {
	    presence.stop();
	}
	if (writer != null) {
	    writer.send("<presence type='unavailable'/></stream:stream>");
	    writer.stopWriter();
	    try {
		if (Thread.currentThread() != writer) {
		    writer.join();
		}
	    } catch (InterruptedException e) {
	    }
	}
	try {
	    if (input != null) {
		input.close();
	    }
	    if (output != null) {
		output.close();
	    }
	    if (connection != null) {
		connection.close();
	    }
	} catch (Exception e) {
	}
    }

    /**
     * The conversation with a bare address (or a room), made when the first message comes.
     */
    public final ChatContact getChat(String bareAddress, String type) {
	ChatContact chat = (ChatContact) chats.get(bareAddress);
	if (chat == null) {
	    chat = new ThreadMessage(new Vector(), bareAddress, type, "", jid);
	    chats.put(bareAddress, chat);
	}
	return chat;
    }

    public final Vector getOccupants(String room) {
	Vector nicks = (Vector) rooms.get(room);
	if (nicks == null) {
	    nicks = new Vector(4, 4);
	    rooms.put(room, nicks);
	}
	return nicks;
    }
}
