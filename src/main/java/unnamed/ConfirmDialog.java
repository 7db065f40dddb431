package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Asks whether to leave the application: Yes ends it the way the exit commands do
 * (sendFirstTimeStats), No closes the question.
 */
public final class ConfirmDialog extends PopupMenu implements ActionListener {
    private final BaseForm parent;
    private final AppController app;
    private final Container yesButton;
    private final Container noButton;

    public ConfirmDialog(boolean modal, String title, BaseForm parent, Container anchor, AppController app) {
        super(true);
        this.parent = parent;
        this.app = app;

        Container content = new Container();
        LabelItem titleLabel = new LabelItem(title, 4);
        titleLabel.setFont(new FontSpec(Font.getDefaultFont().getFace(), Font.STYLE_BOLD, 8));
        titleLabel.setFocusable(false);

        StatusBar line = new StatusBar(1);
        line.setFocusable(false);
        line.setColor(6, 0xcccccc);

        Container buttons = new Container(new GridLayout(false, 2, 1));
        yesButton = new AlertPanel(AppResources.textLines[78]);
        yesButton.setColor(0, AppResources.colorPrimary);
        noButton = new AlertPanel(AppResources.textLines[79]);
        noButton.setColor(0, AppResources.colorPrimary);
        buttons.add(yesButton);
        buttons.add(noButton);
        buttons.layout();
        yesButton.setActionListener(this);
        noButton.setActionListener(this);

        content.add(titleLabel);
        content.add(line);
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
            if (event.source == yesButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
                app.exitOnClose = true;
                app.sendFirstTimeStats();
            } else if (event.source == noButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
            }
        }
    }
}
