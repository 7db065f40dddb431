package unnamed;

public abstract class AbstractChatPanel 
    extends ChatContact {
    String type;
    
    String jid;
    
    protected AbstractChatPanel(String username, String type, String jid) {
        super(username);
        this.type = type;
        this.jid = jid;
    }

    /**
     * Only types other than "groupchat" (compared case-insensitively) keep the message in
     * messages. Every message is still passed to appendItem.
     */
    public final void addMessage2(Message message) {
        if (!type.equalsIgnoreCase("groupchat")) {
            messages.addElement(message);
        } 
        appendItem(message);
    }

    protected abstract void appendItem(Message message);
}
