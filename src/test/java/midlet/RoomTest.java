package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The public rooms on the Play tab ("More" widens the limit and asks again), entering one
 * from its row, a member's arrival, message and departure in the room's tab, the guest list
 * (Browse Rooms; the user's own name marked, back to the chat), the delayed "invite more friends"
 * prompt, leaving the room with Close Chat (its tab does not come back), and entering it again.
 */
public class RoomTest {

    @Test
    public void entersARoomSeesItsMembersAndLeaves() throws Exception {
        String a = "t3r" + System.currentTimeMillis() % 100000000, b = a + "b";
        String room = "lobby@" + XmppPeer.ROOMS;
        XmppPeer bob = XmppPeer.login(b, "pw");
        bob.joinRoom("lobby", b);
        PhoneHarness phone = Chats.home(a);
        Object home = phone.form();

        phone.press(PhoneHarness.RIGHT);
        phone.press(PhoneHarness.RIGHT);
        Chats.waitForText(home, "/30)");
        int limit = (Integer) PhoneHarness.field(home, "roomLimit");
        Chats.more(phone);
        assertEquals(limit + 5, PhoneHarness.field(home, "roomLimit"));
        assertTrue(Chats.all(home, "ChatRoomScreen").size() <= limit + 5);
        Object lobby = Chats.room(phone, room);
        assertFalse(Chats.texts(lobby), Chats.texts(lobby).contains("lobby (0/30)"));
        // one line a row, whatever width the list was first built with
        assertTrue((Integer) PhoneHarness.field(lobby, "height") < 40);
        Chats.focus(phone, lobby);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("ChatListScreen");
        bob.waitFor("from='" + room + "/" + a + "'");

        Object tab = Chats.tab(phone, room);
        Chats.waitForText(tab, b + " joined");
        bob.roomMessage("lobby", "welcome in");
        Chats.waitForText(tab, b + ":\n");
        Chats.waitForText(tab, "welcome in");
        bob.leaveRoom("lobby", b);
        Chats.waitForText(tab, b + " left");

        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Browse Rooms");
        Object guests = phone.waitForForm("RosterScreen");
        Chats.waitForText(guests, a);
        Object own = Chats.all(guests, "LabelItem").stream().filter(l -> a.equals(text(l))).findFirst().get();
        assertEquals(0xFF0000, ((int[]) field(own, "colors"))[3]);
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("ChatListScreen");

        // 20 s after entering the first room
        long end = System.currentTimeMillis() + 25000;
        while (!phone.texts().contains("make this chatroom more crowded") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(phone.texts(), phone.texts().contains("make this chatroom more crowded"));
        phone.focusOn(Chats.all(phone.form(), "AlertPanel").get(1), PhoneHarness.RIGHT);
        phone.press(PhoneHarness.FIRE);

        bob.joinRoom("lobby", b);
        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Close Chat");
        phone.waitForForm("HomePanel");
        bob.waitFor("from='" + room + "/" + a + "'", "type='unavailable'");
        Thread.sleep(1000); // the room echoes the user's own leave: the tab stays closed
        assertFalse(((java.util.Vector) PhoneHarness.field(Chats.screen(phone, 1), "chatNames")).contains(room));

        // entering again while the friend is still inside announces him again
        Chats.focus(phone, Chats.room(phone, room));
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("ChatListScreen");
        Chats.waitForText(Chats.tab(phone, room), b + " joined");
        bob.close();
    }

    static String text(Object o) {
        try {
            return (String) o.getClass().getMethod("getText").invoke(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) {
        try {
            return PhoneHarness.field(o, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
