package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

import midlet.praaat;

/**
 * Fetches the session on its own thread, stores the results on the home panel, then starts the ad
 * fetch. Failures call updateItemStyle(3, false) and raise an Alert tied to the login screen.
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
		Thread threadSessionFetch;
		(threadSessionFetch = new Thread(this)).start();
	}

	public final void run() {
		HttpConnection httpConnection = null;
		InputStream in = null;
		System.out.println("Fetch Session = " + sessionUrl);
		try {

			if ((httpConnection = (HttpConnection) Connector.open(sessionUrl))
					.getResponseCode() == 200) {
				in = httpConnection.openInputStream();
				InputStreamReader r = new InputStreamReader(in);
				StringBuffer sb = new StringBuffer();
				int c;
				while ((c = r.read()) != -1) {
					sb.append((char) c);
				}

				if (sb.toString().indexOf("<return_code>200</return_code>") >= 0) {
					String str = sb.toString().replace('"', '\'');

					// Same cut as the ads parse: two characters past the 30-character marker.
					str = str.substring(str.indexOf("<return_code>200</return_code>")
							+ 32);

					// Each tag is looked up anywhere in str. A missing closing tag makes substring
					// throw, which ends in the generic alert.
					String country = str.substring(str.indexOf("<country>")
							+ "<country>".length(), str.indexOf("</country>"));

					// Fields are stored one by one, so a failure part way through leaves the
					// earlier ones already updated.
					app.getHomePanel().countryCode = country;

					String usr_id = str.substring(str.indexOf("<usr_id>")
							+ "<usr_id>".length(), str.indexOf("</usr_id>"));

					app.getHomePanel().userId = usr_id;

					String session = str.substring(str.indexOf("<session>")
							+ "<session>".length(), str.indexOf("</session>"));

					app.getHomePanel().sessionId = session;

					String ads_link = str.substring(str.indexOf("<ads_link>")
							+ "<ads_link>".length(), str.indexOf("</ads_link>"));

					app.getHomePanel().wapUrl = ads_link;

					String ads_type = str.substring(str.indexOf("<ads_type>")
							+ "<ads_type>".length(), str.indexOf("</ads_type>"));
					app.getHomePanel().actionType = ads_type;

					String ads_text = str.substring(str.indexOf("<ads_text>")
							+ "<ads_text>".length(), str.indexOf("</ads_text>"));
					app.getHomePanel().popupUrl = ads_text;

					String ads_keyword = str.substring(str.indexOf("<ads_keyword>")
							+ "<ads_keyword>".length(), str.indexOf("</ads_keyword>"));
					app.getHomePanel().smsText = ads_keyword;

					String ads_code = str.substring(str.indexOf("<ads_code>")
							+ "<ads_code>".length(), str.indexOf("</ads_code>"));
					app.getHomePanel().smsNumber = ads_code;

					String avatar = str.substring(str.indexOf("<avatar>")
							+ "<avatar>".length(), str.indexOf("</avatar>"));

					app.getHomePanel().extraText = avatar;

					// The avatar is optional. An empty URL skips it, and a failed load is ignored
					// without failing the session.
					if (app.getHomePanel().extraText.length() > 0) {
						StreamConnection con = null;
						InputStream inputStream = null;
						try {
							con = (StreamConnection) Connector
									.open(app.getHomePanel().extraText);

							inputStream = con.openInputStream();

							app.getHomePanel().setAvatar(AppResources.imageFromStream(inputStream));
						} catch (Exception e) {
						} finally {
							try {
								if (inputStream != null) inputStream.close();
								if (con != null) con.close();
							} catch (Exception e) {
							}
						}
					}

					((praaat) app.getMidlet()).FetchAds();
				} else {
					app.updateItemStyle(3, false);
					new Alert(true, AppResources.textLines[168], "Getting Session failed", ((praaat) app.getMidlet()).login, ((praaat) app
							.getMidlet()).login, 2, app);
				}
			} else {
				app.updateItemStyle(3, false);
				new Alert(true, AppResources.textLines[168], "Connection failed", ((praaat) app.getMidlet()).login, ((praaat) app.getMidlet()).login,
						2, app);
			}
		} catch (Exception ex) {

			app.updateItemStyle(3, false);

			new Alert(true, AppResources.textLines[168], AppResources.textLines[91], ((praaat) app.getMidlet()).login,
					((praaat) app.getMidlet()).login, 2, app);
		} finally {
			((praaat) app.getMidlet()).loading.setStatus("");
			try {
				if (in != null) in.close();
				if (httpConnection != null) httpConnection.close();
			} catch (Exception e) {
			}
		}
	}
}
