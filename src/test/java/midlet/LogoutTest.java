package midlet;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The session's end: menu Logout ends the session (the friend sees the user go) and shows
 * the login screen, from which the user logs in again; a login to the same account from another
 * place (stream conflict) shows its popup; Exit while logged in ends the session with the MIDlet.
 */
public class LogoutTest {

    @Test
    public void logsOutLogsInAgainAndIsPushedOutByAnotherLogin() throws Exception {
        String user = "t2o" + System.currentTimeMillis() % 100000000;
        String me = XmppPeer.jid(user) + "/praaat";
        XmppPeer friend = Chats.friends(user, user + "f");
        PhoneHarness phone = Chats.home(user);
        friend.waitFor("<presence", "from='" + me + "'");

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        Object login = phone.waitForForm("LoginScreen");
        friend.waitFor("from='" + me + "'", "type='unavailable'");
        assertNull(PhoneHarness.field(phone.midlet, "session"));

        Chats.logInAgain(phone, login);
        friend.waitFor("<presence", "from='" + me + "'");

        XmppPeer.login(user, "pw", "praaat").close();
        phone.waitForText("Your account has logged in from another place.");
        phone.press(PhoneHarness.FIRE);

        // Exit while logged in: the first press sends the first-time statistics, the second ends
        // the MIDlet, and its session with it
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        Chats.logInAgain(phone, phone.waitForForm("LoginScreen"));
        Thread.sleep(1000);
        for (int i = friend.received().size(); i > 0; i--) {
            friend.waitFor("");
        }
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Chat Room", "Room List");
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Chat Room", "Room List");
        friend.waitFor(3000, "from='" + me + "'", "type='unavailable'");
        assertNotSame(phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
        friend.close();
    }
}
