package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the server's XML stream on its own thread with kXML and hands every top-level element
 * (each stanza, stream feature list, SASL answer or stream error) as an XmlNode tree to the
 * ConnectionListener. After SASL success the stream starts again: restart() makes the reader
 * take up a new parser on the same socket once the current element is handled.
 */
public final class XmppReader extends Thread {

    private InputStream input;
    private ConnectionListener listener;
    private XmppSession session;
    private InputStreamReader streamReader;
    private boolean restart;

    public XmppReader(InputStream input, ConnectionListener listener, XmppSession session) {
	this.input = input;
	this.listener = listener;
	this.session = session;
    }

    public final void restart() {
	restart = true;
    }

    public final void run() {
	try {
	    streamReader = new InputStreamReader(input, "UTF-8");
	    KXmlParser parser = newParser();
	    XmlNode node = null;
	    int event;
	    while (true) {
		event = parser.next();
		if (event == XmlPullParser.START_TAG) {
		    if (parser.getDepth() == 1) {
			// <stream:stream>: the stream id
			session.streamId = parser.getAttributeValue(null, "id");
			continue;
		    }
		    node = new XmlNode(node);
		    node.name = parser.getName();
		    for (int i = 0; i < parser.getAttributeCount(); i++) {
			node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		    }
		} else if (event == XmlPullParser.TEXT) {
		    if (node != null) {
			node.text = node.text + parser.getText();
		    }
		} else if (event == XmlPullParser.END_TAG) {
		    if (parser.getDepth() == 1) {
			// </stream:stream>
			break;
		    }
		    if (node.parent == null) {
			XmlNode stanza = node;
			node = null;
			System.out.println("RECV: " + stanza.toString());
			listener.onNode(stanza);
			if (restart) {
			    restart = false;
			    parser = newParser();
			}
		    } else {
			node = node.parent;
		    }
		} else if (event == XmlPullParser.END_DOCUMENT) {
		    break;
		}
	    }
	    listener.onStreamEnd(null);
	} catch (Exception e) {
	    listener.onStreamEnd(e);
	}
    }

    private KXmlParser newParser() throws Exception {
	KXmlParser parser = new KXmlParser();
	parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	parser.setInput(streamReader);
	return parser;
    }
}
