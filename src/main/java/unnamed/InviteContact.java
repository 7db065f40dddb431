package unnamed;

/**
 * One address-book entry fetched from an e-mail provider. Provider, session id and the account's
 * own e-mail are shared by all entries of the fetched book.
 */
public final class InviteContact {
    private static String provider;
    private static String sessionId;
    private static String accountEmail;

    private String email;
    private String name;

    public InviteContact(String data, String email, String name) {
        this.email = email;
        this.name = name;
    }

    public static void setProvider(String value) {
        provider = value;
    }

    public static String getProvider() {
        return provider;
    }

    public static void setSessionId(String value) {
        sessionId = value;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setAccountEmail(String value) {
        accountEmail = value;
    }

    public static String getAccountEmail() {
        return accountEmail;
    }

    public final String getEmail() {
        return email;
    }

    public final String getName() {
        return name;
    }
}
