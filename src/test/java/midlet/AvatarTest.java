package midlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VideoControl;

import org.junit.Test;

/**
 * Without a camera (no supports.video.capture) Change Photo does nothing. With the camera
 * stand-in on (this JVM only) each camera entry shows CameraCanvas, its Capture hands the snapshot
 * to AvatarScreen, and AvatarScreen's Ok is pressed by key: mode 0 (My Profile, Change Photo) the
 * avatar (vCard on the server, the home panel), mode 1 (a chat's Send Photo) the photo upload to
 * foto.php and the <image> message, mode 2 (Album, Upload, Take Photo) the album upload (multipart).
 */
public class AvatarTest {

    @Test
    public void cameraEntriesCaptureAndOkUploadsInEachMode() throws Exception {
        String a = "t4v" + System.currentTimeMillis() % 100000000, b = a + "b";
        XmppPeer bob = Chats.friends(a, b);
        PhoneHarness phone = Chats.home(a);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "My Profile", "Change Photo");
        Thread.sleep(500);
        assertEquals("HomeCanvas", phone.current().getClass().getSimpleName());
        assertEquals("HomePanel", phone.form().getClass().getSimpleName());

        System.setProperty("supports.video.capture", "true");
        byte[] photo = ((VideoControl) Manager.createPlayer("capture://video").getControl("VideoControl")).getSnapshot(null);
        Object home = phone.form();

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "My Profile", "Change Photo");
        capture(phone, photo);
        phone.press(PhoneHarness.SOFT_RIGHT); // Ok
        phone.waitForForm("HomePanel");
        String vcard = bob.waitFor("id='" + bob.iq("get", XmppPeer.jid(a), "<vCard xmlns='vcard-temp'/>") + "'");
        assertTrue(vcard, vcard.replaceAll("\\s", "").contains(java.util.Base64.getEncoder().encodeToString(photo)));
        Object shown = PhoneHarness.field(PhoneHarness.field(PhoneHarness.field(home, "profileItem"), "avatar"), "image");
        assertEquals(55, ((Image) shown).getWidth());

        phone.focusOn(Chats.all(home, "ContactItem").get(0), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("ChatListScreen");
        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Send Photo");
        capture(phone, photo);
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("ChatListScreen");
        String image = bob.waitFor("<body>&lt;image&gt;");
        String address = image.substring(image.indexOf("&lt;image&gt;") + 13, image.indexOf("&lt;/image&gt;"));
        assertTrue(address, address.matches("http://im\\.chat\\.provider\\.example/photos/[^/]+\\.png"));
        assertTrue(PhoneHarness.portalLog().contains("POST http://im.chat.provider.example/photos/foto.php?username="
                + address.substring(address.lastIndexOf('/') + 1, address.length() - 4) + "&country=ID [" + photo.length + " bytes"));
        assertArrayEquals(photo, new URL(address).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8089)))).getInputStream().readAllBytes());

        phone.press(PhoneHarness.SOFT_LEFT);
        phone.waitForForm("HomePanel");
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "My Profile", "Album", "Upload", "Take Photo");
        capture(phone, photo);
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("HomePanel");
        String log = PhoneHarness.portalLog();
        String userId = (String) PhoneHarness.field(home, "userId");
        assertTrue(log, log.contains("POST http://api.example/mobile_service/api.php?m=upload&c=do_upload_photo_to_album&")
                && log.contains("&usr_id=" + userId + "&photo_caption="));
        assertTrue(log.substring(log.lastIndexOf("do_upload_photo_to_album")).contains(" bytes multipart/form-data; boundary="));
    }

    /** On the camera canvas an entry shows (Capture and back), presses Capture: AvatarScreen previews the snapshot. */
    private static void capture(PhoneHarness phone, byte[] photo) throws Exception {
        for (int i = 0; i < 50 && !phone.current().getClass().getSimpleName().equals("CameraCanvas"); i++) {
            Thread.sleep(100);
        }
        java.util.List<Integer> types = new java.util.ArrayList<Integer>();
        java.lang.reflect.Method m = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (java.util.Vector) m.invoke(phone.current())) {
            types.add(((Command) c).getCommandType());
        }
        // Capture, and the way back (an EXIT command)
        assertEquals(java.util.Arrays.asList(Command.SCREEN, Command.EXIT), types);
        phone.command("Capture");
        Object avatar = phone.waitForForm("AvatarScreen");
        assertEquals(Image.createImage(photo, 0, photo.length).getWidth(),
                ((Image) PhoneHarness.field(PhoneHarness.field(avatar, "cameraPreview"), "image")).getWidth());
        assertEquals("HomeCanvas", phone.current().getClass().getSimpleName());
        Thread.sleep(500);
    }
}
