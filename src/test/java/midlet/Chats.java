package midlet;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the chat and room tests: two friends, the way home, and reading the screens. */
final class Chats {

    private Chats() {
    }

    /** Registers a and b, makes them friends (both subscriptions) and returns b logged in. */
    static XmppPeer friends(String a, String b) throws Exception {
        XmppPeer peerB = XmppPeer.login(b, "pw");
        XmppPeer peerA = XmppPeer.login(a, "pw");
        peerA.rosterSet(XmppPeer.jid(b), null, "Friends");
        peerA.presenceTo(XmppPeer.jid(b), "subscribe");
        peerB.waitFor("type='subscribe'");
        peerB.presenceTo(XmppPeer.jid(a), "subscribed");
        peerB.presenceTo(XmppPeer.jid(a), "subscribe");
        peerA.waitFor("type='subscribe'");
        peerA.presenceTo(XmppPeer.jid(b), "subscribed");
        peerB.waitFor("type='subscribed'");
        peerA.close();
        return peerB;
    }

    /** Starts the phone, logs in by keys and closes what login opens (Mobile Fun list, games notice). */
    static PhoneHarness home(String user) throws Exception {
        PhoneHarness phone = PhoneHarness.start();
        try {
            phone.login(user, "pw");
        } catch (AssertionError e) {
            // the Mobile Fun list came first
        }
        phone.waitForForm("DownloadScreen");
        phone.press(PhoneHarness.SOFT_RIGHT);
        phone.waitForForm("HomePanel");
        phone.waitForText("Lantern Arcade");
        phone.press(PhoneHarness.FIRE);
        return phone;
    }

    /** Presses the login screen's login button (its fields still filled) and closes the Mobile Fun list: the home screen. */
    static Object logInAgain(PhoneHarness phone, Object login) throws Exception {
        phone.focusOn(PhoneHarness.field(login, "loginButton"), PhoneHarness.DOWN);
        phone.press(PhoneHarness.FIRE);
        phone.waitForForm("DownloadScreen");
        phone.press(PhoneHarness.SOFT_RIGHT);
        return phone.waitForForm("HomePanel");
    }

    /** Every element under c (tab pages included) whose class is named so, in tree order. */
    static List<Object> all(Object c, String simpleName) throws Exception {
        List<Object> found = new ArrayList<Object>();
        collect(c, simpleName, found);
        return found;
    }

    private static void collect(Object c, String simpleName, List<Object> found) throws Exception {
        if (c == null) {
            return;
        }
        if (c.getClass().getSimpleName().equals(simpleName) && !found.contains(c)) {
            found.add(c);
        }
        Object[] children = (Object[]) PhoneHarness.field(c, "children");
        for (int i = 0; i < Math.min(children.length, (Integer) PhoneHarness.field(c, "childCount")); i++) {
            collect(children[i], simpleName, found);
        }
        if (c.getClass().getSimpleName().equals("TabContainer")) {
            // a copy: the app may add a tab meanwhile
            for (Object page : ((java.util.Vector) PhoneHarness.field(c, "tabs")).toArray()) {
                collect(page, simpleName, found);
            }
        }
    }

    /** The texts of the elements under c (tab pages included), one a line. */
    static String texts(Object c) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String kind : new String[] {"LabelItem", "LabelBox"}) {
            for (Object o : all(c, kind)) {
                sb.append(o.getClass().getMethod("getText").invoke(o)).append('\n');
            }
        }
        return sb.toString();
    }

    /** Waits until the elements under c show the text. */
    static void waitForText(Object c, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!texts(c).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" in:\n" + texts(c));
            }
            Thread.sleep(100);
        }
    }

    /** Opens the menu of the soft key and fires the entries with these labels, one menu level each. */
    static void menu(PhoneHarness phone, int softKey, String... labels) throws Exception {
        // keys are dropped while a screen transition runs
        java.lang.reflect.Method locked = phone.midlet.getClass().getClassLoader().loadClass("unnamed.Transition").getMethod("isLocked");
        for (int i = 0; i < 50 && (Boolean) locked.invoke(null); i++) {
            Thread.sleep(100);
        }
        phone.press(softKey);
        for (String label : labels) {
            for (int i = 0; i < 20 && !label.equals(label(phone.focused())); i++) {
                phone.press(PhoneHarness.DOWN);
            }
            if (!label.equals(label(phone.focused()))) {
                throw new AssertionError("no menu entry " + label);
            }
            phone.press(PhoneHarness.FIRE);
        }
    }

    private static String label(Object item) throws Exception {
        if (item == null || !item.getClass().getSimpleName().equals("CommandItem")) {
            return null;
        }
        return ((javax.microedition.lcdui.Command) PhoneHarness.field(item, "command")).getLabel();
    }

    /** The screen at index i of the app's screen manager (1 is the chat list). */
    static Object screen(PhoneHarness phone, int i) throws Exception {
        Object manager = PhoneHarness.field(phone.midlet, "screenManager");
        return manager.getClass().getMethod("getScreen", int.class).invoke(manager, i);
    }

    /** The message panel of the chat list's tab for that address, once it is there. */
    static Object tab(PhoneHarness phone, String address) throws Exception {
        Object chats = screen(phone, 1);
        java.util.Vector names = (java.util.Vector) PhoneHarness.field(chats, "chatNames");
        long end = System.currentTimeMillis() + 10000;
        while (names.indexOf(address) < 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no tab for " + address + " in " + names);
            }
            Thread.sleep(100);
        }
        Object entry = ((java.util.Vector) PhoneHarness.field(chats, "chats")).elementAt(names.indexOf(address));
        return PhoneHarness.field(entry, "contentPanel");
    }

    /** Moves the focus to target, down or else up. */
    static void focus(PhoneHarness phone, Object target) throws Exception {
        try {
            phone.focusOn(target, PhoneHarness.DOWN);
        } catch (AssertionError e) {
            phone.focusOn(target, PhoneHarness.UP);
        }
    }

    /** Presses "More" under the public rooms on the shown Play tab and waits for the new list. */
    static void more(PhoneHarness phone) throws Exception {
        Object home = phone.form();
        Object more = PhoneHarness.field(home, "moreLabel");
        focus(phone, more);
        phone.press(PhoneHarness.FIRE);
        long end = System.currentTimeMillis() + 10000;
        while (PhoneHarness.field(home, "moreLabel") == more && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    /** The row of the public room on the shown Play tab, pressing "More" until it is listed. */
    static Object room(PhoneHarness phone, String room) throws Exception {
        waitForText(phone.form(), "More");
        for (int i = 0; i < 10; i++) {
            for (Object row : all(phone.form(), "ChatRoomScreen")) {
                if (room.equals(PhoneHarness.field(row, "chatRoomId"))) {
                    return row;
                }
            }
            more(phone);
        }
        throw new AssertionError("no row for " + room);
    }
}
