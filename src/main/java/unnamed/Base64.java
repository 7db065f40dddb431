package unnamed;

/**
 * The helper the code calls on its hidden strings. Each call hands its argument back unchanged;
 * real base64 data (photos, avatars) goes through Base642.
 */
public final class Base64 {

    public static String decode(String s) {
        return s;
    }

    /** The presence word a contact's display name is set to. */
    public static String toStatus(String s) {
        return s;
    }
}
