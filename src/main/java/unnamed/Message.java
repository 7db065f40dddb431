package unnamed;

/**
 * One chat message (a <message/> stanza's sender, receiver, type and body), and the small text
 * helpers the code calls on it: URL encoding of request parameters and decode, which hands its
 * argument back unchanged.
 */
public final class Message {

    private String from;
    private String to;
    private String type;
    private String body;

    public Message(String to, String body) {
	this.from = AppState.currentUser == null ? "" : AppState.currentUser.getFullAddress();
	this.to = to;
	this.type = "chat";
	this.body = body;
    }

    public Message(XmlNode node) {
	from = node.getAttribute("from");
	to = node.getAttribute("to");
	type = node.getAttribute("type");
	XmlNode child = node.getChild("body");
	body = child == null ? "" : child.text;
	XmlNode error = node.getChild("error");
	if (error != null && error.children.size() > 0) {
	    // an error message keeps the error condition as its body
	    body = ((XmlNode) error.children.elementAt(0)).name;
	}
    }

    public final String getFrom() {
	return from;
    }

    public final String getTo() {
	return to;
    }

    public final String getType() {
	return type;
    }

    public final String getBody() {
	return body;
    }

    /**
     * The message's inner XML: its body element, with the text escaped.
     */
    public final String toXml() {
	return new StringBuffer("<body>").append(escape(body)).append("</body>").toString();
    }

    public static String escape(String text) {
	StringBuffer sb = new StringBuffer(text.length() + 16);
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    switch (c) {
	    case '&':
		sb.append("&amp;");
		break;
	    case '<':
		sb.append("&lt;");
		break;
	    case '>':
		sb.append("&gt;");
		break;
	    case '\'':
		sb.append("&apos;");
		break;
	    case '"':
		sb.append("&quot;");
		break;
	    default:
		sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * URL-encodes a request parameter (UTF-8 bytes, letters, digits and "-_.*" kept, space as '+').
     */
    public static String urlEncode(String s) {
	if (s == null) {
	    return "";
	}
	StringBuffer sb = new StringBuffer(s.length() + 16);
	byte[] bytes;
	try {
	    bytes = s.getBytes("UTF-8");
	} catch (java.io.UnsupportedEncodingException e) {
	    bytes = s.getBytes();
	}
	for (int i = 0; i < bytes.length; i++) {
	    int b = bytes[i] & 0xff;
	    if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '*') {
		sb.append((char) b);
	    } else if (b == ' ') {
		sb.append('+');
	    } else {
		sb.append('%');
		sb.append("0123456789ABCDEF".charAt(b >> 4));
		sb.append("0123456789ABCDEF".charAt(b & 15));
	    }
	}
	return sb.toString();
    }

    /**
     * The code's hidden strings: handed back unchanged.
     */
    public static String decode(String s) {
	return s;
    }
}
