/*
 * Holds process-wide chat state as static fields: the XMPP writer, the signed-in user, server
 * endpoints, roster tables and lists, and service URLs. init must run before any list or table is
 * used, because every collection starts as null. entryTable maps a bare address to its UserAddress
 * and is the source both entry getters copy from. getUserKey hashes domain followed by username,
 * and if either is unset, the text null takes its place in the hashed string.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class AppState {

    public static XmppWriter writer;
    public static UserAddress currentUser;
    public static String serverIp = "203.0.113.22";
    public static String serverHost = "mob5.hosting.example";
    private static String username;
    private static String domain;
    public static Vector roomList;
    public static Vector contactList;
    public static Vector groupList;
    public static Vector pendingList;
    public static Hashtable entryTable;
    public static Hashtable nameTable;
    public static Vector activeList;
    private static Vector allowedList;
    public static boolean initialized = false;
    public static Vector availableList;
    public static String photoUrl = "http://im.chat.provider.example/photos/";
    public static String loginUrl = "http://im.chat.provider.example/login.php";
    public static String versionUrl = "http://im.chat.provider.example/cekversion.php";
    public static String countryUrl = "http://im.chat.provider.example/ip2country.php";
    public static String roomUrl = "http://im.chat.provider.example/fetchroom.php";

    public static void init() {
	activeList = new Vector(1, 1);
	entryTable = new Hashtable(2);
	nameTable = new Hashtable(1);
	roomList = new Vector(1, 1);
	allowedList = new Vector(3, 1);
	availableList = new Vector(1);
	contactList = new Vector(2);
	groupList = new Vector(2);
	pendingList = new Vector(2);
    }

    public static String getUsername() {
	return username;
    }

    public static String getUserKey() {
	return Digest.digest(new StringBuffer().append(domain).append(username).toString());
    }

    /**
     * With an empty allowedList, any plain host name other than serverHost passes and any address
     * containing @ is refused; for example, conference.x passes and a@b does not. Once the list
     * has entries, only a case-insensitive exact match passes.
     */
    public static boolean isAllowed(String address) {
	if (allowedList.size() == 0) {
	    if ((address.indexOf("@") == -1) && !address.equalsIgnoreCase(serverHost)) {
		return true;
	    }
	    return false;
	}
	for (int i = 0; i < allowedList.size(); i++) {
	    if (address.equalsIgnoreCase((String) allowedList.elementAt(i))) {
		return true;
	    }
	}
	return false;
    }

    public static void addEntry(UserAddress user) {
	// A later entry with the same bare address replaces the earlier one.
	entryTable.put(user.getBareAddress(), user);
    }

    public static void setDomain(String domainName) {
	domain = domainName;
    }

    /**
     * Rebuilds availableList on each call, so a Vector returned earlier is no longer the shared
     * one. An entry is kept unless its display name equals, ignoring case, what Base64.toStatus
     * gives for unavailable; order follows Hashtable enumeration.
     */
    public static Vector getAvailableEntries(boolean onlyLiveUser) {
	Enumeration enumeration = entryTable.elements();
	availableList = new Vector();
	while (enumeration.hasMoreElements()) {
	    UserAddress user = (UserAddress) enumeration.nextElement();
	    if (!Base64.toStatus("unavailable").equalsIgnoreCase(user.getDisplayName())) {
		availableList.addElement(user);
	    }
	}
	return availableList;
    }

    /**
     * Copies every entry in Hashtable enumeration order and also replaces availableList with that
     * copy.
     */
    public static Vector getAllEntries(boolean onlyLiveUser) {
	Enumeration enumeration = entryTable.elements();
	availableList = new Vector();
	while (enumeration.hasMoreElements()) {
	    UserAddress user = (UserAddress) enumeration.nextElement();
	    availableList.addElement(user);
	}
	return availableList;
    }

    public static void setUsername(String userName) {
	username = userName;
    }
}
