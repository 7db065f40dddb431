/*
 * Fetches a user's contact list from a web service over HTTP on its own thread, parses the XML
 * reply and hands the contacts to the address-book panel. run builds the query from provider,
 * email and password, opens the connection and passes the stream to parseAddressBook.
 * parseAddressBook reads info blocks with parseInfo and then the addressbook entries into
 * addressBook. Server errors, parse errors, connection errors and an empty book all go through
 * showError, which switches to screen 12, stops the shared loading animation and raises an alert
 * over screen.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import midlet.praaat;

public final class AddressBookFetcher implements Runnable {

    private BaseForm screen;
    private AppController controller;
    private FrameAnimation loadingAnimation;
    private String provider;
    private String email;
    private String password;
    /**
     * Collects InviteContact objects in reply order; only parseAddressBook fills it, and the whole
     * vector is then given to the panel.
     */
    private Vector addressBook;

    public AddressBookFetcher(AppController controller, BaseForm screen,
	    FrameAnimation loadingAnimation, String provider, String email, String password) {
	this.controller = controller;
	this.screen = screen;
	this.loadingAnimation = loadingAnimation;
	this.provider = provider;
	this.email = email;
	this.password = password;
	this.addressBook = new Vector();
    }

    public final void run() {
	String address = "http://im.chat.provider.example/import/getAddressBook.php?";
	HttpConnection connection = null;
	InputStream inputStream = null;
	String url = new StringBuffer().append(address).
		append("provider=").append(Message.urlEncode(provider)).
		append("&email=").append(Message.urlEncode(email)).
		append("&password=").append(Message.urlEncode(password)).toString();
	try {
	    System.out.println(address);
	    connection = (HttpConnection) Connector.open(url);
	    // Only a 200 reply is parsed; any other status shows the server's response message and
	    // leaves addressBook empty.
	    if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
		inputStream = connection.openInputStream();
		parseAddressBook(inputStream);
	    } else {
		showError("Connection Error", connection.getResponseMessage(), 12);
	    }
	} catch (Exception e) {
	    showError("Connection Error", e.getMessage(), 12);
	    // finally still runs after this return, so the stream and connection are closed on this
	    // path too.
	    return;
	} finally {
	    // The stream is closed before the connection; a failure while closing raises another
	    // alert, even after a successful parse.
	    try {
		if (inputStream != null) inputStream.close();
		if (connection != null) {
		    connection.close();
		}
	    } catch (Exception e) {
		showError("Connection Error", e.getMessage(), 12);
	    }
	}
    }

    private void parseAddressBook(InputStream in) {
	KXmlParser reader = new KXmlParser();
	boolean errorFlag = false;

	try {
	    reader.setInput(new InputStreamReader(in));

	    reader.next();
	    // If the first event is not the inviter start tag, require throws and the Parsing Error
	    // branch handles it.
	    reader.require(XmlPullParser.START_TAG, null, "inviter");

	    while (reader.next() != XmlPullParser.END_TAG) {
		Hashtable info = parseInfo(reader);
		// An info element with no children leaves this null, and the equals call then throws,
		// which ends in the Connection Error branch.
		String status = (String) info.get("error");

		if (!status.equals("0")) {
		    showError("Error", (String) info.get("status"), 12);
		    errorFlag = true;
		} else {
		    // The session id, provider and account email are stored statically on InviteContact
		    // before any contact entries are read.
		    InviteContact.setSessionId((String) info.get("sessid"));
		    InviteContact.setProvider((String) info.get("provider"));
		    InviteContact.setAccountEmail((String) info.get("email"));
		    String name, email, data;
		    // Each addressbook element must hold data, email and name in exactly this order with
		    // nothing between them, or require throws. Reading stops at the first end tag, which
		    // is the inviter end tag after the last entry.
		    while (reader.next() != XmlPullParser.END_TAG) {
			reader.require(XmlPullParser.START_TAG, null, "addressbook");

			reader.next();
			reader.require(XmlPullParser.START_TAG, null, "data");
			data = reader.nextText();
			reader.require(XmlPullParser.END_TAG, null, "data");

			reader.next();
			reader.require(XmlPullParser.START_TAG, null, "email");
			email = reader.nextText();
			reader.require(XmlPullParser.END_TAG, null, "email");

			reader.next();
			reader.require(XmlPullParser.START_TAG, null, "name");
			name = reader.nextText();
			reader.require(XmlPullParser.END_TAG, null, "name");

			reader.next();
			reader.require(XmlPullParser.END_TAG, null, "addressbook");

			InviteContact contact = new InviteContact(data, email, name);
			addressBook.addElement(contact);
		    }

		    // After the entries the parser already sits on the inviter end tag, so the outer loop
		    // must not advance again.
		    break;
		}
	    }

	    // Both paths must end on the inviter end tag, followed directly by the end of the
	    // document.
	    reader.require(XmlPullParser.END_TAG, null, "inviter");
	    reader.next();
	    reader.require(XmlPullParser.END_DOCUMENT, null, null);

	    // The size check, not errorFlag, decides this, so contacts read after an earlier error
	    // block are still shown. An empty book raises a warning only when no server error was
	    // already reported, so the user sees one alert.
	    if (addressBook.size() > 0) {
		((praaat) controller.getMidlet()).addressBookPanel.setContacts(addressBook);
		controller.showScreen(13, false);
		loadingAnimation.stopAnimation();
	    } else if (addressBook.size() == 0) {
		if (!errorFlag) {
		    showError("Empty", "Address Book is empty", 12);
		}
	    }
	} catch (XmlPullParserException pe) {
	    pe.printStackTrace();
	    showError("Parsing Error", pe.getMessage(), 12);
	} catch (Exception e) {
	    showError("Connection Error", e.getMessage(), 12);
	}
    }

    /**
     * Reads one info element into a map keyed by child tag name, starting on its start tag and
     * leaving the parser on its end tag. Each group starts with error and status, and provider,
     * email and sessid follow only when error is the text 0. For example, error 0 gives all five
     * keys, and error 1 gives only error and status. A second group inside the same info
     * overwrites the first.
     */
    private static Hashtable parseInfo(KXmlParser reader)
	    throws IOException, XmlPullParserException {
	Hashtable map = new Hashtable();

	reader.require(XmlPullParser.START_TAG, null, "info");

	String value;
	while (reader.next() != XmlPullParser.END_TAG) {
	    reader.require(XmlPullParser.START_TAG, null, "error");
	    value = reader.nextText();
	    map.put("error", value);
	    reader.require(XmlPullParser.END_TAG, null, "error");

	    reader.next();
	    reader.require(XmlPullParser.START_TAG, null, "status");
	    map.put("status", reader.nextText());
	    reader.require(XmlPullParser.END_TAG, null, "status");

	    if (value.equals("0")) {
		reader.next();
		reader.require(XmlPullParser.START_TAG, null, "provider");
		map.put("provider", reader.nextText());
		reader.require(XmlPullParser.END_TAG, null, "provider");

		reader.next();
		reader.require(XmlPullParser.START_TAG, null, "email");
		map.put("email", reader.nextText());
		reader.require(XmlPullParser.END_TAG, null, "email");

		reader.next();
		reader.require(XmlPullParser.START_TAG, null, "sessid");
		map.put("sessid", reader.nextText());
		reader.require(XmlPullParser.END_TAG, null, "sessid");
	    }
	}
	reader.require(XmlPullParser.END_TAG, null, "info");

	return map;
    }

    private void showError(String title, String text, int next) {
	// Screen 12 is shown and the animation stopped before the Alert is built; the Alert gets
	// screen in both form slots, and no reference to it is kept.
	controller.showScreen(12, false);
	loadingAnimation.stopAnimation();
	new Alert(true, title, text, screen, screen, 2, controller);
    }
}
