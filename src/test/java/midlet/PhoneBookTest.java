package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Invitations with the PIM stand-in on (this JVM only): Invite by SMS opens the phone book; no selection
 * gives the alert; Search filters by name; select-all invites the shown numbers the way the SMS
 * invite does (do_invite_friend, then one SMS each with the portal's text).
 */
public class PhoneBookTest {

    @Test
    public void invitesFromThePhoneBook() throws Exception {
        System.setProperty("microedition.pim.version", "1.0");
        System.setProperty("pim.contacts", "stubs/pim/contacts.txt");
        String a = "t4b" + System.currentTimeMillis() % 100000000;
        List<String> launched = PhoneHarness.platformRequests();
        PhoneHarness phone = Chats.home(a);

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Invite Friends", "Invite by SMS");
        Object book = phone.waitForForm("PhoneBookPanel");
        String all = phone.waitForText("Eko Prasetyo (+628111000105)");
        assertTrue(all, all.contains("Select All Contacts\nAni Wijaya (+628111000101)\nBudi Santoso (+628111000102)\n"));
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Invite");
        phone.waitForText("You Have To Select At Least One Contact");
        phone.press(PhoneHarness.FIRE);

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Search");
        ((javax.microedition.lcdui.TextBox) phone.current()).setString("WI");
        phone.command("OK");
        phone.waitForForm("PhoneBookPanel");
        String shown = phone.waitForText("Dewi Anggraini");
        assertTrue(shown, shown.contains("Select All Contacts\nAni Wijaya (+628111000101)\nDewi Anggraini (+60121000104)\n")
                && !shown.contains("Budi"));
        phone.focusOn(PhoneHarness.field(book, "selectAllItem"), PhoneHarness.UP);
        phone.press(PhoneHarness.FIRE);
        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Invite");
        phone.waitForForm("HomePanel");
        String userId = (String) PhoneHarness.field(phone.midlet.getClass().getMethod("getHomePanel").invoke(phone.midlet), "userId");
        assertTrue(PhoneHarness.portalLog().contains("c=do_invite_friend&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&lang_code=en&usr_id="
                + userId + "&country_code=ID&phone_1=%2B628111000101&phone_2=%2B60121000104&version=4.2"));
        for (int i = 0; i < 30 && launched.size() < 4; i++) {
            Thread.sleep(100);
        }
        // each platform request is reported from its own thread: any order; the portal's text went
        // out, so no second SMS with the user's own
        String portalText = "Join+me+on+Chatter+IM%2C+free+chat+and+games%3A+http%3A%2F%2Fim.chatter.example%2F+-+" + a;
        assertEquals(new java.util.HashSet<String>(Arrays.asList("sms:+628111000101?body=" + portalText, "sms:+60121000104?body=" + portalText)),
                new java.util.HashSet<String>(launched));
        assertEquals(2, launched.size());
    }
}
