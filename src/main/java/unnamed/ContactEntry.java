package unnamed;

import javax.microedition.lcdui.Image;

public final class ContactEntry{
public String email , username , name;
public Container container;
public ScrollableContainer scrollable;
public Container  contentPanel, secondaryPanel;
public InputField input;
public Image icon;
public ChatMessage cursor;


public ContactEntry(String s , Container contact_item, ScrollableContainer sc , Container cp ,Container ci, InputField in, Image img, boolean hasAccount){
	this.email = s;
	this.container = contact_item;
	this.scrollable = sc;
	this.contentPanel = cp;
	this.name = "";
	this.secondaryPanel = ci;
	this.input = in;
	this.icon = img;
	this.username = s.substring(0,s.indexOf("@"));
}


}
