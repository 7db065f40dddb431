/*
 * Drives the emulated phone through creating a room, inviting the second user into it, and
 * accepting an invitation he sends back. A separate XMPP client checks each step from the other
 * side by waiting for the stanzas the app should produce.
 */
package midlet;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Creating a room (Chat Room > Create Room), inviting a friend into it (Invite, the friend's
 * name, OK), and an invitation received: the choice screen's Yes enters the inviter's room.
 */
public class RoomInviteTest {

    @Test
    public void createsARoomInvitesAndAcceptsAnInvitation() throws Exception {
        // a is "t3i" plus the clock's last eight decimal digits, so each run gets new account
        // names; b is a with "b" appended.
        String a = "t3i" + System.currentTimeMillis() % 100000000, b = a + "b";
        // The room is typed as a + "Room", but its jid is expected with "room" in lower case.
        String mine = a + "room@" + XmppPeer.ROOMS;
        XmppPeer bob = Chats.friends(a, b);
        PhoneHarness phone = Chats.home(a);

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Chat Room", "Create Room");
        Object create = Chats.all(phone.form(), "CreateRoomScreen").get(0);
        phone.focusOn(PhoneHarness.field(create, "roomNameField"), PhoneHarness.DOWN);
        phone.type(a + "Room");
        phone.focusOn(PhoneHarness.field(create, "createButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("ChatListScreen");
        Chats.waitForText(Chats.tab(phone, mine), a + " joined");

        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Invite");
        Object invite = Chats.all(phone.form(), "TextInputScreen").get(0);
        phone.focusOn(PhoneHarness.field(invite, "inputField"), PhoneHarness.DOWN);
        phone.type(b);
        phone.focusOn(PhoneHarness.field(invite, "okButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        // The invitation reaches bob through the room, so the stanza's from is the room's jid.
        assertTrue(bob.waitFor("<invite").contains("from='" + mine + "'"));

        bob.joinRoom(b + "room", b);
        bob.invite(b + "room", XmppPeer.jid(a), "come");
        // Polls every 100 ms until the Alert shows or 10 s have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!(phone.current() instanceof javax.microedition.lcdui.Alert) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        phone.command("Yes");
        // The room echoes a's presence under a's nickname, which shows that the phone entered
        // bob's room.
        bob.waitFor("from='" + b + "room@" + XmppPeer.ROOMS + "/" + a + "'");
        Chats.tab(phone, b + "room@" + XmppPeer.ROOMS);
        bob.close();
    }
}
