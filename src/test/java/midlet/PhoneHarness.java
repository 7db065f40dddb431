package midlet;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the packed app from its JAD in MicroEmulator's Headless host, as the phone does, and
 * reads and drives it. One MIDlet per JVM: MicroEmulator keeps it in static state.
 */
public final class PhoneHarness {

    // MicroEmulator's default device key codes
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public MIDlet midlet;

    public static PhoneHarness start() throws Exception {
        String jad = System.getProperty("app.jad", "target/praaat.jad");
        Headless.main(new String[] {"--rms", "memory", new File(jad).toURI().toString()});
        PhoneHarness phone = new PhoneHarness();
        long end = System.currentTimeMillis() + 20000;
        while (phone.midlet == null || phone.current() == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the MIDlet did not start");
            }
            Thread.sleep(100);
            phone.midlet = MIDletBridge.getCurrentMIDlet();
        }
        return phone;
    }

    public DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public Displayable current() {
        return midlet == null ? null : display().getCurrent();
    }

    /** Reads a field of any object by name, searching its class and superclasses. */
    public static Object field(Object target, String name) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Whether the element c of form shows whole: inside each of its parents, and above the form's soft key bar. */
    public static boolean onScreen(Object form, Object c) throws Exception {
        int top = 0, height = (Integer) field(c, "height");
        for (Object p = c; p != form; p = field(p, "parent")) {
            Object up = field(p, "parent");
            top += (Integer) field(p, "y");
            int room = (Integer) field(up, "height") - (up == form ? (Integer) field(form.getClass().getMethod("getMenu").invoke(form), "height") : 0);
            if (top < 0 || top + height > room) {
                return false;
            }
        }
        return true;
    }

    /** The form the app's screen manager shows now. */
    public Object form() throws Exception {
        Object manager = field(midlet, "screenManager");
        return manager.getClass().getMethod("getCurrent").invoke(manager);
    }

    /** Waits until the current form is of the named class, and returns it. */
    public Object waitForForm(String simpleName) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Object form = form();
        while (form == null || !form.getClass().getSimpleName().equals(simpleName)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + simpleName + ", showing " + (form == null ? null : form.getClass().getSimpleName()));
            }
            Thread.sleep(100);
            form = form();
        }
        return form;
    }

    public void press(int keyCode) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        Thread.sleep(150);
    }

    /** The focused element of the current form: the end of its focusedChild chain. */
    public Object focused() throws Exception {
        Object c = form();
        while (c != null && field(c, "focusedChild") != null) {
            c = field(c, "focusedChild");
        }
        return c;
    }

    /** Moves the focus with key (DOWN or UP), then the other way, until it is on target. */
    public void focusOn(Object target, int key) throws Exception {
        for (int i = 0; i < 40 && focused() != target; i++) {
            press(i < 20 ? key : -3 - key);
        }
        if (focused() != target) {
            throw new AssertionError("cannot reach " + target + ", focus on " + focused());
        }
    }

    /** Types text into the TextBox the focused field opens on FIRE, and confirms it with its OK. */
    public void type(String text) throws Exception {
        press(FIRE);
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) current();
        box.setString(text);
        java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (java.util.Vector) m.invoke(box)) {
            javax.microedition.lcdui.Command cmd = (javax.microedition.lcdui.Command) c;
            if (cmd.getCommandType() == javax.microedition.lcdui.Command.OK) {
                display().commandAction(cmd, box);
            }
        }
        Thread.sleep(150);
    }

    /** Every text on the current form, its popups included, in tree order, one a line. */
    public String texts() throws Exception {
        StringBuilder sb = new StringBuilder();
        texts(form(), sb);
        return sb.toString();
    }

    private static void texts(Object c, StringBuilder sb) throws Exception {
        if (c == null) {
            return;
        }
        for (String getter : new String[] {"getText", "getLabel"}) {
            try {
                sb.append(c.getClass().getMethod(getter).invoke(c)).append('\n');
            } catch (NoSuchMethodException e) {
                // not a text element (a CheckItem has a label)
            }
        }
        Object[] children = (Object[]) field(c, "children");
        for (int i = 0; i < (Integer) field(c, "childCount"); i++) {
            texts(children[i], sb);
        }
    }

    /** Waits until the current form (popups included) shows the text and no transition runs (keys wait for it). */
    public String waitForText(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        java.lang.reflect.Method locked = midlet.getClass().getClassLoader().loadClass("unnamed.Transition").getMethod("isLocked");
        while (!texts().contains(text) || (Boolean) locked.invoke(null)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" on " + form().getClass().getSimpleName() + ":\n" + texts());
            }
            Thread.sleep(100);
        }
        return texts();
    }

    /** The portal stand-in's request record, one request a line. */
    public static String portalLog() throws Exception {
        java.net.URLConnection c = new java.net.URL("http://portal.control/requests").openConnection(new java.net.Proxy(
                java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8089))));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * Logs in from a fresh start: creates the account on the chat server (XmppPeer, in-band
     * registration), picks English on the language screen, types user and password into the
     * login fields, presses the login button and waits for the home screen.
     */
    public Object login(String user, String password) throws Exception {
        XmppPeer.register(user, password);
        waitForForm("LanguageScreen");
        press(FIRE);
        submitLogin(waitForForm("LoginScreen"), DOWN, user, password);
        return waitForForm("HomePanel");
    }

    /**
     * Types user and password into the login screen's fields and presses its login button; toUser
     * is the key that moves the focus towards the user field.
     */
    public void submitLogin(Object screen, int toUser, String user, String password) throws Exception {
        focusOn(field(screen, "userField"), toUser);
        type(user);
        focusOn(field(screen, "passField"), DOWN);
        type(password);
        focusOn(field(screen, "loginButton"), DOWN);
        press(FIRE);
    }

    /** Fires the command with that label on the MIDP screen shown now (a TextBox, an Alert). */
    public void command(String label) throws Exception {
        Displayable shown = current();
        java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (java.util.Vector) m.invoke(shown)) {
            if (((javax.microedition.lcdui.Command) c).getLabel().equals(label)) {
                display().commandAction((javax.microedition.lcdui.Command) c, shown);
                Thread.sleep(150);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown);
    }

    /** The addresses the MIDlet hands to platformRequest from now on (MicroEmulator reports each). */
    public static java.util.List<String> platformRequests() {
        final java.util.List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<String>();
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                String prefix = "MIDlet requests that the device handle the following URL: ";
                String m = String.valueOf(text).startsWith(prefix) ? text : String.valueOf(title);
                if (m.startsWith(prefix)) {
                    urls.add(m.substring(prefix.length()));
                }
            }
        });
        return urls;
    }
}
