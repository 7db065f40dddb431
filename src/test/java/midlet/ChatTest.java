package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * A chat with a friend, both ways. Fire on the friend's row opens the chat tab; the input
 * box opens the TextBox (Clear empties and closes it, Send delivers the text); the friend's answer shows in
 * that tab under the friend's name, a first message from someone else in a new tab; Buzz! and
 * Close Chat from the menu.
 */
public class ChatTest {

    @Test
    public void chatsWithAFriendBothWays() throws Exception {
        String a = "t3c" + System.currentTimeMillis() % 100000000, b = a + "b";
        XmppPeer bob = Chats.friends(a, b);
        XmppPeer carol = XmppPeer.login(a + "c", "pw");
        PhoneHarness phone = Chats.home(a);

        phone.focusOn(Chats.all(phone.form(), "ContactItem").get(0), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object screen = phone.waitForForm("ChatListScreen");
        Vector names = (Vector) PhoneHarness.field(screen, "chatNames");
        assertEquals(XmppPeer.jid(b), names.elementAt(0));

        phone.focusOn(PhoneHarness.field(screen, "inputBox"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        TextBox box = (TextBox) phone.current();
        box.setString("typo");
        phone.command("Back");
        assertEquals("", box.getString());
        phone.press(PhoneHarness.FIRE);
        ((TextBox) phone.current()).setString("hi bob");
        phone.command("Send");
        bob.waitFor("from='" + a + "@", "<body>hi bob</body>");
        Object bobTab = PhoneHarness.field(((Vector) PhoneHarness.field(screen, "chats")).elementAt(0), "contentPanel");
        Chats.waitForText(bobTab, "hi bob");

        bob.message(XmppPeer.jid(a), "hello alice");
        Chats.waitForText(bobTab, b + ":\n");
        Chats.waitForText(bobTab, "hello alice");
        // a first message from someone without a tab opens one
        carol.message(XmppPeer.jid(a), "carol here");
        Chats.waitForText(screen, "carol here");
        assertEquals(XmppPeer.jid(a + "c"), names.elementAt(1));
        assertFalse(Chats.texts(bobTab).contains("carol here"));

        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Buzz!");
        Chats.menu(phone, PhoneHarness.SOFT_RIGHT, "Close Chat");
        phone.waitForForm("HomePanel");
        assertEquals(1, names.size());
        assertTrue(carol.waitFor("type='unavailable'").contains("from='" + a + "@"));
        bob.close();
        carol.close();
    }
}
