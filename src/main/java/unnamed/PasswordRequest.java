package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends the password recovery request (do_get_pw) while the loading screen shows. The screen puts
 * its alert up at once; once the portal has taken the request, the number field is cleared; then
 * the screen (14) with its alert comes back.
 */
public final class PasswordRequest implements Runnable {
    private AppController navigator;
    private String url;
    private PasswordRecoveryScreen screen;

    public PasswordRequest(AppController navigator, String url, PasswordRecoveryScreen screen) {
        this.navigator = navigator;
        this.url = url;
        this.screen = screen;
    }

    public final void run() {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = connection.openInputStream();
                StringBuffer answer = new StringBuffer();
                int ch;
                while ((ch = in.read()) != -1) {
                    answer.append((char) ch);
                }
                in.close();
                if (answer.toString().indexOf("<return_code>200</return_code>") >= 0) {
                    screen.setInputText("");
                }
            }
        } catch (Exception e) {
            System.out.println("PasswordRequest failed: " + e.getMessage());
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
            navigator.showScreen(14, false);
        }
    }
}
