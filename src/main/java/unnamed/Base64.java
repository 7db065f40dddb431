package unnamed;

/**
 * The helper the code calls on its hidden strings. Each call hands its argument back unchanged;
 * real base64 data (photos, avatars) goes through Base642.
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
