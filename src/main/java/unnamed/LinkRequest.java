/*
 * send starts a thread whose run opens the link, reads an HTTP 200 answer to its end and closes
 * the connection. Failures are only printed.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Calls a download item's link on its own thread (the download screen's timed action); the answer
 * is read to the end and dropped.
 */
public final class LinkRequest implements Runnable {
    private String link;
    private String itemId;

    public LinkRequest(String link, String itemId) {
        this.link = link;
        this.itemId = itemId;
    }

    public final void send() {
        new Thread(this).start();
    }

    public final void run() {
        HttpConnection connection = null;
        try {
            System.out.println("Link request for item " + itemId);
            connection = (HttpConnection) Connector.open(link);
            // For any other response code nothing is read, and the connection is just closed.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = connection.openInputStream();
                while (in.read() != -1) {
                }
                in.close();
            }
        } catch (Exception e) {
            System.out.println("LinkRequest failed: " + e.getMessage());
        } finally {
            // Errors while closing are ignored, since the request is already done.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
