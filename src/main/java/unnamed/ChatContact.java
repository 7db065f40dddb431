/*
 * Holds one contact's name, icon and messages, and checks whether an XML node was sent by this
 * contact by comparing both addresses with their resource stripped.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ChatContact{
    public Vector messages;
    public String contactName;
    public Image icon;
    
    public ChatContact(String contactName){
        messages = new Vector(2, 1);
        this.contactName = contactName;
    }

    public final void addMessage(Message msg){
        messages.addElement(msg);
    }
    
    public boolean matchesSender(XmlNode node){
        return UserAddress.stripResource(node.getAttribute("from")).equals(UserAddress.stripResource(contactName));
    }

    public ChatContact(){
    }
}
