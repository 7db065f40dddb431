/*
 * Sends an invitation request on its own thread. run() builds a URL-encoded form and POSTs it; the
 * form holds the import provider, session, account email, subject, a body embedding the user's id,
 * the user id, the country and the chosen contacts. A 200 reply goes to parseResponse. Each
 * outcome, whether success, server error, parse failure or exception, is reported through
 * showResult over the form. The provider, session and account email come from static getters on
 * InviteContact, so they must be set before the thread starts.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class InvitePoster implements Runnable {
    private AppController appController;
    private BaseForm form;
    private FrameAnimation animation;
    private Vector contacts;
    private String message;

    public InvitePoster(AppController appController, BaseForm form, FrameAnimation animation, Vector inviteContacts, String inviteMessage) {
        this.appController = appController;
        this.form = form;
        this.animation = animation;
        this.contacts = inviteContacts;
        this.message = inviteMessage;
    }

    public final void run() {
        System.out.println("starting posting");
        String url = "http://im.chat.example/import/sendMail.php";
        HttpConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuffer params = new StringBuffer();
            // A missing or empty subject is replaced by a default text, and the field keeps that
            // text for any later run.
            if (message == null || message.length() == 0) message = "A friend has sent you a message: Hi, see something new that I've found on Zentro IM. It is free download.";
            String msgBody = "Hi, see what I have found on Zentro Game Community! Now i can chat, play games and have fun for FREE with Zentro IM Pro Messenger at http://www.zentro.example/register/" + appController.getHomePanel().userId;
            // The lowercased provider name is searched for each known name in the order written,
            // and the first match picks the suffix: "hotmail/msn" hits "msn" before "hotmail" and
            // gets "/msn". No match adds nothing, and a null provider throws and ends as a
            // Connection Error.
            if (InviteContact.getProvider().toLowerCase().indexOf("facebook") >= 0) {
                msgBody += "/fbk";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("yahoo") >= 0) {
                msgBody += "/yah";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("msn") >= 0) {
                msgBody += "/msn";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("hotmail") >= 0) {
                msgBody += "/hot";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("aol") >= 0) {
                msgBody += "/aol";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("gmail") >= 0) {
                msgBody += "/gma";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("friendster") >= 0) {
                msgBody += "/fri";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("twitter") >= 0) {
                msgBody += "/twi";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("flickr") >= 0) {
                msgBody += "/fli";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("myspace") >= 0) {
                msgBody += "/mys";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("orkut") >= 0) {
                msgBody += "/ork";
            } else if (InviteContact.getProvider().toLowerCase().indexOf("sms") >= 0) {
                msgBody += "/sms";
            }
            msgBody += " With the IM, I can be online anywhere, anytime. See you there.";
            // Every value passes through Message.urlEncode, so an & or = in user text cannot split
            // a form field.
            params.append("provider=").append(Message.urlEncode(InviteContact.getProvider()));
            params.append("&session_id=").append(Message.urlEncode(InviteContact.getSessionId()));
            params.append("&email=").append(Message.urlEncode(InviteContact.getAccountEmail()));
            params.append("&message_subject=").append(Message.urlEncode(message));
            params.append("&message_body=").append(Message.urlEncode(msgBody));
            params.append("&usr_id=").append(Message.urlEncode(appController.getHomePanel().userId));
            params.append("&country=").append(Message.urlEncode(appController.getHomePanel().countryCode));
            params.append("&contacts=");
            // Each name and email is encoded and joined by an unencoded "**", and pairs are
            // separated by "||" with none after the last. Two contacts give "A**a||B**b", and an
            // empty vector leaves contacts= blank.
            for (int i = 0; i < contacts.size(); i++) {
                InviteContact inviteContact = (InviteContact) contacts.elementAt(i);
                String name = inviteContact.getName();
                String email = inviteContact.getEmail();
                if (i == contacts.size() - 1) {
                    params.append(Message.urlEncode(name)).append("**").append(Message.urlEncode(email));
                } else {
                    params.append(Message.urlEncode(name)).append("**").append(Message.urlEncode(email)).append("||");
                }
            }
            String content = params.toString();
            // The length comes from the same default-encoding bytes written next, so the header
            // matches the body even for non-ASCII text.
            connection.setRequestProperty("Content-length", content.getBytes().length + "");
            out = connection.openOutputStream();
            out.write(content.getBytes());
            out.flush();
            // Only a 200 reply is parsed; any other status shows the server's response message.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                System.out.println("message : " + connection.getResponseCode());
                in = connection.openInputStream();
                parseResponse(in);
            } else {
                showResult("Connection Error", connection.getResponseMessage(), 12);
            }
        } catch (Exception e) {
            showResult("Connection Error", e.getMessage(), 12);
        } finally {
            // Streams close before the connection, and a failure here raises another alert,
            // possibly after one already shown.
            try {
                if (out != null) out.close();
                if (in != null) in.close();
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
                showResult("Connection Error", e.getMessage(), 12);
            }
        }
    }

    /**
     * Expects an inviter element holding info elements, each with error/status pairs, followed by
     * the end of the document. Later pairs overwrite earlier ones; with no pairs, result stays ""
     * and the reply counts as an error with empty text.
     */
    private void parseResponse(InputStream in) {
        KXmlParser reader = new KXmlParser();
        String result = "";
        String message = "";
        try {
            reader.setInput(new InputStreamReader(in));
            reader.nextTag();
            reader.require(XmlPullParser.START_TAG, null, "inviter");
            while (reader.nextTag() != XmlPullParser.END_TAG) {
                reader.require(XmlPullParser.START_TAG, null, "info");
                // Each pass enters an error tag; after status, the loop test's nextTag lands on
                // the closing info tag and ends the loop.
                while (reader.nextTag() != XmlPullParser.END_TAG) {
                    reader.require(XmlPullParser.START_TAG, null, "error");
                    result = reader.nextText();
                    reader.require(XmlPullParser.END_TAG, null, "error");
                    reader.nextTag();
                    reader.require(XmlPullParser.START_TAG, null, "status");
                    message = reader.nextText();
                    reader.require(XmlPullParser.END_TAG, null, "status");
                }
                reader.require(XmlPullParser.END_TAG, null, "info");
            }
            reader.require(XmlPullParser.END_TAG, null, "inviter");
            reader.next();
            reader.require(XmlPullParser.END_DOCUMENT, null, null);
            // An error value of "0" means success, and the status text becomes the alert body
            // either way.
            if (result.equals("0")) {
                showResult("Success", message, 12);
            } else {
                showResult("Error", message, 12);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            showResult("Parsing Error", e.getMessage(), 12);
        } catch (Exception e) {
            showResult("Connection Error", e.getMessage(), 12);
        }
    }

    /**
     * Switches the controller to screen 12 first, then stops the animation, then builds an Alert
     * from the title and text, passing the form twice along with the controller.
     */
    private void showResult(String title, String result, int action) {
        appController.showScreen(12, false);
        animation.stopAnimation();
        new Alert(true, title, result, form, form, 2, appController);
    }
}
