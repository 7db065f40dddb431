package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class XmlNode {

    public XmlNode parent;
    public String name;
    public Hashtable attributes;
    public String text;
    public Vector children;

    public XmlNode(XmlNode parent) {
	this.parent = parent;
	name = "";
	attributes = new Hashtable(4);
	text = "";
	children = new Vector(3, 1);
	if (this.parent != null) {
	    this.parent.children.addElement(this);
	}
    }

    public final String getAttribute(String key) {
	return (String) attributes.get(key);
    }

    public final XmlNode getChild(String name) {
	boolean found = false;
	XmlNode ch = null;
	int i = 0;
	while (i < children.size() && !found) {
	    ch = (XmlNode) children.elementAt(i);
	    if (ch.name.equals(name)) {
		found = true;
	    }
	    i++;
	}
	if (!found) {
	    ch = null;
	}
	return ch;
    }

    public final XmlNode findChild(String name, String key, String value) {
	boolean found = false;
	XmlNode ch = null;
	int i = 0;
	while (i < children.size() && !found) {
	    ch = (XmlNode) children.elementAt(i);
	    if (ch.name.equals(name)) {
		String attr = ch.getAttribute(key);
		if (value.equals(attr)) {
		    found = true;
		}
	    }
	    i++;
	}
	if (!found) {
	    ch = null;
	}
	return ch;
    }

    public final String toString() {
	StringBuffer buffer = new StringBuffer(64);
	buffer.append('<');
	buffer.append(name);
	Enumeration e = attributes.keys();
	String k;
	String v;
	while (e.hasMoreElements()) {
	    k = (String) e.nextElement();
	    buffer.append(' ');
	    buffer.append(k);
	    v = (String) attributes.get(k);
	    if (v != "") {
		buffer.append("='");
		buffer.append(v);
		buffer.append("'");
	    }
	}
	buffer.append('>');
	buffer.append(text);
	for (int i = 0; i < children.size(); i++) {
	    buffer.append(((XmlNode) children.elementAt(i)).toString());
	}
	buffer.append("</");
	buffer.append(name);
	buffer.append('>');
	return buffer.toString();
    }
}
