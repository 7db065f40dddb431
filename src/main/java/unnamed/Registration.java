package unnamed;

/**
 * In-band registration (XEP-0077, jabber:iq:register) with a host: the chat server itself (an
 * account, SocketConnector's mode 1) or an IM network's gateway (the gateway login). Without a
 * user name it asks the host for its registration form; with one it sends the user name and
 * password. The answers come back to ConnectionListener by their ids.
 */
public final class Registration {

    public static final String FORM_ID = "reg1";
    public static final String SUBMIT_ID = "reg2";

    public static void register(String username, String password, String host) {
	StringBuffer sb = new StringBuffer(128);
	if (username == null) {
	    sb.append("<iq type='get' id='").append(FORM_ID).append("' to='").append(host)
		    .append("'><query xmlns='jabber:iq:register'/></iq>");
	} else {
	    sb.append("<iq type='set' id='").append(SUBMIT_ID).append("' to='").append(host)
		    .append("'><query xmlns='jabber:iq:register'><username>").append(Message.escape(username))
		    .append("</username><password>").append(Message.escape(password))
		    .append("</password></query></iq>");
	}
	AppState.writer.send(sb.toString());
    }
}
