/*
 * Opens the XMPP socket on a background thread and wires its streams into the shared XmppSession.
 * The first try connects to serverIp on port 5222 and stores the connection and both streams on
 * the session; if that fails, it reports onConnectFailed and stops. The second try builds the
 * reader and writer, starts the writer, sends the opening stream header and creates the presence
 * task. It then starts the reader and, when session.mode is 1, calls Registration.register.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import midlet.PresenceTask;

public final class SocketConnector extends Thread {

    private StreamConnection connection = null;
    private XmppSession session = null;

    public SocketConnector(XmppSession session) {
	this.session = session;
    }

    public final void run() {
	StringBuffer stringBuffer = new StringBuffer(16);
	stringBuffer.append("socket://").append(AppState.serverIp).append(":5222");
	String url = stringBuffer.toString().trim();
	System.out.println(url);
	// open xmpp stream here.
	try {
	    connection = (StreamConnection) Connector.open(url);
	    InputStream in = connection.openInputStream();
	    OutputStream out = connection.openOutputStream();

	    // These session fields are set before the second block builds the reader and writer from
	    // them.
	    session.connection = connection;
	    session.input = in;
	    session.output = out;

	    System.out.println("Connection Success");
	} catch (Exception ex) {
	    System.out.println("Connection Failed:" + ex.getMessage());
	    session.handler.onConnectFailed();
	    return;
	}
	try {
	    // create listener, xml reader and writer objects.
	    ConnectionListener connListener = new ConnectionListener(session, session);
	    session.reader = new XmppReader(session.input, connListener, session);
	    session.writer = new XmppWriter(session.output, session);
	    // The writer is started and published in AppState before the stream header is sent through
	    // it.
	    session.writer.start();
	    AppState.writer = session.writer;
	    stringBuffer = new StringBuffer(64);
	    stringBuffer.append("<?xml version='1.0'?><stream:stream to='").append(AppState.serverHost).
		    append("'").append(" xmlns='jabber:client'").
		    append(" xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
	    session.writer.send(stringBuffer.toString());
	    session.presence = new PresenceTask(session, session.handler, session.mode);
	    // The reader starts only after the header has been sent and the presence task is set on
	    // the session.
	    session.reader.start();
	    if (session.mode == 1) {
		Registration.register(null, null, AppState.serverHost);
	    }
	} catch (Exception ex) {
	    System.err.println(new StringBuffer().append("Stream Init Error ").append(ex).toString());
	    // A setup failure closes the session, which holds the open socket, before reporting
	    // onConnectFailed.
	    session.close();
	    session.handler.onConnectFailed();
	    return;
	}
    }
}
