package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An account made on the register screen (portal create_account, then the app's in-band
 * registration of the phone number on the chat server) logs in with its phone number, and the
 * portal session is that account's; the portal's refusal is shown over the register
 * screen, the chat server's over the login screen. Password
 * recovery sends do_get_pw, shows the alert and clears the number once the portal took it.
 */
public class AccountTest {

    private PhoneHarness phone;

    @Test
    public void signUpRecoverThePasswordAndLogIn() throws Exception {
        phone = PhoneHarness.start();
        phone.waitForForm("LanguageScreen");
        phone.press(PhoneHarness.FIRE);
        Object login = phone.waitForForm("LoginScreen");
        String user = "t4u" + System.currentTimeMillis() % 100000000;
        String number = "62" + System.currentTimeMillis() % 100000000;

        signUp(login, user, number);
        phone.waitForForm("LoginScreen");
        phone.waitForText("Your account has been created.");
        String log = PhoneHarness.portalLog();
        assertTrue(log, log.contains("c=create_account&") && log.contains("&msisdn=" + number + "&usernamereg=" + user
                + "&pwdreg=secret1&fullname=Tes+Empat&country=MY&"));
        phone.press(PhoneHarness.FIRE); // OK

        // another name with the same number: the portal's return_message over the register screen
        signUp(login, user + "y", number);
        phone.waitForForm("RegisterScreen");
        phone.waitForText("The number +" + number + " already has an account");
        phone.press(PhoneHarness.FIRE);
        phone.press(PhoneHarness.SOFT_RIGHT); // Back
        phone.waitForForm("LoginScreen");

        // a number the chat server already has: the portal takes it, the in-band registration not
        XmppPeer.register("1" + number, "pw");
        signUp(login, user + "x", "1" + number);
        phone.waitForText("conflict");
        phone.press(PhoneHarness.FIRE); // the conflict's OK, then that of the "created" alert beneath it
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("LoginScreen");
        assertFalse(phone.texts().contains("Your account has been created."));

        // password recovery: unknown number first (kept), then the account's number (cleared once answered 200)
        assertEquals("63" + number, recover(login, "63" + number));
        assertEquals("", recover(login, number));

        phone.submitLogin(login, PhoneHarness.UP, "+" + number, "secret1");
        // logged in to the chat server: connectedEvent fetches the portal session, the sign-up's country
        phone.waitForForm("DownloadScreen"); // the Mobile Fun list over the home screen
        Object home = phone.midlet.getClass().getMethod("getHomePanel").invoke(phone.midlet);
        for (int i = 0; i < 100 && !"MY".equals(PhoneHarness.field(home, "countryCode")); i++) {
            Thread.sleep(100);
        }
        assertTrue(PhoneHarness.portalLog().contains("/login.php?username=" + number + " "));
        assertEquals("MY", PhoneHarness.field(home, "countryCode"));
    }

    private void signUp(Object login, String user, String number) throws Exception {
        phone.focusOn(PhoneHarness.field(login, "helpButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object register = phone.waitForForm("RegisterScreen");
        String[] fields = {"userField", "passField", "phoneField", "countryField", "nameField"};
        String[] values = {user, "secret1", number, "MY", "Tes Empat"};
        for (int i = 0; i < fields.length; i++) {
            phone.focusOn(PhoneHarness.field(register, fields[i]), PhoneHarness.DOWN);
            phone.type(values[i]);
        }
        phone.focusOn(PhoneHarness.field(register, "signUpButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
    }

    /** Forgot Password, the number, Send; the alert's OK, Back; gives what the field holds after the answer. */
    private String recover(Object login, String number) throws Exception {
        phone.focusOn(PhoneHarness.field(login, "exitButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        Object screen = phone.waitForForm("PasswordRecoveryScreen");
        Object field = PhoneHarness.field(screen, "inputField");
        phone.focusOn(field, PhoneHarness.DOWN);
        phone.type(number);
        phone.press(PhoneHarness.SOFT_LEFT);
        for (int i = 0; i < 50 && !PhoneHarness.portalLog().contains("&PhoneNum=" + number + "&"); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        phone.waitForForm("PasswordRecoveryScreen");
        phone.waitForText("Your password will be sent to your phone by SMS.");
        String left = (String) field.getClass().getMethod("getText").invoke(field);
        phone.press(PhoneHarness.FIRE);
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("LoginScreen");
        return left;
    }
}
