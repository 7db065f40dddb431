package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The send queue of an XMPP session: send(String) queues XML text, and this thread writes it to
 * the socket in order, as UTF-8. AppState.writer points at the running session's writer.
 */
public final class XmppWriter extends Thread {

    private OutputStream output;
    private XmppSession session;
    private Vector queue;
    private boolean running;

    public XmppWriter(OutputStream output, XmppSession session) {
	this.output = output;
	this.session = session;
	queue = new Vector(8, 4);
	running = true;
    }

    /**
     * Queues XML text for the server.
     */
    public final void send(String xml) {
	synchronized (queue) {
	    queue.addElement(xml);
	    queue.notify();
	}
    }

    public final void stopWriter() {
	synchronized (queue) {
	    running = false;
	    queue.notify();
	}
    }

    public final void run() {
	String xml;
	while (true) {
	    synchronized (queue) {
		while (running && queue.size() == 0) {
		    try {
			queue.wait();
		    } catch (InterruptedException e) {
		    }
		}
		if (queue.size() == 0) {
		    return;
		}
		xml = (String) queue.elementAt(0);
		queue.removeElementAt(0);
	    }
	    try {
		output.write(xml.getBytes("UTF-8"));
		output.flush();
		if (xml.indexOf("<auth ") < 0 && xml.indexOf("<password>") < 0) {
		    System.out.println("SENT: " + xml);
		}
	    } catch (IOException e) {
		System.out.println("Write failed: " + e.getMessage());
		session.close();
		return;
	    }
	}
    }
}
