/*
 * Stand-in for javax.microedition.pim.PIMItem (PIM API, JSR 75): only the string reads the app
 * makes. Only for running in MicroEmulator; not packed into the application jar.
 */
package javax.microedition.pim;

public interface PIMItem {
    int countValues(int field);

    String getString(int field, int index);
}
