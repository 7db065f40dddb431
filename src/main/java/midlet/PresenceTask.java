package midlet;

import unnamed.XmppListener;
import unnamed.XmppSession;

/**
 * Keeps a logged-in session present: once started (when the roster is in) it announces the
 * user's presence, then sends a whitespace keep-alive every minute so the server and any NAT keep
 * the idle socket open. stop() ends it (logout). A mode 1 session (registration) never starts it.
 */
public final class PresenceTask implements Runnable {

    private static final long KEEP_ALIVE = 60000L;

    private XmppSession session;
    private Thread thread;
    private boolean running;

    public PresenceTask(XmppSession session, XmppListener handler, int mode) {
        // the listener and mode stay on the session, which reports the events itself
        this.session = session;
    }

    public final synchronized void start() {
        if (thread != null || session == null) {
            return;
        }
        running = true;
        session.send("<presence/>"); // before anything the reader thread sends after it
        thread = new Thread(this);
        thread.start();
    }

    public final synchronized void stop() {
        running = false;
        notify();
    }

    public final void run() {
        while (true) {
            synchronized (this) {
                try {
                    wait(KEEP_ALIVE);
                } catch (InterruptedException e) {
                }
                if (!running || session.closed) {
                    return;
                }
            }
            session.send(" ");
        }
    }
}
