package unnamed;

/**
 * The delayed prompt in a chat room: a title and a message with Invite and Cancel. Invite opens
 * the invite box for the room (TextInputScreen), Cancel closes the prompt.
 */
public final class InviteDialog extends PopupMenu implements ActionListener {
    private final ChatListScreen parent;
    private final Container anchor;
    private final String title;
    private final String room;
    private final AppController app;
    private final Container inviteButton;
    private final Container cancelButton;

    public InviteDialog(boolean modal, String title, String message, ChatListScreen parent, ChatListScreen anchor,
            String room, AppController app) {
        super(true);
        this.parent = parent;
        this.anchor = anchor;
        this.title = title;
        this.room = room;
        this.app = app;

        inviteButton = Alert.button(title, this);
        cancelButton = Alert.button(AppResources.textLines[170], this);
        Alert.build(this, title, message, Alert.buttonRow(inviteButton, cancelButton), parent, anchor);
    }

    public final void onAction(ActionEvent event) {
        if (event.command == null) {
            if (event.source == inviteButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
                new TextInputScreen(true, title, parent, anchor, app, room);
            } else if (event.source == cancelButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
            }
        }
    }
}
