/*
 * Stand-in for javax.microedition.pim.ContactList (PIM API, JSR 75). Only for running in
 * MicroEmulator; not packed into the application jar.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
