package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Add Friend asks the other user (roster item in the chosen group and a subscription
 * request) and shows him online once he accepts, and moves a friend already there to the chosen group (editFriend); a request from another user opens the choice, whose Yes answers it and asks back; on
 * a room's guest list (RosterScreen) Remove Friend ends the friendship and Chat opens a chat.
 */
public class FriendsTest {

    @Test
    public void addsAnswersRemovesAndChats() throws Exception {
        String a = "t2f" + System.currentTimeMillis() % 100000000, b = a + "b", c = a + "c";
        XmppPeer bob = XmppPeer.login(b, "pw");
        XmppPeer carol = XmppPeer.login(c, "pw");
        PhoneHarness phone = Chats.home(a);
        Object home = phone.form();

        addFriend(phone, home, b, 2);
        bob.waitFor("<presence", "type='subscribe'", "from='" + XmppPeer.jid(a) + "'");
        bob.presenceTo(XmppPeer.jid(a), "subscribed");
        Chats.waitForText(home, b + " - \nonline"); // his presence, once he accepted
        XmppPeer self = XmppPeer.login(a, "pw");
        assertEquals("subscription='to' Family", item(self, b, "Family"));
        // the same friend again in another group: editFriend moves him there
        addFriend(phone, home, b, 3);
        assertEquals("subscription='to' Colleagues", item(self, b, "Colleagues"));

        carol.rosterSet(XmppPeer.jid(a), null, null);
        carol.presenceTo(XmppPeer.jid(a), "subscribe");
        long end = System.currentTimeMillis() + 10000;
        while (!(phone.current() instanceof javax.microedition.lcdui.Alert) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        String question = ((javax.microedition.lcdui.Alert) phone.current()).getString();
        assertTrue(question, question.startsWith(XmppPeer.jid(c) + " wants to add you"));
        phone.command("Yes");
        carol.waitFor("type='subscribed'", "from='" + XmppPeer.jid(a) + "'");
        carol.waitFor("type='subscribe'", "from='" + XmppPeer.jid(a) + "'");

        // bob is in the lobby under his user name; the app enters it and opens its guest list
        bob.joinRoom("lobby", b);
        phone.press(PhoneHarness.RIGHT);
        phone.press(PhoneHarness.RIGHT);
        Chats.waitForText(home, "lobby (");
        Object lobby = Chats.all(home, "ChatRoomScreen").stream()
                .filter(r -> ("lobby@" + XmppPeer.ROOMS).equals(RoomTest.field(r, "chatRoomId"))).findFirst().get();
        phone.focusOn(lobby, PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("ChatListScreen");
        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Browse Rooms");
        Object guests = phone.waitForForm("RosterScreen");
        Chats.waitForText(guests, b);
        Object row = Chats.all(guests, "LabelItem").stream().filter(l -> b.equals(RoomTest.text(l))).findFirst().get();
        phone.focusOn(row, PhoneHarness.DOWN);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Remove Friend");
        phone.waitForText("The friend has been removed.");
        bob.waitFor("type='unsubscribe'", "from='" + XmppPeer.jid(a) + "'");
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(row, PhoneHarness.DOWN);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Chat");
        phone.waitForForm("ChatListScreen");
        Chats.tab(phone, XmppPeer.jid(b));
        bob.close();
        carol.close();
        self.close();
    }

    /** The friend's subscription and group in the server's roster, once the group is the one awaited (or after 5 s). */
    private static String item(XmppPeer self, String friend, String group) throws Exception {
        String found = null;
        for (int i = 0; i < 25 && (found == null || !found.endsWith(" " + group)); i++, Thread.sleep(200)) {
            String roster = self.waitFor("id='" + self.iq("get", null, "<query xmlns='jabber:iq:roster'/>") + "'");
            Matcher m = Pattern.compile("<item([^>]*jid='" + friend + "@[^>]*)><group>([^<]*)</group>").matcher(roster);
            found = m.find() ? (m.group(1).contains("subscription='to'") ? "subscription='to' " : "") + m.group(2) : roster;
        }
        return found;
    }

    /** Friends › Add Friend: the name, the group that many rows down, OK; the alert's OK. */
    private static void addFriend(PhoneHarness phone, Object home, String name, int groupRow) throws Exception {
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Add Friend");
        Object dialog = Chats.all(home, "ProviderDialog").get(0);
        phone.focusOn(PhoneHarness.field(dialog, "nameField"), PhoneHarness.DOWN);
        phone.type(name);
        for (int i = 0; i < groupRow; i++) {
            phone.press(PhoneHarness.DOWN);
        }
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(PhoneHarness.field(dialog, "okButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForText("Your friend request has been sent.");
        phone.press(PhoneHarness.FIRE);
    }
}
