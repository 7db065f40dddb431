/*
 * Stand-in for javax.microedition.pim.PIMException (PIM API, JSR 75), which MicroEmulator 2.0.4
 * lacks. Only for running in MicroEmulator; not packed into the application jar.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
    public PIMException() {
    }

    public PIMException(String message) {
        super(message);
    }
}
