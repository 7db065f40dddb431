package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * Empty fields do nothing; no server and a wrong password show their popups over the login
 * screen; then the login with remember-me (RMS "login") and a leading "+" (dropped from the user
 * name, kept in the password) opens the home screen with a friend's presence and status; exited
 * and started again, the stored login logs in by itself.
 */
public class LoginTest {

    @Test
    public void failsWithoutServerAndWithWrongPasswordThenLogsIn() throws Exception {
        String user = "t2l" + System.currentTimeMillis() % 100000000;
        XmppPeer friend = Chats.friends(user, user + "f");
        friend.presence("away", "at lunch");
        XmppPeer self = XmppPeer.login(user, "pw");
        self.waitFor("id='" + self.iq("set", null, "<query xmlns='jabber:iq:register'><username>" + user
                + "</username><password>+pw</password></query>") + "'");
        self.close();
        PhoneHarness phone = PhoneHarness.start();
        phone.waitForForm("LanguageScreen");
        phone.press(PhoneHarness.FIRE);
        Object login = phone.waitForForm("LoginScreen");

        phone.focusOn(PhoneHarness.field(login, "loginButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Thread.sleep(500);
        assertEquals(login, phone.form());
        assertNull(PhoneHarness.field(phone.midlet, "session"));

        // no chat server at this address
        Class<?> state = phone.midlet.getClass().getClassLoader().loadClass("unnamed.AppState");
        state.getField("serverIp").set(null, "127.0.0.2");
        phone.focusOn(PhoneHarness.field(login, "userField"), PhoneHarness.UP);
        phone.type("+" + user);
        phone.focusOn(PhoneHarness.field(login, "passField"), PhoneHarness.DOWN);
        phone.type("wrong");
        phone.focusOn(PhoneHarness.field(login, "rememberBox"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(PhoneHarness.field(login, "loginButton"), PhoneHarness.UP);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("LoginScreen");
        phone.waitForText("Connection failed. Please try again.");
        phone.press(PhoneHarness.FIRE);
        state.getField("serverIp").set(null, "127.0.0.1");

        phone.focusOn(PhoneHarness.field(login, "loginButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("LoginScreen");
        phone.waitForText("not-authorized");
        // an arrow leaves the keys on the alert: its OK still closes it
        phone.press(PhoneHarness.UP);
        phone.press(PhoneHarness.FIRE);
        assertEquals(login, phone.form());
        assertEquals(-1, phone.texts().indexOf("not-authorized"));

        phone.focusOn(PhoneHarness.field(login, "passField"), PhoneHarness.UP);
        phone.type("+pw");
        phone.focusOn(PhoneHarness.field(login, "loginButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("DownloadScreen");
        phone.press(PhoneHarness.SOFT_RIGHT);
        Object home = phone.waitForForm("HomePanel");
        assertEquals(user, state.getMethod("getUsername").invoke(null));
        Object store = state.getClassLoader().loadClass("unnamed.SettingsStore").getConstructor(String.class).newInstance("login");
        java.lang.reflect.Method record = store.getClass().getMethod("getRecord", int.class);
        assertEquals(user + " +pw on", record.invoke(store, 1) + " " + record.invoke(store, 2) + " " + record.invoke(store, 3));
        Chats.waitForText(home, "at lunch");
        Chats.waitForText(home, "away");
        // the games notice keeps the keys while the lists fill in behind it
        phone.waitForText("Lantern Arcade");
        Thread.sleep(1000);
        phone.press(PhoneHarness.FIRE);
        assertEquals(home, phone.form());
        assertEquals(-1, phone.texts().indexOf("Lantern Arcade"));

        // exit, start again: the stored login logs in by itself
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        phone.waitForForm("LoginScreen");
        friend.waitFor("from='" + XmppPeer.jid(user) + "/praaat'", "type='unavailable'");
        while (!friend.received().isEmpty()) {
            friend.waitFor(0, "");
        }
        Object old = phone.midlet;
        for (int i = 0; i < 5 && MIDletBridge.getMIDletContext(phone.midlet) != null; i++) {
            try {
                phone.press(PhoneHarness.SOFT_RIGHT);
            } catch (NullPointerException ended) {
                // the MIDlet ended between the key's press and release
            }
            Thread.sleep(500);
        }
        Common.openMIDletUrlSafe(new java.io.File(System.getProperty("app.jad", "target/praaat.jad")).toURI().toString());
        // the launcher lists the app again; its Start command starts it
        for (int i = 0; i < 100 && (phone.midlet == old || !phone.midlet.getClass().getName().equals("midlet.praaat")); i++) {
            Thread.sleep(100);
            phone.midlet = MIDletBridge.getCurrentMIDlet();
            if (phone.midlet != null && phone.midlet.getClass().getName().endsWith("Launcher") && phone.current() != null) {
                phone.command("Start");
            }
        }
        friend.waitFor("<presence", "from='" + XmppPeer.jid(user) + "/praaat'");
        phone.waitForForm("DownloadScreen");
        friend.close();
    }
}
