/*
 * Lets the user pick a new avatar photo. The screen shows a logo above a preview image, the Camera
 * command opens a camera canvas, and Ok sends the bytes held in photoData in the way that mode
 * chooses. The image and bytes arrive through setPreview and setPhotoData, while setMode and
 * setRecipient set what Ok does with them. Mode 0 puts the photo in the user's vCard over
 * AppState.writer and mode 1 hands it to a PhotoUploadTask for the recipient. Any other mode posts
 * it to an HTTP album upload; modes 0 and 2 then switch to screen 0.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import midlet.praaat;

public final class AvatarScreen extends BaseForm implements ActionListener {
    private AppController app;
    /**
     * Static, so all AvatarScreen instances share one preview component. Each constructor replaces
     * it with a new component that shows icon tile 27 until setPreview supplies a photo.
     */
    private static ImageComponent cameraPreview;
    private Image thumbSmall;
    private Image thumbLarge;
    private byte[] photoData;
    /**
     * Chooses the branch that Ok takes: 0, 1 or any other value. The constructor starts it at 0
     * and setMode changes it.
     */
    private int mode;
    private String recipient;

    public AvatarScreen(AppController app) {
        this.app = app;
        mode = 0;

        Container root = getRootContainer();
        root.setLayout(new BorderLayout());
        root.setPreferredSize(0, 0);
        root.setColor(7, 16777215);

        ImageScaler scaler = new ImageScaler(app);
        Image scaledLogo = scaler.scaleToScreen(app.logo);
        Container logoView = new ImageComponent(scaledLogo);
        logoView.setColor(7, 16777215);
        logoView.setFocusable(false);

        cameraPreview = new ImageComponent(app.iconSheet.getTile(27));
        cameraPreview.setColor(7, 16777215);
        cameraPreview.setFocusable(false);

        root.add(logoView, -2);
        root.add(cameraPreview, -1);

        AppScreen menuBar = new MenuBar();
        menuBar.setLeftCommand(new MenuCommand("Camera"));
        menuBar.setRightCommand(new MenuCommand("Ok"));
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        setMenu(menuBar);

        setActionListener(this);
    }

    /**
     * Shows the image in the shared preview and keeps two scaled copies. The 55 by 55 copy becomes
     * the home panel avatar in mode 0, and the 100 by 100 copy is copied into the home panel icon
     * in mode 1.
     */
    public final void setPreview(Image image) {
        cameraPreview.setImage(image);
        cameraPreview.refresh();

        thumbSmall = ImageScaler.scaleTo(image, 55, 55);
        thumbLarge = ImageScaler.scaleTo(image, 100, 100);
    }

    /**
     * Every Ok branch encodes or uploads these bytes, not the preview image.
     */
    public final void setPhotoData(byte[] data) {
        photoData = data;
    }

    public final void onAction(ActionEvent event) {
        Command cmd = event.command;

        if (cmd != null) {
            String label = cmd.getLabel();

            if (label.equals("Camera")) {
                // The canvas gets this screen as an argument. The display switches to the canvas
                // before its preview is started.
                CameraCanvas cameraCanvas = new CameraCanvas(app, this);
                ((praaat) app.getMidlet()).getDisplay().setCurrent(cameraCanvas);
                cameraCanvas.startPreview();
            } else if (label.equals("Ok")) {
                if (mode == 0) {
                    // The vCard PHOTO element declares type image/png and carries the bytes as
                    // Base64 inside BINVAL.
                    String base64Data = Base64Codec.encode(photoData);
                    AppState.writer.send("<iq type='set' id='vc2'><vCard xmlns='vcard-temp'><PHOTO><TYPE>image/png</TYPE><BINVAL>" + base64Data + "</BINVAL></PHOTO></vCard></iq>");
                    app.getHomePanel().setAvatar(thumbSmall);
                    System.out.println("Avatar SET");
                    app.showScreen(0, true);
                } else if (mode == 1) {
                    app.getHomePanel().iconImage = Image.createImage(thumbLarge);
                    PhotoUploadTask uploadTask = new PhotoUploadTask(app, photoData, recipient);
                    uploadTask.start();
                } else {
                    // Any mode other than 0 or 1 comes here.
                    try {
                        String apiUrl = "http://api.example/mobile_service/api.php?m=upload&c=do_upload_photo_to_album&partner_code=PARTNER_CODE&user_id=API_USER_ID" +
                            "&password=" + Message.decode("F4H.8p@J2.7F") +
                            "&lang_code=en&usr_id=" + app.getHomePanel().userId +
                            "&photo_caption=" + System.currentTimeMillis() +
                            "&country_code=" + app.getHomePanel().countryCode +
                            "&version=4.2" + app.getAgentId();

                        // Log the address without the password
                        System.out.println("URL API = " + apiUrl.substring(0, apiUrl.indexOf("&password=")));

                        Hashtable headers = new Hashtable();
                        MultipartRequest request = new MultipartRequest(apiUrl, headers, "upload_field",
                            "original_filename.png", "image/png", photoData);
                        // Success is judged only by finding a return_code of 200 in the response
                        // text. Any other reply throws, so the single catch below handles both bad
                        // replies and transport exceptions.
                        if (request.send().indexOf("<return_code>200</return_code>") < 0) {
                            throw new java.io.IOException();
                        }
                    } catch (Exception e) {
                        // a failed upload is told over the home screen, shown below
                        new Alert(true, AppResources.textLines[101], AppResources.textLines[104], app.getHomePanel(), app.getHomePanel(), 2, app);
                    } finally {
                        // Runs on success and on failure, so this upload branch always ends by
                        // showing screen 0.
                        app.showScreen(0, true);
                    }
                }
            }
        }
    }

    public final void setMode(int customMode) {
        mode = customMode;
    }

    public final void setRecipient(String address) {
        recipient = address;
    }
}
