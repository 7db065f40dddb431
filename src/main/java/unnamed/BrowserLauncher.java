package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Hands an address to the phone through the MIDlet's platformRequest: a URL as it is, or a phone
 * number as an "sms:" request carrying the text. The MIDlet is the one AppController was built with.
 */
public final class BrowserLauncher {
    static MIDlet midlet;

    private String target;
    private String text;

    /**
     * @param target a URL, or the phone number an SMS goes to
     * @param text the SMS text for a number (not used for a URL)
     */
    public BrowserLauncher(String target, String text) {
        this.target = target;
        this.text = text;
    }

    public final void launch() {
        String request = target;
        if (target.indexOf(':') < 0) {
            request = "sms:" + target + "?body=" + Message.urlEncode(text);
        }
        try {
            System.out.println("platformRequest: " + request);
            midlet.platformRequest(request);
        } catch (Exception e) {
            System.out.println("platformRequest failed: " + e.getMessage());
        }
    }
}
