/*
 * Builds a focusable row with the picture on the west and, in the centre, the name and coloured
 * status above the status message. Every inner element is unfocusable, so the row itself
 * highlights and receives FIRE. The bare address, nick and photo are kept so that onAction can
 * hand them to chat list screen 1 and switch to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One friend on the home panel's friends tab: avatar, "nick - status" and the status message.
 * Fire on the row opens (or keeps) a chat with the friend and shows the chat list.
 */
public final class ContactItem extends Container implements ActionListener {
    private AppController app;
    private String jid;
    private String nick;
    private Image photo;

    public ContactItem(AppController app, String jid, byte[] avatar, String status, String message, int type, String nick, String group) {
        this.app = app;
        // Stripping the resource keys the chat opened from this row by the bare address.
        this.jid = UserAddress.stripResource(jid);
        this.nick = nick;
        setLayout(new BorderLayout());
        setSpacing(5, 0);
        setColor(0, AppResources.colorPrimary);
        // no avatar bytes give the "chat" image; bytes that do not decode give the default picture
        photo = UserAddress.createAvatarImage(avatar);
        ImageComponent picture = photo != null ? new ImageComponent(photo) : new ImageComponent("/profile_32.png");
        picture.setFocusable(false);
        // Colour 7 set to -1 leaves the background clear, so only the row paints its focus fill.
        picture.setColor(7, -1);

        Container infoRow = new Container(new BorderLayout());
        LabelItem nameLabel = new LabelItem(nick + " - ", Graphics.LEFT);
        nameLabel.setFocusable(false);
        nameLabel.setColor(7, -1);
        LabelItem statusLabel = new LabelItem(status, Graphics.LEFT);
        statusLabel.setFont(app.font);
        // Status is matched without regard to case: online is green, away is orange, and any other
        // text, such as dnd or empty, is red.
        if (status.equalsIgnoreCase("online")) {
            statusLabel.setColor(6, 0x009900);
        } else if (status.equalsIgnoreCase("away")) {
            statusLabel.setColor(6, 0xFF9900);
        } else {
            statusLabel.setColor(6, 0xCC0000);
        }
        statusLabel.setFocusable(false);
        statusLabel.setColor(7, -1);
        infoRow.add(nameLabel, -4);
        infoRow.add(statusLabel, -1);
        infoRow.setColor(7, -1);
        infoRow.setFocusable(false);
        infoRow.layout();

        LabelItem messageLabel = new LabelItem(message, Graphics.LEFT);
        messageLabel.setFocusable(false);
        messageLabel.setColor(7, -1);

        Container right = new Container();
        right.add(infoRow);
        right.add(messageLabel);
        right.setColor(7, -1);
        right.setFocusable(false);
        right.layout();
        add(picture, -4);
        add(right, -1);
        layout();
        setActionListener(this);
    }

    public final void onAction(ActionEvent event) {
        // Only a null command, from FIRE or a tap, opens the chat; soft key commands are ignored.
        if (event.command == null) {
            ChatListScreen chatList = (ChatListScreen) app.getScreenManager().getScreen(1);
            chatList.showMessage(jid, null, photo, nick);
            app.showScreen(1, false);
        }
    }
}
