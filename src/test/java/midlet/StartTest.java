package midlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The phone starts the MIDlet from its JAD; a fresh RMS opens the language screen. */
public class StartTest {

    @Test
    public void firstStartAsksTheLanguageThenOpensLogin() throws Exception {
        PhoneHarness phone = PhoneHarness.start();
        assertEquals("HomeCanvas", phone.current().getClass().getSimpleName());
        phone.waitForForm("LanguageScreen");
        // English is the first entry and has the focus
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("LoginScreen");
        // the chat server's address comes from the JAD
        assertEquals("127.0.0.1", phone.midlet.getClass().getClassLoader().loadClass("unnamed.AppState")
                .getField("serverIp").get(null));
    }
}
