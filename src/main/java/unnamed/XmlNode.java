/*
 * Holds an XML element as a mutable tree node: name, attribute table, text and child list, with
 * each child linked to its parent. Constructing a node with a parent appends it to that parent's
 * children, so building top-down keeps document order. The lookup methods return the first
 * matching child, and toString writes the subtree back as markup.
 */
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

    /**
     * Returns the first child with this exact name, or null; with two item children, the earlier
     * one is returned.
     */
    public final XmlNode getChild(String name) {
	boolean found = false;
	XmlNode child = null;
	int i = 0;
	while (i < children.size() && !found) {
	    child = (XmlNode) children.elementAt(i);
	    if (child.name.equals(name)) {
		found = true;
	    }
	    i++;
	}
	if (!found) {
	    child = null;
	}
	return child;
    }

    /**
     * Needs both a matching name and an attribute equal to value; a child without the attribute
     * never matches, because value.equals(null) is false. value must not be null.
     */
    public final XmlNode findChild(String name, String key, String value) {
	boolean found = false;
	XmlNode child = null;
	int i = 0;
	while (i < children.size() && !found) {
	    child = (XmlNode) children.elementAt(i);
	    if (child.name.equals(name)) {
		String attr = child.getAttribute(key);
		if (value.equals(attr)) {
		    found = true;
		}
	    }
	    i++;
	}
	if (!found) {
	    child = null;
	}
	return child;
    }

    public final String toString() {
	StringBuffer buffer = new StringBuffer(64);
	buffer.append('<');
	buffer.append(name);
	Enumeration e = attributes.keys();
	String key;
	String value;
	while (e.hasMoreElements()) {
	    key = (String) e.nextElement();
	    buffer.append(' ');
	    buffer.append(key);
	    value = (String) attributes.get(key);
	    // This compares references, so only a value that is the same object as the empty literal
	    // is written as a bare key; any other value, including an empty string built elsewhere, is
	    // quoted.
	    if (value != "") {
		buffer.append("='");
		buffer.append(value);
		buffer.append("'");
	    }
	}
	buffer.append('>');
	// Text is written before all children, so text that sat between child elements ends up in
	// front of them.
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
