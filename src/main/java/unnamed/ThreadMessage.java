package unnamed;

import java.util.Vector;

/**
 * The conversation with one bare address or room (XmppSession.getChat): appendItem sends a
 * message in it, with the conversation's thread when it has one.
 */
final public class ThreadMessage extends AbstractChatPanel {

    public Vector items;

    public ThreadMessage(Vector items, String address, String type, String thread, String sender) {
        super(address, type, thread);
        this.items = items;
    }

    public final void appendItem(Message message) {
        final StringBuffer xml = new StringBuffer("<message type='")
                .append(this.type).append("' from = '")
                .append(AppState.currentUser.getFullAddress())
                .append("' to ='").append(this.contactName).append("'>")
                .append(message.toXml());
        if (!thread.equals("")) {
            xml.append("<thread>").append(thread).append("</thread>");
        }
        xml.append("</message>");
        AppState.writer.send(xml.toString());
    }
}
