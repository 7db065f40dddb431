/*
 * Asks the platform to open a URL through the MIDlet, then sends first-time stats; the stats are
 * not sent if the request throws.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

final class UrlLauncher implements Runnable {
	private final String url;
	private final AppController owner;

	UrlLauncher(AppController controller, String url) {
		owner = controller;
		this.url = url;
	}

	public final void run() {
		try {
			owner.getMidlet().platformRequest(url);
			owner.sendFirstTimeStats();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}

	}
}
