package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The portal session after login, the ads, the welcome banner and the chat ad; the Mobile
 * Fun list, its timed link request and subscribe offer, an item and the terms; the chat message log; exit: the
 * first-time statistics once, then the MIDlet ends.
 */
public class PortalTest {

    @Test
    public void sessionAdsMobileFunChatAdAndExit() throws Exception {
        String a = "t4p" + System.currentTimeMillis() % 100000000, b = a + "b";
        XmppPeer bob = Chats.friends(a, b);
        List<String> launched = PhoneHarness.platformRequests();
        PhoneHarness phone = PhoneHarness.start();
        try {
            phone.login(a, "pw");
        } catch (AssertionError e) {
            // the Mobile Fun list came first
        }
        Object welcome = phone.waitForForm("DownloadScreen");
        String log = PhoneHarness.portalLog();
        String session = log.substring(log.lastIndexOf("/login.php?username=" + a + " "));

        // SessionFetcher's fields on the home panel, then FetchAds with them
        Object home = phone.midlet.getClass().getMethod("getHomePanel").invoke(phone.midlet);
        String userId = (String) PhoneHarness.field(home, "userId");
        assertTrue(userId, userId.matches("[0-9]+"));
        assertEquals("ID", PhoneHarness.field(home, "countryCode"));
        assertTrue(((String) PhoneHarness.field(home, "sessionId")).length() > 0);
        assertEquals("http://wap.portal.example/index.php?m=main&c=shw_ads&id=1", PhoneHarness.field(home, "wapUrl"));
        assertEquals("Play and chat free on the test portal", PhoneHarness.field(home, "popupUrl"));
        assertTrue(session, session.contains("m=ads&c=get_ads&") && session.contains("&usr_id=" + userId + "&country_code=ID&"));

        // AdsFetcher: e5 the banner, e6 the terms of one ad of the data file; then the Mobile Fun list
        String banner = (String) PhoneHarness.field(welcome, "bannerUrl");
        String ads = new String(Files.readAllBytes(Paths.get("stubs/portal/data/ads.txt")), "UTF-8");
        assertTrue(banner, ads.contains("|" + banner + "|" + PhoneHarness.field(welcome, "termsText") + "|"));
        assertTrue(session.contains("m=mobile_fun&c=get_menu&") && session.contains(" GET " + banner + " "));
        String texts = phone.waitForText("Wallpaper Sunset");
        assertTrue(texts, texts.contains("Lantern Arcade\nRingtone Pack\n"));

        // the timed link request of the focused item, six seconds after the list came
        for (int i = 0; i < 100 && !since(session).contains("show_mobilefun&id=11 "); i++) {
            Thread.sleep(100);
        }
        assertTrue(since(session).contains("GET http://wap.portal.example/index.php?m=main&c=show_mobilefun&id=11 "));
        // and the subscribe offer for it: OK opens it
        phone.waitForText("Subscribe this Service?");
        phone.press(PhoneHarness.FIRE);
        waitFor(launched, "http://wap.portal.example/index.php?m=main&c=show_mobilefun&id=11");
        phone.press(PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        waitFor(launched, "http://wap.portal.example/index.php?m=main&c=show_mobilefun&id=12");
        phone.focusOn(PhoneHarness.field(welcome, "termsButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForText("Terms & Conditions\n" + PhoneHarness.field(welcome, "termsText"));
        phone.press(PhoneHarness.FIRE);
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("HomePanel");
        phone.waitForText("Lantern Arcade");
        phone.press(PhoneHarness.FIRE);

        // a chat: the message log, and the session's text ad opened through the platform
        phone.focusOn(Chats.all(phone.form(), "ContactItem").get(0), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object chats = phone.waitForForm("ChatListScreen");
        phone.focusOn(PhoneHarness.field(chats, "inputBox"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        ((javax.microedition.lcdui.TextBox) phone.current()).setString("hi");
        phone.command("Send");
        bob.waitFor("<body>hi</body>");
        Thread.sleep(500);
        assertTrue(PhoneHarness.portalLog().contains("c=do_send_message_log&") && PhoneHarness.portalLog().contains("&usr_id=" + userId + "&country_code=ID&"));
        Object ad = PhoneHarness.field(chats, "adLinkItem");
        assertEquals("Play and chat free on the test portal", ad.getClass().getMethod("getText").invoke(ad));
        phone.focusOn(ad, PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        waitFor(launched, "http://wap.portal.example/index.php?m=main&c=shw_ads&id=1");

        // UrlLauncher sent the first-time statistics; Exit on the login screen then ends the MIDlet
        Thread.sleep(500);
        String after = PhoneHarness.portalLog().substring(log.length());
        assertTrue(after, after.contains("GET http://im.chat.example/firsttime.php?country=ID&delay="));
        assertTrue(after.contains("&usr_id=" + userId + " "));
        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Close Chat");
        phone.waitForForm("HomePanel");
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        phone.waitForForm("LoginScreen");
        phone.press(PhoneHarness.SOFT_RIGHT);
        Thread.sleep(1000);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
        // the statistics went once, before the exit
        assertEquals(1, java.util.Arrays.stream(PhoneHarness.portalLog().split("\n"))
                .filter(l -> l.contains("/firsttime.php?") && l.endsWith("&usr_id=" + userId + " ")).count());
    }

    /** The portal's record from the line that starts so on. */
    static String since(String start) throws Exception {
        String log = PhoneHarness.portalLog();
        return log.substring(log.indexOf(start.substring(0, start.indexOf('\n'))));
    }

    static void waitFor(List<String> launched, String url) throws Exception {
        for (int i = 0; i < 50 && !launched.contains(url); i++) {
            Thread.sleep(100);
        }
        assertTrue(launched.toString(), launched.contains(url));
    }
}
