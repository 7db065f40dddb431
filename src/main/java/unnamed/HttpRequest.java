package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * A GET on its own thread, for the portal's log and statistics calls. The answer is read to the end
 * and dropped: no caller looks at it.
 */
public final class HttpRequest implements Runnable {
    private AppController owner;
    private String url;

    public HttpRequest(AppController owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void send() {
        new Thread(this).start();
    }

    public final void run() {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                in = connection.openInputStream();
                while (in.read() != -1) {
                }
            }
        } catch (Exception e) {
            System.out.println("HttpRequest failed: " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
