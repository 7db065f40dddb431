/*
 * Downloads an ad reply on a background thread and, if it carries a return code of 200, takes a
 * banner image URL and terms text from its e5 and e6 attributes. startFetch sets a loading status
 * and spawns the thread. run then parses the reply and passes both values to the midlet's
 * welcomeBanner. It queries the menu with the home panel's country code, percent-encoded by
 * encodeQueryValue. The status is cleared and the stream and connection closed on every path.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import midlet.praaat;

/**
 * Fetches the ad XML on its own thread. Success shows the welcome banner, sets adsTimer and starts
 * the menu loader. Every failure path calls showScreen(0, false).
 */
public final class AdsFetcher implements Runnable {
	private AppController app;
	private String adsUrl;

	public AdsFetcher(AppController app, String adsUrl) {
		this.app = app;
		this.adsUrl = adsUrl;

	}

	public final void startFetch() {
		((praaat) app.getMidlet()).loading.setStatus("Getting Ads");
		// run executes on this new thread, so the caller returns at once; the status set above is
		// cleared in run's finally block.
		new Thread(this).start();
	}

	public final void run() {
		HttpConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = (HttpConnection) Connector.open(adsUrl);

			System.out.println("URL1 ADS MF = " + adsUrl);
			// A non-200 HTTP status goes straight to screen 0 without reading the body; the
			// finally block still closes the connection.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				app.showScreen(0, false);
			} else {
				inputStream = connection.openInputStream();
				InputStreamReader reader = new InputStreamReader(inputStream);
				StringBuffer answer = new StringBuffer();
				int ch = -1;

				// Each char from the reader becomes one char of the reply; InputStreamReader
				// without a charset uses the platform default encoding.
				while ((ch = reader.read()) != -1) {
					answer.append((char) ch);
				}

				if (answer.toString().indexOf("<return_code>200</return_code>") >= 0) {

					// Double quotes become apostrophes so the lookups below, which search for e5='
					// and the like, match values quoted either way.
					String rest = answer.toString().replace('"', '\'');

					// Keeps the text starting 32 characters past the start of the success marker.
					rest = rest.substring(rest.indexOf("<return_code>200</return_code>") + 32);
					// With no "<att" left, indexOf gives -1 and substring throws, which the catch
					// turns into screen 0.
					rest = rest.substring(rest.indexOf("<att"));
					String bannerUrl = null, terms = "Not found";

					// only e5 and e6 are kept; the other values are still cut out,
					// so a value without a closing quote fails the parse
					if (rest.indexOf("e0=") >= 0) {
						rest = rest.substring(rest.indexOf("e0='") + "e0='".length());
						rest.substring(0, rest.indexOf("'"));
					}

					if (rest.indexOf("e1=") >= 0) {
						rest = rest.substring(rest.indexOf("e1='") + "e1='".length());
						rest.substring(0, rest.indexOf("'"));
					}
					if (rest.indexOf("e2=") >= 0) {
						rest = rest.substring(rest.indexOf("e2='") + "e2='".length());
						rest.substring(0, rest.indexOf("'"));
					}
					if (rest.indexOf("e3=") >= 0) {
						rest = rest.substring(rest.indexOf("e3='") + "e3='".length());
						rest.substring(0, rest.indexOf("'"));
					}
					if (rest.indexOf("e4=") >= 0) {
						rest = rest.substring(rest.indexOf("e4='") +  "e4='".length());
						rest.substring(0, rest.indexOf("'"));
					}

					// Each match trims rest past that value's opening quote, so a later key is found
					// only if it comes after the earlier ones.
					if (rest.indexOf("e5=") >= 0) {
						rest = rest.substring(rest.indexOf("e5='") + "e5='".length());
						bannerUrl = rest.substring(0, rest.indexOf("'"));
					}

					if (rest.indexOf("e6=") >= 0) {
						rest = rest.substring(rest.indexOf("e6='") + "e6='".length());
						terms = rest.substring(0, rest.indexOf("'"));
					}

					if (rest.indexOf("e7=") >= 0) {
						rest = rest.substring(rest.indexOf("e7='") + "e7='".length());
						rest.substring(0, rest.indexOf("'"));
					}
					if (rest.indexOf("e8=") >= 0) {
						rest = rest.substring(rest.indexOf("e8='") + "e8='".length());
						rest.substring(0, rest.indexOf("'"));
					}
					if (rest.indexOf("e9=") >= 0) {
						rest = rest.substring(rest.indexOf("e9='") + "e9='".length());
						rest.substring(0, rest.indexOf("'>"));
					}

					((praaat) app.getMidlet()).welcomeBanner(bannerUrl, terms);
					
					
					((praaat) app.getMidlet()).adsTimer = 
		            		new WelcomeTimer(app,	"Invite","Chatter IM is better with friends. Invite your friend now!", 6000, 0);

					// Only the country code goes through encodeQueryValue; the agent id is
					// appended exactly as returned.
					MobileFunLoader menuLoader = new MobileFunLoader(app,"http://www.chatter.example/mobile_service/api.php?m=mobile_fun&c=get_menu&partner_code=PARTNER_CODE&user_id=PARTNER_USER&password=PARTNER_PASSWORD&country_code="+encodeQueryValue(String.valueOf(app.getHomePanel().countryCode))+"&lang_code=id&version=4.2"+app.getAgentId(),0);
					
					menuLoader.start();
				} else {
					app.showScreen(0, false);
				}
			}
		} catch (Exception ex) {
			app.showScreen(0, false);
		} finally {
			((praaat) app.getMidlet()).loading.setStatus("");
			try {
				if (inputStream != null) inputStream.close();
				if (connection != null) connection.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of value, leaving ASCII letters, digits and - _ . ~ as they
	 * are. For example, "a b" becomes "a%20b" and "é" (bytes C3 A9) becomes "%C3%A9".
	 */
	private static String encodeQueryValue(String value)
			throws java.io.UnsupportedEncodingException {
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer out = new StringBuffer();
		String hex = "0123456789ABCDEF";
		for (int i = 0; i < bytes.length; i++) {
			// Masks the signed byte to 0..255, so 0xC3 is 195 rather than -61 and b >> 4 stays a
			// valid index into hex.
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
					|| (b >= '0' && b <= '9') || b == '-' || b == '_'
					|| b == '.' || b == '~') {
				out.append((char) b);
			} else {
				out.append('%');
				out.append(hex.charAt(b >> 4));
				out.append(hex.charAt(b & 0xf));
			}
		}
		return out.toString();
	}
}
