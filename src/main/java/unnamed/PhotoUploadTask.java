package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class PhotoUploadTask implements Runnable {
    private byte[] photoData;
    private static final String PHOTO_URL = new StringBuffer().append(AppState.photoUrl).append("foto.php?").toString();
    private String response;

    private AppController owner;
    private String photoId;

    public PhotoUploadTask(AppController owner, byte[] data, String photoId) {
        this.owner = owner;
        this.photoData = data;
        this.photoId = photoId;
    }

    public final void start() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        PhotoUploadTask uploader = this;
        HttpConnection c = null;
        InputStream is = null;
        OutputStream os = null;
        StringBuffer x = null;
        uploader.owner.onMessageReceived(uploader.photoId, "<photo/>", null, null);
        uploader.owner.updateItemStyle(1, true);
        try {
           
            c = (HttpConnection)
                    Connector.open(PHOTO_URL + "username=" + AppState.getUserKey()
                    +  "&country=" + uploader.owner.getHomePanel().countryCode);  
            c.setRequestMethod(HttpConnection.POST);
            os = c.openOutputStream();
            os.write(uploader.photoData);
            os.flush();
            os.close();

            if (c.getResponseCode() == HttpConnection.HTTP_OK) {
                x = new StringBuffer();                
                is = c.openInputStream();

                int ch;

                while ((ch = is.read()) != -1) {
                    x.append((char) ch);
                }
            }
            if (is != null) {
                is.close();
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            if(is != null){
                try {
                    is.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            if(x != null){
                uploader.response = x.toString();
            }else{
                System.out.println("Unknown Error");
            }            

             if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            if (uploader.response != null && !uploader.response.equals("")) {
                uploader.owner.sendMessage(uploader.photoId
                        , "<image>"
                        + AppState.photoUrl 
                        +  AppState.getUserKey()
                        + ".png"
                        + "</image>");
            } else {
                System.out.println("Unknown Error");
                // the photo did not go: told over the chat screen
                BaseForm chats = uploader.owner.getScreenManager().getScreen(1);
                new Alert(true, AppResources.textLines[101], AppResources.textLines[104], chats, chats, 2, uploader.owner);
            }


        }

    }
}
