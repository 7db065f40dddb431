/*
 * Stand-in for javax.microedition.pim.Contact (PIM API, JSR 75), field ids as in the API. Only for
 * running in MicroEmulator; not packed into the application jar.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {
    int FORMATTED_NAME = 105;
    int TEL = 115;
}
