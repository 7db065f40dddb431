package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The markup of received chat messages as the chat tab renders it: a smiley and dice between
 * text, cards (value and suit pairs), the user's photo and a picture fetched from its address.
 */
public class MarkupTest {

    @Test
    public void rendersSmileysDiceCardsPhotoAndImage() throws Exception {
        String user = "t3m" + System.currentTimeMillis() % 100000000;
        XmppPeer bob = XmppPeer.login(user + "b", "pw");
        PhoneHarness phone = Chats.home(user);

        bob.message(XmppPeer.jid(user), "hello :) <dice>35</dice>");
        Object tab = Chats.tab(phone, XmppPeer.jid(user + "b"));
        Chats.waitForText(tab, "hello ");
        assertFalse(Chats.texts(tab), Chats.texts(tab).contains("dice"));
        assertEquals(3, pictures(tab, 3));

        bob.message(XmppPeer.jid(user), "<card>a1d4</card>");
        assertEquals(5, pictures(tab, 5));
        bob.message(XmppPeer.jid(user), "<photo/>");
        assertEquals(6, pictures(tab, 6));
        bob.message(XmppPeer.jid(user), "<image>http://im.chat.provider.example/photos/p1.png</image>");
        assertEquals(7, pictures(tab, 7));
        Object image = Chats.all(tab, "ImageComponent").get(6);
        assertEquals(140, ((javax.microedition.lcdui.Image) PhoneHarness.field(image, "image")).getWidth());
        assertFalse(Chats.texts(tab).contains("card"));
        assertFalse(Chats.texts(tab).contains("photo"));
        bob.close();
    }

    /** The number of pictures in the tab, once it has reached n (or after 10 s). */
    private static int pictures(Object tab, int n) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (Chats.all(tab, "ImageComponent").size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return Chats.all(tab, "ImageComponent").size();
    }
}
