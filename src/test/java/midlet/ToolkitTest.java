package midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The toolkit's rules on the first screens, by keys: focus traversal, a check box, the bounds of a
 * scrolling area, and editing an input field through the MIDP TextBox.
 */
public class ToolkitTest {

    @Test
    public void focusScrollingCheckBoxAndEditing() throws Exception {
        PhoneHarness phone = PhoneHarness.start();
        Object languages = phone.waitForForm("LanguageScreen");
        // DOWN walks the entries in screen order past the label and the line, and stops at both ends
        String[] order = {"englishButton", "indonesianButton", "malayButton", "chineseButton", "thaiButton", "vietnameseButton"};
        assertSame(PhoneHarness.field(languages, order[0]), phone.focused());
        phone.press(PhoneHarness.UP);
        assertSame(PhoneHarness.field(languages, order[0]), phone.focused());
        for (int i = 1; i < order.length; i++) {
            phone.press(PhoneHarness.DOWN);
            assertSame(order[i], PhoneHarness.field(languages, order[i]), phone.focused());
        }
        phone.press(PhoneHarness.DOWN);
        assertSame(PhoneHarness.field(languages, order[5]), phone.focused());
        phone.focusOn(PhoneHarness.field(languages, order[0]), PhoneHarness.UP);
        phone.press(PhoneHarness.FIRE);

        // the login screen's fields scroll: the focused element is always inside the view, the
        // offset stays between 0 and the content's height less the view's
        Object login = phone.waitForForm("LoginScreen");
        Object view = Chats.all(login, "ScrollableContainer").get(0);
        Object content = PhoneHarness.field(view, "content");
        int max = (Integer) PhoneHarness.field(content, "height") - (Integer) PhoneHarness.field(view, "height");
        assertTrue(max > 0);
        for (int i = 0; i < 12; i++) {
            phone.press(PhoneHarness.DOWN);
            int offset = (Integer) PhoneHarness.field(view, "scrollOffset");
            assertTrue(offset >= 0 && offset <= max);
            Object f = phone.focused();
            int y = (Integer) PhoneHarness.field(f, "y") + (Integer) PhoneHarness.field(PhoneHarness.field(f, "parent"), "y");
            assertTrue(y >= 0 && y + (Integer) PhoneHarness.field(f, "height") <= (Integer) PhoneHarness.field(view, "height"));
        }
        assertSame(PhoneHarness.field(login, "exitButton"), phone.focused());
        assertEquals(max, PhoneHarness.field(view, "scrollOffset"));
        // FIRE on a check box turns it on and off
        Object remember = PhoneHarness.field(login, "rememberBox");
        phone.focusOn(remember, PhoneHarness.UP);
        phone.press(PhoneHarness.FIRE);
        assertTrue((Boolean) remember.getClass().getMethod("isSelected").invoke(remember));
        phone.press(PhoneHarness.FIRE);
        assertFalse((Boolean) remember.getClass().getMethod("isSelected").invoke(remember));
        // UP on the first field scrolls the title above it in, and no further
        phone.focusOn(PhoneHarness.field(login, "userField"), PhoneHarness.UP);
        phone.press(PhoneHarness.UP);
        phone.press(PhoneHarness.UP);
        assertEquals(0, PhoneHarness.field(view, "scrollOffset"));
        assertSame(PhoneHarness.field(login, "userField"), phone.focused());

        // FIRE edits the field in a TextBox with its label, constraints and capacity; OK keeps the
        // text, Cancel drops it
        Object user = phone.focused();
        phone.type("alice");
        assertSame(login, phone.form());
        assertEquals("alice", text(user));
        phone.press(PhoneHarness.FIRE);
        TextBox box = (TextBox) phone.current();
        assertEquals("alice", box.getString());
        assertEquals(25, box.getMaxSize());
        assertEquals(TextField.ANY, box.getConstraints());
        box.setString("bob");
        phone.command("Cancel");
        assertEquals("alice", text(user));
        phone.focusOn(PhoneHarness.field(login, "passField"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        assertEquals(TextField.PASSWORD, ((TextBox) phone.current()).getConstraints());
        phone.command("OK");
        assertEquals("HomeCanvas", phone.current().getClass().getSimpleName());
    }

    private static String text(Object field) throws Exception {
        return (String) field.getClass().getMethod("getText").invoke(field);
    }
}
