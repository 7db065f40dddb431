/*
 * Wraps one named RMS record store. Each operation opens the store, creating it if it does not
 * exist, performs one action and closes it again, so the store is not left open between calls.
 * Errors are printed, not thrown; on failure getRecord returns an empty string and getRecordCount
 * returns -1. The static sendPresence builds a presence stanza with its addresses escaped for use
 * in attributes and hands it to the shared writer.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Simple storage API to handle RMS operations
 */
public class SettingsStore {
    private String storeName;
    private RecordStore store;

    public SettingsStore(String name) {
        this.storeName = name;
    }

    private void openStore() {
        try {
            // Passing true makes RMS create the store when it does not exist. If opening fails,
            // store keeps its earlier value.
            this.store = RecordStore.openRecordStore(this.storeName, true);
        } catch (RecordStoreException rse) {
            System.out.println(rse.toString());
        }
    }

    private void closeStore() {
        try {
            if (this.store != null) {
                this.store.closeRecordStore();
            }
        } catch (RecordStoreException rse) {
            System.out.println(rse.toString());
        }
    }

    public final void addRecord(String record) {
        openStore();
        // getBytes uses the platform's default encoding, and getRecord decodes with the same
        // default.
        byte[] data = record.getBytes();
        try {
            this.store.addRecord(data, 0, data.length);
        } catch (RecordStoreException rse) {
            System.out.println(rse.toString());
        } finally {
            closeStore();
        }
    }

    /**
     * idx is an RMS record id, and RMS record ids start at 1.
     */
    public final void setRecord(int idx, String record) {
        openStore();
        byte[] data = record.getBytes();
        try {
            this.store.setRecord(idx, data, 0, data.length);
        } catch (RecordStoreException rse) {
            System.err.println(rse.toString());
        } finally {
            closeStore();
        }
    }

    public final String getRecord(int recId) {
        openStore();
        try {
            byte[] data = this.store.getRecord(recId);
            // An empty record comes back as null data and is returned as an empty string.
            return data == null ? "" : new String(data);
        } catch (RecordStoreException rse) {
            System.err.println(rse.toString());
        } finally {
            closeStore();
        }
        return "";
    }

    public final int getRecordCount() {
        openStore();
        try {
            // The count is read while the store is open; the finally block closes the store after
            // the return value is taken.
            return this.store.getNumRecords();
        } catch (RecordStoreException rse) {
            System.err.println(rse.toString());
        } finally {
            closeStore();
        }
        return -1;
    }

    public final void deleteStore() {
        try {
            // Deletion does not go through openStore, and RMS will not delete a store that is
            // still open.
            RecordStore.deleteRecordStore(this.storeName);
        } catch (RecordStoreException rse) {
            System.err.println(rse.toString());
        }
    }

    public SettingsStore() {
    }

    public static void sendPresence(String status, String user, String incomingId) {
        // Sends a presence stanza from the current user to user@incomingId/status
        String data;

        // Example: user bob, incomingId host and status away give to='bob@host/away'.
        data = "<presence from='" + escapeAttribute(AppState.currentUser.getFullAddress()) + "' to='" + escapeAttribute(user + "@" + incomingId + "/" + status) + "'></presence>";
        AppState.writer.send(data);
    }

    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        // Each of & < > ' and " is replaced with its XML entity, so a quote in an address cannot
        // end the single-quoted attribute early. A null value gives an empty string.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
