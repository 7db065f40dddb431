package midlet;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * J3 and the session's end: menu Logout ends the session (the friend sees the user go) and shows
 * the login screen, from which the user logs in again; a login to the same account from another
 * place (stream conflict) shows its popup.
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

        phone.focusOn(PhoneHarness.field(login, "loginButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("DownloadScreen");
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("HomePanel");
        friend.waitFor("<presence", "from='" + me + "'");

        XmppPeer.login(user, "pw", "praaat");
        phone.waitForText("Your account has logged in from another place.");
        friend.close();
    }
}
