/*
 * Base for chat panels bound to one address. sendMessage stores each message in the inherited
 * messages list unless the type is groupchat, in any letter case, and then always passes it to
 * appendItem for display.
 */
package unnamed;

public abstract class AbstractChatPanel 
    extends ChatContact {
    String type;
    
    String thread;
    
    protected AbstractChatPanel(String address, String type, String thread) {
        super(address);
        this.type = type;
        this.thread = thread;
    }

    public final void sendMessage(Message message) {
        if (!type.equalsIgnoreCase("groupchat")) {
            messages.addElement(message);
        } 
        appendItem(message);
    }

    protected abstract void appendItem(Message message);
}
