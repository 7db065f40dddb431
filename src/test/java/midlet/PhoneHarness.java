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
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(150);
    }
}
