package midlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * J15. On this host the camera entries do nothing (no supports.video.capture). The capture
 * device's part is then played by the test (the photo bytes and preview CameraCanvas would hand
 * over, the mode its caller sets), and AvatarScreen's Ok is pressed by key: mode 0 the avatar
 * (vCard on the server, the home panel), mode 1 the photo upload to foto.php and the <image>
 * message, mode 2 the album upload (multipart).
 */
public class AvatarTest {

    @Test
    public void cameraEntriesDoNothingAndOkUploadsInEachMode() throws Exception {
        String a = "t4v" + System.currentTimeMillis() % 100000000, b = a + "b";
        XmppPeer bob = Chats.friends(a, b);
        PhoneHarness phone = Chats.home(a);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "My Profile", "Change Photo");
        Thread.sleep(500);
        assertEquals("HomeCanvas", phone.current().getClass().getSimpleName());
        assertEquals("HomePanel", phone.form().getClass().getSimpleName());

        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        picture.setRGB(5, 5, 0xff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        byte[] photo = png.toByteArray();
        Object avatar = phone.midlet.getClass().getClassLoader().loadClass("unnamed.ScreenManager")
                .getMethod("getScreen", int.class).invoke(PhoneHarness.field(phone.midlet, "screenManager"), 7);
        Object home = phone.form();

        capture(phone, avatar, photo, 0, null);
        phone.press(PhoneHarness.SOFT_RIGHT); // Ok
        phone.waitForForm("HomePanel");
        String vcard = bob.waitFor("id='" + bob.iq("get", XmppPeer.jid(a), "<vCard xmlns='vcard-temp'/>") + "'");
        assertTrue(vcard, vcard.replaceAll("\\s", "").contains(java.util.Base64.getEncoder().encodeToString(photo)));
        Object shown = PhoneHarness.field(PhoneHarness.field(PhoneHarness.field(home, "profileItem"), "avatar"), "image");
        assertEquals(55, ((Image) shown).getWidth());

        capture(phone, avatar, photo, 1, XmppPeer.jid(b));
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("ChatListScreen");
        String image = bob.waitFor("<body>&lt;image&gt;");
        String address = image.substring(image.indexOf("&lt;image&gt;") + 13, image.indexOf("&lt;/image&gt;"));
        assertTrue(address, address.matches("http://im\\.chat\\.provider\\.example/photos/[^/]+\\.png"));
        assertTrue(PhoneHarness.portalLog().contains("POST http://im.chat.provider.example/photos/foto.php?username="
                + address.substring(address.lastIndexOf('/') + 1, address.length() - 4) + "&country=ID [" + photo.length + " bytes"));
        assertArrayEquals(photo, new URL(address).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8089)))).getInputStream().readAllBytes());

        capture(phone, avatar, photo, 2, null);
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("HomePanel");
        String log = PhoneHarness.portalLog();
        String userId = (String) PhoneHarness.field(home, "userId");
        assertTrue(log, log.contains("POST http://api.example/mobile_service/api.php?m=upload&c=do_upload_photo_to_album&")
                && log.contains("&usr_id=" + userId + "&photo_caption="));
        assertTrue(log.substring(log.lastIndexOf("do_upload_photo_to_album")).contains(" bytes multipart/form-data; boundary="));
    }

    /** What CameraCanvas does after a capture, with the mode (and chat) its caller sets. */
    private static void capture(PhoneHarness phone, Object avatar, byte[] photo, int mode, String chat) throws Exception {
        avatar.getClass().getMethod("setMode", int.class).invoke(avatar, mode);
        if (chat != null) {
            avatar.getClass().getMethod("setCaption", String.class).invoke(avatar, chat);
        }
        avatar.getClass().getMethod("setPhotoData", byte[].class).invoke(avatar, (Object) photo);
        avatar.getClass().getMethod("setPreview", Image.class).invoke(avatar, Image.createImage(photo, 0, photo.length));
        Object controller = PhoneHarness.field(phone.midlet, "controller");
        controller.getClass().getMethod("updateItemStyle", int.class, boolean.class).invoke(controller, 7, true);
        phone.waitForForm("AvatarScreen");
        Thread.sleep(500);
    }
}
