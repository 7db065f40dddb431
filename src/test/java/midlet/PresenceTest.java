package midlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A friend's presence (show dnd, status text, going offline, shown as offline) updates the friends list; Set
 * Status sends the user's presence (as chosen) with its message, keeps the message in RMS "praatStatus" and
 * shows it on the profile row, and the next login sends it again (an empty one too); Invisible and Visible switch hidden mode.
 */
public class PresenceTest {

    @Test
    public void friendsPresenceShowsAndOwnStatusIsSent() throws Exception {
        String user = "t2p" + System.currentTimeMillis() % 100000000;
        XmppPeer friend = Chats.friends(user, user + "f");
        PhoneHarness phone = Chats.home(user);
        Object home = phone.form();

        friend.presence("dnd", "in a meeting");
        Chats.waitForText(home, "in a meeting");
        Chats.waitForText(home, "dnd");
        friend.presence("unavailable", null);
        Chats.waitForText(home, "offline");
        // hidden mode leaves the offline friend out of the list, visible mode shows it again
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Visibility", "Invisible");
        assertEquals(true, PhoneHarness.field(phone.midlet, "hide"));
        assertEquals(false, Chats.texts(home).contains(user + "f"));
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Visibility", "Visible");
        assertEquals(false, PhoneHarness.field(phone.midlet, "hide"));
        Chats.waitForText(home, user + "f");

        setStatus(phone, "gone fishing", 1);
        XmppPeer other = XmppPeer.login(user + "f", "pw");
        other.waitFor("from='" + XmppPeer.jid(user) + "/praaat'", "<show>away</show>", "<status>gone fishing</status>");
        Chats.waitForText(home, "gone fishing");
        Object store = phone.midlet.getClass().getClassLoader().loadClass("unnamed.SettingsStore")
                .getConstructor(String.class).newInstance("praatStatus");
        assertEquals("gone fishing", store.getClass().getMethod("getRecord", int.class).invoke(store, 2));

        // the next login sends the saved status again and shows it on the profile row
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        home = Chats.logInAgain(phone, phone.waitForForm("LoginScreen"));
        other.waitFor("from='" + XmppPeer.jid(user) + "/praaat'", "<status>gone fishing</status>");
        Chats.waitForText(home, "gone fishing");

        // an empty status is saved as an empty record; the login after it still fills the home panel
        setStatus(phone, "", 0);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Logout");
        home = Chats.logInAgain(phone, phone.waitForForm("LoginScreen"));
        Chats.waitForText(home, user + "f");
        other.presence("away", "on the bus");
        Chats.waitForText(home, "on the bus");

        other.close();
    }

    /** My Profile, Set Status: the presence stepped forward show times, the message typed into the status form, then its save button. */
    private static void setStatus(PhoneHarness phone, String text, int show) throws Exception {
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "My Profile", "Set Status");
        Object form = Chats.all(phone.form(), "StatusEditForm").get(0);
        phone.focusOn(PhoneHarness.field(form, "presenceChoice"), PhoneHarness.DOWN);
        for (int i = 0; i < show; i++) {
            phone.press(PhoneHarness.RIGHT);
        }
        phone.focusOn(PhoneHarness.field(form, "statusField"), PhoneHarness.DOWN);
        phone.type(text);
        phone.focusOn(PhoneHarness.field(form, "saveButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
    }
}
