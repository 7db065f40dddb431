package unnamed;

import java.util.Vector;

final public class ThreadMessage extends AbstractChatPanel {

    public Vector items;

    public ThreadMessage(Vector items, String id, String type, String contact, String sender) {
        super(id, type, contact);
        this.items = items;
    }

    public final void appendItem(Message message) {
        final StringBuffer xml = new StringBuffer("<message type='")
                .append(this.type).append("' from = '")
                .append(AppState.currentUser.getFullAddress())
                .append("' to ='").append(this.contactName).append("'>")
                .append(message.toXml());
        if (!jid.equals("")) {
            xml.append("<thread>").append(jid).append("</thread>");
        }
        xml.append("</message>");
        AppState.writer.send(xml.toString());
    }
}
