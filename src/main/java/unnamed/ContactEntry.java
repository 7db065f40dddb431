/*
 * Groups one contact's chat state: address, derived username, UI panels, input field, icon, and
 * the last message and sender.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ContactEntry{
public String email , username , lastSender;
public Container container;
public ScrollableContainer scrollable;
public Container  contentPanel, inputPanel;
public InputField input;
public Image icon;
public ChatMessage lastMessage;


public ContactEntry(String email , Container container, ScrollableContainer scrollable , Container contentPanel ,Container inputPanel, InputField input, Image icon, boolean hasAccount){
	this.email = email;
	this.container = container;
	this.scrollable = scrollable;
	this.contentPanel = contentPanel;
	this.lastSender = "";
	this.inputPanel = inputPanel;
	this.input = input;
	this.icon = icon;
	// The username is the text before the first '@', so "ann@host" gives "ann"; with no '@',
	// indexOf returns -1 and substring throws.
	this.username = email.substring(0,email.indexOf("@"));
}


}
