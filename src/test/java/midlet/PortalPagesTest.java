/*
 * Walks each home-menu entry that opens a portal page, checks the exact URL the canvas shows, then
 * checks that a key clears it and leaves the same form. Each row of pages holds the expected URL
 * first, then the menu labels to choose in order. The URLs are built from the userId, sessionId
 * and countryCode the home panel holds after login.
 */
package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The portal pages of the home menus and the chat's user profile show the URL the code builds
 * on the main canvas (AppController.showError), and a key returns to the form.
 */
public class PortalPagesTest {

    @Test
    public void portalPagesShowTheirUrlAndAKeyReturns() throws Exception {
        // The millisecond clock modulo 10^8 gives fresh account names on each run; b is the
        // friend.
        String a = "t1p" + System.currentTimeMillis() % 100000000, b = a + "b";
        XmppPeer bob = Chats.friends(a, b);
        PhoneHarness phone = Chats.home(a);
        Object home = phone.form();
        String user = "&jc_uid=" + PhoneHarness.field(home, "userId") + "&jc_session=" + PhoneHarness.field(home, "sessionId");
        String country = "&country_code=" + PhoneHarness.field(home, "countryCode");
        String wap = "http://wap.my.portal.example/index.php?m=";
        // The TopUp row uses another host and puts country before the session part; Payout
        // Calculation carries neither.
        String[][] pages = {
            {wap + "main&c=shw_community_main&jclient=1" + user + country + "&lang_code=en", "Explore", "Community"},
            {wap + "im_chat&c=shw_im_lst_album&usr_id=" + PhoneHarness.field(home, "userId") + "&chat_id=&jclient=1" + user
                    + country + "&lang_code=en", "My Profile", "Album", "View Album"},
            {wap + "account&jclient=1" + user + country + "&lang_code=en", "My Profile", "My Account"},
            {"http://wap.portal.example/index.php?m=merchant&c=shw_buy_credit&jclient=1&lang_code=en" + country + user,
                "Games", "TopUp mGold$"},
            {wap + "merchant&c=shw_calculate", "Games", "Payout Calculation"},
            {wap + "im_chat&c=shw_im_game_help&jclient=1" + user + country + "&lang_code=en", "Games", "How to Play"},
        };
        for (String[] page : pages) {
            // The path is the row minus its URL: {url, "My Profile", "Album", "View Album"} gives
            // the three labels.
            String[] path = new String[page.length - 1];
            System.arraycopy(page, 1, path, 0, path.length);
            Menus.choose(phone, PhoneHarness.SOFT_LEFT, path);
            assertEquals(page[0], Menus.message(phone));
            phone.press(PhoneHarness.RIGHT);
            assertNull(Menus.message(phone));
            // The same home object must be current, so the next row starts its menu walk from
            // home.
            assertEquals(home, phone.form());
        }

        // the user profile of the friend a chat is open with
        phone.focusOn(Chats.all(home, "ContactItem").get(0), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object chats = phone.waitForForm("ChatListScreen");
        Menus.choose(phone, PhoneHarness.SOFT_RIGHT, "User Profile");
        // This URL uses the fixed USER_ID, SESSION_TOKEN and MY, not the home panel's fields.
        assertEquals("http://wap.chatservice.example/index.php?m=account&c=shw_profile&jclient=1&jc_uid=USER_ID"
                + "&ref_from=updates&jc_session=SESSION_TOKEN&country_code=MY&lang_code=en&username=" + b, Menus.message(phone));
        // Here FIRE, not RIGHT, closes the page.
        phone.press(PhoneHarness.FIRE);
        assertNull(Menus.message(phone));
        assertEquals(chats, phone.form());
        bob.close();
    }
}
