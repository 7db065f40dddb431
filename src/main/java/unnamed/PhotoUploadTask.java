/*
 * Uploads one photo in a background thread: it POSTs the raw bytes to the photo script, with the
 * user key and the home panel's country code as query parameters. The body is read only on HTTP
 * 200. A non-empty reply makes the code send the recipient an image tag whose URL is the photo
 * base URL, the user key and ".png". An empty or missing reply puts an alert over chat screen 1
 * instead. Before the upload starts, a "<photo/>" entry is added to the conversation and screen 1
 * is shown.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class PhotoUploadTask implements Runnable {
    private byte[] photoData;
    /**
     * Built once, when the class is initialised, from the value AppState.photoUrl holds at that
     * moment.
     */
    private static final String PHOTO_URL = new StringBuffer().append(AppState.photoUrl).append("foto.php?").toString();
    /**
     * Stays null unless a 200 response was read; an empty reply body leaves it as "".
     */
    private String response;

    private AppController owner;
    private String recipient;

    public PhotoUploadTask(AppController owner, byte[] data, String recipient) {
        this.owner = owner;
        this.photoData = data;
        this.recipient = recipient;
    }

    /**
     * Callers use start rather than run so the blocking HTTP exchange does not stall the calling
     * thread.
     */
    public final void start() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        HttpConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        StringBuffer answer = null;
        // Adds a "<photo/>" entry to the recipient's conversation before any network work starts.
        owner.onMessageReceived(recipient, "<photo/>", null, null);
        owner.showScreen(1, true);
        try {
           
            connection = (HttpConnection)
                    Connector.open(PHOTO_URL + "username=" + AppState.getUserKey()
                    +  "&country=" + owner.getHomePanel().countryCode);  
            connection.setRequestMethod(HttpConnection.POST);
            out = connection.openOutputStream();
            out.write(photoData);
            out.flush();
            // The request body is flushed and closed first, so it is complete when getResponseCode
            // sends the request and reads the status.
            out.close();

            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                answer = new StringBuffer();                
                in = connection.openInputStream();

                int ch;

                while ((ch = in.read()) != -1) {
                    answer.append((char) ch);
                }
            }
            // Streams are closed here on the normal path; the finally block closes them again and
            // prints any error, so a failed close ends the task without failing it.
            if (in != null) {
                in.close();
            }
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            // answer is non-null only when the status was 200, so every other status prints the
            // error message.
            if(answer != null){
                response = answer.toString();
            }else{
                System.out.println("Unknown Error");
            }            

             if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            // An empty body is treated the same as a failure; the image URL uses AppState.photoUrl
            // as it is now, not the value cached in PHOTO_URL.
            if (response != null && !response.equals("")) {
                owner.sendMessage(recipient
                        , "<image>"
                        + AppState.photoUrl 
                        +  AppState.getUserKey()
                        + ".png"
                        + "</image>");
            } else {
                System.out.println("Unknown Error");
                // the photo did not go: told over the chat screen
                BaseForm chats = owner.getScreenManager().getScreen(1);
                // The chat screen is passed as both targets of the Alert.
                new Alert(true, AppResources.textLines[101], AppResources.textLines[104], chats, chats, 2, owner);
            }


        }

    }
}
