package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The home screen's tabs and menu tree by keys, then sound on/off and the language from the menus, and
 * the help screen (scrolled by keys) and back.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {

    private static PhoneHarness phone;

    @BeforeClass
    public static void logIn() throws Exception {
        phone = Chats.home("t1s" + System.currentTimeMillis() % 100000000);
    }

    @Test
    public void homeTabsSwitchWithLeftAndRight() throws Exception {
        Object tabs = PhoneHarness.field(phone.form(), "tabs");
        java.lang.reflect.Method selected = tabs.getClass().getMethod("getSelectedIndex");
        assertEquals(0, selected.invoke(tabs));
        int[] keys = {PhoneHarness.RIGHT, PhoneHarness.RIGHT, PhoneHarness.RIGHT, PhoneHarness.LEFT, PhoneHarness.LEFT, PhoneHarness.LEFT};
        int[] expected = {1, 2, 2, 1, 0, 0};
        for (int i = 0; i < keys.length; i++) {
            phone.press(keys[i]);
            assertEquals(expected[i], selected.invoke(tabs));
            // the page of the selected tab holds the focus
            assertSame(((java.util.Vector) PhoneHarness.field(tabs, "tabs")).get(expected[i]), PhoneHarness.field(tabs, "focusedChild"));
        }
    }

    @Test
    public void menuTreeNavigation() throws Exception {
        phone.press(PhoneHarness.SOFT_LEFT);
        List<Object> menus = Menus.open(phone);
        assertEquals(1, menus.size());
        assertEquals(Arrays.asList("My Profile", "Other Messengers", "-", "Friends", "Chat Room", "Explore", "Games", "-",
                "Settings", "Logout"), Menus.labels(menus.get(0)));
        // the menu wraps round at both ends, and DOWN steps over the separators
        assertEquals("My Profile", Menus.focused(phone));
        phone.press(PhoneHarness.UP);
        assertEquals("Logout", Menus.focused(phone));
        phone.press(PhoneHarness.DOWN);
        phone.press(PhoneHarness.DOWN);
        phone.press(PhoneHarness.DOWN);
        assertEquals("Friends", Menus.focused(phone));
        // RIGHT opens the sub-menu of an entry, LEFT closes only that one
        phone.press(PhoneHarness.RIGHT);
        assertEquals(2, Menus.open(phone).size());
        assertEquals(Arrays.asList("Add Friend", "Invite Friends", "-", "Visibility"), Menus.labels(Menus.open(phone).get(1)));
        assertEquals("Add Friend", Menus.focused(phone));
        phone.press(PhoneHarness.RIGHT);
        assertEquals(2, Menus.open(phone).size());
        phone.press(PhoneHarness.LEFT);
        assertEquals(1, Menus.open(phone).size());
        assertEquals("Friends", Menus.focused(phone));
        phone.press(PhoneHarness.LEFT);
        assertEquals(1, Menus.open(phone).size());
        // the soft key closes the menus and gives the focus back to the screen
        phone.press(PhoneHarness.SOFT_LEFT);
        assertEquals(0, Menus.open(phone).size());
        assertNull(Menus.focused(phone));
    }

    @Test
    public void soundLanguageAndHelp() throws Exception {
        Object midlet = phone.midlet;
        Menus.choose(phone, PhoneHarness.SOFT_LEFT, "Settings", "Sound", "Sound Off");
        assertEquals("off", record("praatSound"));
        assertFalse((Boolean) PhoneHarness.field(midlet, "sound"));
        assertEquals(0, Menus.open(phone).size());
        // the menu is built again with the other entry
        Menus.choose(phone, PhoneHarness.SOFT_LEFT, "Settings", "Sound", "Sound On");
        assertEquals("on", record("praatSound"));
        assertTrue((Boolean) PhoneHarness.field(midlet, "sound"));

        List<String> id = Files.readAllLines(Paths.get("src/main/resources/text/id.txt"));
        List<String> en = Files.readAllLines(Paths.get("src/main/resources/text/en.txt"));
        Menus.choose(phone, PhoneHarness.SOFT_LEFT, "Settings", "Language", "Bahasa Indonesia");
        assertEquals("id", record("praatLang"));
        phone.waitForText("Language\n" + id.get(201) + "\n");
        // the popup lies inside the screen
        Object alert = Chats.all(phone.form(), "Alert").get(0);
        int x = (Integer) PhoneHarness.field(alert, "x");
        assertTrue(x >= 0 && x + (Integer) PhoneHarness.field(alert, "width") <= (Integer) PhoneHarness.field(phone.form(), "width"));
        phone.press(PhoneHarness.FIRE);
        assertFalse(phone.texts().contains(id.get(201)));
        // the text table of the language, in the menu built again
        phone.press(PhoneHarness.SOFT_LEFT);
        assertEquals(id.get(165), Menus.labels(Menus.open(phone).get(0)).get(8));
        phone.press(PhoneHarness.SOFT_LEFT);
        Menus.choose(phone, PhoneHarness.SOFT_LEFT, id.get(165), id.get(197), "English");
        assertEquals("en", record("praatLang"));
        phone.waitForText("Language\n" + en.get(201) + "\n");
        phone.press(PhoneHarness.FIRE);

        // the help screen is reached from the register screen after logout, and Back returns
        Menus.choose(phone, PhoneHarness.SOFT_LEFT, "Logout");
        Object login = phone.waitForForm("LoginScreen");
        phone.focusOn(PhoneHarness.field(login, "helpButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("RegisterScreen");
        phone.press(PhoneHarness.SOFT_LEFT);
        phone.waitForForm("HelpScreen");
        assertTrue(phone.texts().contains("Help\n" + en.get(176) + "\n"));
        // taller than the screen: DOWN scrolls the text to its last paragraph, UP back to the top
        Object help = phone.form();
        Object root = help.getClass().getMethod("getRootContainer").invoke(help);
        Object[] parts = (Object[]) root.getClass().getMethod("getChildren").invoke(root);
        assertFalse(PhoneHarness.onScreen(help, parts[parts.length - 1]));
        for (int i = 0; i < 8; i++) {
            phone.press(PhoneHarness.DOWN);
        }
        assertTrue(PhoneHarness.onScreen(help, parts[parts.length - 1]));
        for (int i = 0; i < 8; i++) {
            phone.press(PhoneHarness.UP);
        }
        assertTrue(PhoneHarness.onScreen(help, parts[0]));
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("RegisterScreen");
    }

    /** The first record of an RMS store, read through the app's SettingsStore. */
    private static String record(String store) throws Exception {
        Class<?> c = phone.midlet.getClass().getClassLoader().loadClass("unnamed.SettingsStore");
        Object s = c.getConstructor(String.class).newInstance(store);
        return (String) c.getMethod("getRecord", int.class).invoke(s, 1);
    }
}
