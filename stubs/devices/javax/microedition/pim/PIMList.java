/*
 * Stand-in for javax.microedition.pim.PIMList (PIM API, JSR 75). Only for running in
 * MicroEmulator; not packed into the application jar.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
