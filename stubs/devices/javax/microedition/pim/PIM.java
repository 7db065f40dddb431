/*
 * Stand-in for javax.microedition.pim.PIM (PIM API, JSR 75), which MicroEmulator 2.0.4 lacks.
 * Only for running in MicroEmulator; not packed into the application jar. The phone's contact
 * list is read from a text file: the system property pim.contacts, else stubs/pim/contacts.txt;
 * one contact a line, "name;number[;number...]", lines starting with # are skipped. Start the
 * emulator with -Dmicroedition.pim.version=1.0 so the app uses it.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Gives one shared PIM whose only list, the contact list, rereads the text file on every items()
 * call and splits each kept line at ';' into a name and its numbers; the open mode is ignored.
 */
public abstract class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static PIM instance;

    protected PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM() {
                public PIMList openPIMList(int type, int mode) throws PIMException {
                    if (type != CONTACT_LIST) {
                        throw new PIMException("only CONTACT_LIST is stood in for");
                    }
                    return new FileContactList(System.getProperty("pim.contacts", "stubs/pim/contacts.txt"));
                }
            };
        }
        return instance;
    }

    public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;

    private static final class FileContactList implements ContactList {
        private final String path;

        FileContactList(String path) {
            this.path = path;
        }

        public Enumeration items() throws PIMException {
            Vector items = new Vector();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#")) {
                        items.addElement(new FileContact(line.split(";")));
                    }
                }
                in.close();
            } catch (java.io.IOException e) {
                throw new PIMException(path + ": " + e.getMessage());
            }
            return items.elements();
        }

        public void close() {
        }
    }

    private static final class FileContact implements Contact {
        private final String[] fields;

        FileContact(String[] fields) {
            this.fields = fields;
        }

        public int countValues(int field) {
            if (field == FORMATTED_NAME) {
                return 1;
            }
            return field == TEL ? fields.length - 1 : 0;
        }

        public String getString(int field, int index) {
            if (field == FORMATTED_NAME && index == 0) {
                return fields[0].trim();
            }
            if (field == TEL && index >= 0 && index < fields.length - 1) {
                return fields[index + 1].trim();
            }
            // An unsupported field also lands here, as IndexOutOfBoundsException, and countValues
            // gives 0 for it, where JSR 75 throws UnsupportedFieldException in both cases.
            throw new IndexOutOfBoundsException("field " + field + " index " + index);
        }
    }
}
