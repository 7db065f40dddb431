/*
 * Downloads session data on a background thread and, if the reply carries a return code of 200,
 * copies nine tagged values into public fields of the home panel. It then downloads the avatar
 * image whose URL is in the avatar tag and calls the midlet's FetchAds. Any failure before that
 * shows screen 3 with an alert naming the cause. The status is cleared and the stream and
 * connection closed on every path.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

import midlet.praaat;

/**
 * Fetches the session on its own thread, stores the results on the home panel, then starts the ad
 * fetch. Failures call showScreen(3, false) and raise an Alert tied to the login screen.
 */
public final class SessionFetcher implements Runnable {
	private AppController app;
	private String sessionUrl;

	public SessionFetcher(AppController app, String sessionUrl) {
		this.app = app;
		this.sessionUrl = sessionUrl;

	}

	public final void startFetch() {
		((praaat) app.getMidlet()).loading.setStatus("Getting Session");
		new Thread(this).start();
	}

	public final void run() {
		HttpConnection connection = null;
		InputStream in = null;
		System.out.println("Fetch Session = " + sessionUrl);
		try {

			// Opening and the status check share one expression, so connection is already assigned
			// when the status is not 200 and the finally block still closes it.
			if ((connection = (HttpConnection) Connector.open(sessionUrl))
					.getResponseCode() == HttpConnection.HTTP_OK) {
				in = connection.openInputStream();
				InputStreamReader reader = new InputStreamReader(in);
				StringBuffer answer = new StringBuffer();
				int ch;
				while ((ch = reader.read()) != -1) {
					answer.append((char) ch);
				}

				if (answer.toString().indexOf("<return_code>200</return_code>") >= 0) {
					// Any double quote inside the values read below comes out as an apostrophe.
					String rest = answer.toString().replace('"', '\'');

					// Keeps the text from 32 characters past the start of the success marker, so
					// tags before it are not found.
					rest = rest.substring(rest.indexOf("<return_code>200</return_code>")
							+ 32);

					// Each tag is looked up anywhere in rest. A missing closing tag makes substring
					// throw, which ends in the generic alert.
					// Fields are stored one by one, so a failure part way through leaves the
					// earlier ones already updated.
					app.getHomePanel().countryCode = rest.substring(rest.indexOf("<country>")
							+ "<country>".length(), rest.indexOf("</country>"));

					app.getHomePanel().userId = rest.substring(rest.indexOf("<usr_id>")
							+ "<usr_id>".length(), rest.indexOf("</usr_id>"));

					app.getHomePanel().sessionId = rest.substring(rest.indexOf("<session>")
							+ "<session>".length(), rest.indexOf("</session>"));

					app.getHomePanel().wapUrl = rest.substring(rest.indexOf("<ads_link>")
							+ "<ads_link>".length(), rest.indexOf("</ads_link>"));

					app.getHomePanel().actionType = rest.substring(rest.indexOf("<ads_type>")
							+ "<ads_type>".length(), rest.indexOf("</ads_type>"));

					app.getHomePanel().popupUrl = rest.substring(rest.indexOf("<ads_text>")
							+ "<ads_text>".length(), rest.indexOf("</ads_text>"));

					app.getHomePanel().smsText = rest.substring(rest.indexOf("<ads_keyword>")
							+ "<ads_keyword>".length(), rest.indexOf("</ads_keyword>"));

					app.getHomePanel().smsNumber = rest.substring(rest.indexOf("<ads_code>")
							+ "<ads_code>".length(), rest.indexOf("</ads_code>"));

					app.getHomePanel().extraText = rest.substring(rest.indexOf("<avatar>")
							+ "<avatar>".length(), rest.indexOf("</avatar>"));

					// An empty avatar tag skips the download and leaves the avatar unchanged.
					if (app.getHomePanel().extraText.length() > 0) {
						StreamConnection avatarConnection = null;
						InputStream avatarIn = null;
						try {
							avatarConnection = (StreamConnection) Connector
									.open(app.getHomePanel().extraText);

							avatarIn = avatarConnection.openInputStream();

							// An exception here or in imageFromStream is swallowed, so a bad
							// avatar never stops the session from going on to FetchAds.
							app.getHomePanel().setAvatar(AppResources.imageFromStream(avatarIn));
						} catch (Exception e) {
						} finally {
							try {
								if (avatarIn != null) avatarIn.close();
								if (avatarConnection != null) avatarConnection.close();
							} catch (Exception e) {
							}
						}
					}

					((praaat) app.getMidlet()).FetchAds();
				} else {
					// HTTP 200 but no success marker; the three failure paths differ only in the
					// alert message.
					app.showScreen(3, false);
					new Alert(true, AppResources.textLines[168], "Getting Session failed", ((praaat) app.getMidlet()).login, ((praaat) app
							.getMidlet()).login, 2, app);
				}
			} else {
				app.showScreen(3, false);
				new Alert(true, AppResources.textLines[168], "Connection failed", ((praaat) app.getMidlet()).login, ((praaat) app.getMidlet()).login,
						2, app);
			}
		} catch (Exception ex) {

			// Any exception above ends here, with textLines[91] as the alert message.
			app.showScreen(3, false);

			new Alert(true, AppResources.textLines[168], AppResources.textLines[91], ((praaat) app.getMidlet()).login,
					((praaat) app.getMidlet()).login, 2, app);
		} finally {
			((praaat) app.getMidlet()).loading.setStatus("");
			try {
				if (in != null) in.close();
				if (connection != null) connection.close();
			} catch (Exception e) {
			}
		}
	}
}
