/*
 * Drives the app's two invitation flows on the emulated phone and checks what leaves it. The SMS
 * invite is tried first with no numbers, then with two, and the test compares the captured
 * platform requests with one sms: URI per number and finds the do_invite_friend call in the portal
 * log. The address-book invite runs its alerts for empty login fields and for sending with nothing
 * checked, then checks the one contact again and looks for the getAddressBook and sendMail
 * requests in the portal log.
 */
package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Invitations without the PIM API: the SMS invite (empty first number: the alert; two numbers: the
 * portal's do_invite_friend and one SMS with its text to each number), and the address-book invite
 * (empty fields, no selection and select-all with every contact unchecked: the alerts; select-all:
 * sendMail, the result).
 */
public class InviteTest {

    @Test
    public void invitesBySmsAndFromAnAddressBook() throws Exception {
        // The clock suffix makes the account name new on each run; the modulo keeps it to at most
        // eight digits.
        String a = "t4i" + System.currentTimeMillis() % 100000000;
        // The list fills as the app makes platform requests, so it is read again after the invite
        // rather than copied now.
        List<String> launched = PhoneHarness.platformRequests();
        PhoneHarness phone = Chats.home(a);
        // Both portal requests must carry this id as usr_id, so it is read from the home panel up
        // front.
        String userId = (String) PhoneHarness.field(phone.midlet.getClass().getMethod("getHomePanel").invoke(phone.midlet), "userId");

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Invite Friends", "Invite by SMS");
        Object sms = phone.waitForForm("InviteScreen");
        phone.focusOn(PhoneHarness.field(sms, "inviteButton"), PhoneHarness.DOWN);
        // Invite with every number empty shows the alert; the FIRE two lines down closes it.
        phone.press(PhoneHarness.FIRE);
        phone.waitForText("Please enter a phone number.");
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(PhoneHarness.field(sms, "phone1"), PhoneHarness.UP);
        phone.type("6281111");
        phone.focusOn(PhoneHarness.field(sms, "phone2"), PhoneHarness.DOWN);
        phone.type("6282222");
        phone.focusOn(PhoneHarness.field(sms, "inviteButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("HomePanel");
        // The expected SMS body is the URL-encoded invite text, which ends with this run's user
        // name.
        String portalText = "Join+me+on+Chatter+IM%2C+free+chat+and+games%3A+http%3A%2F%2Fim.chatter.example%2F+-+" + a;
        // Waits up to 3 s, stopping early only at four requests, so a third or fourth SMS would
        // have time to arrive and fail the checks below.
        for (int i = 0; i < 30 && launched.size() < 4; i++) { // time for any SMS more than the two
            Thread.sleep(100);
        }
        assertEquals(new java.util.HashSet<String>(Arrays.asList("sms:+6281111?body=" + portalText, "sms:+6282222?body=" + portalText)),
                new java.util.HashSet<String>(launched));
        // The set comparison ignores order; this count catches a repeated SMS that the set would
        // collapse.
        assertEquals(2, launched.size());
        // The third number was left blank, so phone_3 goes out empty.
        assertTrue(PhoneHarness.portalLog().contains("c=do_invite_friend&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&lang_code=en&usr_id="
                + userId + "&country_code=ID&phone_1=6281111&phone_2=6282222&phone_3=&"));

        Chats.menu(phone, PhoneHarness.SOFT_LEFT, "Friends", "Invite Friends", "Invite from Yahoo");
        Object book = phone.waitForForm("AddressBookLoginScreen");
        phone.focusOn(PhoneHarness.field(book, "submitButton"), PhoneHarness.DOWN);
        // Focusing the submit button must also scroll it into view on the form.
        assertTrue(PhoneHarness.onScreen(book, PhoneHarness.field(book, "submitButton")));
        phone.press(PhoneHarness.FIRE);
        phone.waitForText("Please enter your e-mail and password.");
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(PhoneHarness.field(book, "loginField"), PhoneHarness.UP);
        phone.type("tester@yahoo.example");
        phone.focusOn(PhoneHarness.field(book, "passwordField"), PhoneHarness.DOWN);
        phone.type("secret");
        phone.focusOn(PhoneHarness.field(book, "submitButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object select = phone.waitForForm("ContactSelectScreen");
        phone.waitForText("Dewi Anggraini");
        // Sending with no contact checked gives the alert.
        phone.press(PhoneHarness.SOFT_LEFT);
        phone.waitForText("You Have To Select At Least One Contact");
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(PhoneHarness.field(select, "selectAllItem"), PhoneHarness.UP);
        phone.press(PhoneHarness.FIRE);
        // The contact list's second child is taken as Dewi's row.
        Object dewi = ((Object[]) PhoneHarness.field(PhoneHarness.field(select, "contactList"), "children"))[1];
        phone.focusOn(dewi, PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE); // only the select-all box stays checked
        phone.press(PhoneHarness.SOFT_LEFT);
        phone.waitForText("You Have To Select At Least One Contact");
        phone.press(PhoneHarness.FIRE);
        phone.focusOn(dewi, PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        // With Dewi checked again the send succeeds and returns to the login screen with the
        // count.
        phone.press(PhoneHarness.SOFT_LEFT);
        phone.waitForForm("AddressBookLoginScreen");
        phone.waitForText("Invitation sent to 1 contact(s)");
        String log = PhoneHarness.portalLog();
        assertTrue(log.contains("/import/getAddressBook.php?") && log.contains("provider=yahoo"));
        assertTrue(log, log.contains("POST http://im.chat.example/import/sendMail.php provider=yahoo&session_id=ab"));
        // The contact goes out as name and address joined by "**", with the address URL-encoded.
        assertTrue(log.contains("&usr_id=" + userId + "&country=ID&contacts=Dewi+Anggraini**dewi%40mail.example\n"));
    }
}
