package midlet;

import java.util.ArrayList;
import java.util.List;

/** Test helpers that read and drive the app's soft-key menus and the main canvas's message. */
final class Menus {

    private Menus() {
    }

    /** The popup menus open on the current form, the one the soft key opened first. */
    static List<Object> open(PhoneHarness phone) throws Exception {
        List<Object> menus = new ArrayList<Object>();
        Object form = phone.form();
        Object layer = form.getClass().getMethod("getItem", int.class, boolean.class).invoke(form, 3, false);
        if (layer != null) {
            Object[] children = (Object[]) PhoneHarness.field(layer, "children");
            for (int i = 0; i < (Integer) PhoneHarness.field(layer, "childCount"); i++) {
                menus.add(children[i]);
            }
        }
        return menus;
    }

    /** The labels of a menu's entries, "-" for a separator. */
    static List<String> labels(Object menu) throws Exception {
        List<String> labels = new ArrayList<String>();
        Object[] children = (Object[]) PhoneHarness.field(menu, "children");
        for (int i = 0; i < (Integer) PhoneHarness.field(menu, "childCount"); i++) {
            String label = label(children[i]);
            labels.add(label.length() == 0 ? "-" : label);
        }
        return labels;
    }

    /** The label of a menu entry (a CommandItem). */
    static String label(Object entry) throws Exception {
        Object command = entry.getClass().getMethod("getCommand").invoke(entry);
        return ((javax.microedition.lcdui.Command) command).getLabel();
    }

    /** The label of the focused menu entry, or null when the focus is not on one. */
    static String focused(PhoneHarness phone) throws Exception {
        Object f = phone.focused();
        return f.getClass().getSimpleName().equals("CommandItem") ? label(f) : null;
    }

    /**
     * Opens the menu of a soft key and walks the labels by keys: DOWN to each, RIGHT into its
     * sub-menu, FIRE on the last one.
     */
    static void choose(PhoneHarness phone, int softKey, String... path) throws Exception {
        phone.press(softKey);
        for (int i = 0; i < path.length; i++) {
            for (int n = 0; n < 20 && !path[i].equals(focused(phone)); n++) {
                phone.press(PhoneHarness.DOWN);
            }
            if (!path[i].equals(focused(phone))) {
                throw new AssertionError("no menu entry " + path[i] + " in " + labels(open(phone).get(open(phone).size() - 1)));
            }
            phone.press(i < path.length - 1 ? PhoneHarness.RIGHT : PhoneHarness.FIRE);
        }
    }

    /** The text the main canvas shows over the form (AppController.showError), or null. */
    static String message(PhoneHarness phone) throws Exception {
        return (String) PhoneHarness.field(phone.current(), "message");
    }
}
