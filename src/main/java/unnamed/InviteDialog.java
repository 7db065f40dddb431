package unnamed;

import javax.microedition.lcdui.Font;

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

        Container content = new Container();
        LabelItem titleLabel = new LabelItem(title, 4);
        titleLabel.setFont(new FontSpec(Font.getDefaultFont().getFace(), Font.STYLE_BOLD, 8));
        titleLabel.setFocusable(false);

        StatusBar line = new StatusBar(1);
        line.setFocusable(false);
        line.setColor(6, 0xcccccc);

        LabelBox messageBox = new LabelBox(message);
        messageBox.setFocusable(false);

        Container buttons = new Container(new GridLayout(false, 2, 1));
        inviteButton = new AlertPanel(title);
        inviteButton.setColor(0, AppResources.colorPrimary);
        cancelButton = new AlertPanel(AppResources.textLines[170]);
        cancelButton.setColor(0, AppResources.colorPrimary);
        buttons.add(inviteButton);
        buttons.add(cancelButton);
        buttons.layout();
        inviteButton.setActionListener(this);
        cancelButton.setActionListener(this);

        content.add(titleLabel);
        content.add(line);
        content.add(messageBox);
        content.add(buttons);
        ScrollableContainer scroller = new ScrollableContainer(content);
        content.layout();
        add(scroller, 100);

        int x = (parent.getWidth() - AppResources.listWidth) / 2;
        int y = (parent.getHeight() - AppResources.listHeight) / 2;
        layout();
        show(parent, anchor, x, y, AppResources.listWidth, AppResources.listHeight, true);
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
