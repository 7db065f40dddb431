package midlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J7: Add Friend asks the other user (roster item in the chosen group and a subscription
 * request); a request from another user opens the choice, whose Yes answers it and asks back; on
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

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Add Friend");
        Object dialog = Chats.all(home, "ProviderDialog").get(0);
        phone.focusOn(PhoneHarness.field(dialog, "nameField"), PhoneHarness.DOWN);
        phone.type(b);
        phone.press(PhoneHarness.DOWN);
        phone.press(PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(PhoneHarness.field(dialog, "okButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForText("Your friend request has been sent.");
        bob.waitFor("<presence", "type='subscribe'", "from='" + XmppPeer.jid(a) + "'");
        bob.presenceTo(XmppPeer.jid(a), "subscribed");
        XmppPeer self = XmppPeer.login(a, "pw");
        String roster = self.waitFor("id='" + self.iq("get", null, "<query xmlns='jabber:iq:roster'/>") + "'");
        assertTrue(roster, roster.matches(".*<item[^>]*jid='" + b + "@[^>]*subscription='to'[^>]*><group>Family</group>.*")
                || roster.matches(".*<item[^>]*subscription='to'[^>]*jid='" + b + "@[^>]*><group>Family</group>.*"));
        phone.press(PhoneHarness.FIRE);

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
}
