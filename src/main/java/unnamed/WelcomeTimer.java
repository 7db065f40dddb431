/*
 * Counts one-second waits on its own thread. At the sixth tick it acts once on the item selected
 * in the welcome screen's list: action 1 opens a SubscribeScreen for it, action 2 sends a
 * LinkRequest, and any other value does nothing. Nothing happens when there are no downloads.
 * After acting, the loop ends.
 */
package unnamed;

import midlet.praaat;

public final class WelcomeTimer implements Runnable {
	private AppController owner;
	private int timeoutMillis;
	private int action;
	private Thread thread;
	private boolean stopped;

	public WelcomeTimer(AppController controller, String title, String text, int delay, int action) {
		owner = controller;
		timeoutMillis = 6000;
		this.action = action;
	}

	public final void run() {
		int seconds = 0;

		do {
			try {
				synchronized (this) {
					this.wait(1000L);
				}
			} catch (Exception e) {
				System.out.println(e);
			}
			// stop, or a stop and a new start, ends this thread before it counts the tick
			if (thread != Thread.currentThread()) {
				break;
			}

			++seconds;
			// Equality test: with 6000 ms this is true only when seconds is 6, so the timeout must
			// be a whole number of seconds.
			if (seconds * 1000 == timeoutMillis) {
				LinkRequest request;
				DownloadScreen welcome;
				if (action != 0) {
					if (action == 1) {
						welcome = ((praaat) owner.getMidlet()).welcome;
						if (welcome.downloads.size() > 0) {
							LabelItem item = (LabelItem) welcome.contentPanel.getSelectedItem();
							new SubscribeScreen(item.getText(), item.tag, Integer.toString(item.downloadId), owner, welcome);
						}
					} else if (action == 2) {
						welcome = ((praaat) owner.getMidlet()).welcome;
						if (welcome.downloads.size() > 0) {
							LabelItem item = (LabelItem) welcome.contentPanel.getSelectedItem();
							request = new LinkRequest(item.tag, Integer.toString(item.downloadId));
							request.send();
						}
					}
				}

				// thread stays set when the loop ends this way, so start does nothing more until
				// stop is called.
				stopped = true;
			}
		} while (!stopped);

	}

	public final void start() {
		if (thread == null) {
			thread = new Thread(this);
			stopped = false;
			thread.start();
		}

	}

	/**
	 * The running thread is not woken here; it exits after its current wait of up to one second,
	 * when it sees thread has changed.
	 */
	public final void stop() {
		stopped = true;
		thread = null;
	}
}
