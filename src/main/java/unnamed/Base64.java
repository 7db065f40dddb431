package unnamed;

/**
 * The status word shown for a presence type (toStatus), and decode, a helper the code calls on
 * its hidden strings: each call hands its argument back unchanged. Real base64 data (photos,
 * avatars) goes through Base64Codec.
 */
public final class Base64 {

    public static String decode(String s) {
        return s;
    }

    /**
     * The status word a contact's display name is set to for a presence type: "unavailable" shows
     * as "offline", the word HomePanel.filterFriends hides; the others show as they are.
     */
    public static String toStatus(String s) {
        return "unavailable".equals(s) ? "offline" : s;
    }
}
