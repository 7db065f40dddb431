package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A message over a form: a title, a line, the text and an OK button that closes it. level is the
 * item of the form it is put in, so an alert shows above the dialogs at DEFAULT_INDEX.
 */
public final class Alert extends PopupMenu implements ActionListener {
    private final BaseForm parent;
    private final Container okButton;

    public Alert(boolean modal, String title, String text, BaseForm parent, Container anchor, int level,
            AppController app) {
        super(true);
        this.parent = parent;
        setIndex(level);

        Container content = new Container();
        LabelItem titleLabel = new LabelItem(title, 4);
        titleLabel.setFont(new FontSpec(Font.getDefaultFont().getFace(), Font.STYLE_BOLD, 8));
        titleLabel.setFocusable(false);

        StatusBar line = new StatusBar(1);
        line.setFocusable(false);
        line.setColor(6, 0xcccccc);

        LabelBox textBox = new LabelBox(text);
        textBox.setFocusable(false);

        okButton = new AlertPanel(AppResources.textLines[30]);
        okButton.setColor(0, AppResources.colorPrimary);
        okButton.setActionListener(this);

        content.add(titleLabel);
        content.add(line);
        content.add(textBox);
        content.add(okButton);
        ScrollableContainer scroller = new ScrollableContainer(content);
        content.layout();
        add(scroller, 100);

        int x = (parent.getWidth() - AppResources.listWidth) / 2;
        int y = (parent.getHeight() - AppResources.listHeight) / 2;
        layout();
        show(parent, anchor, x, y, AppResources.listWidth, AppResources.listHeight, true);
    }

    public final void onAction(ActionEvent event) {
        if (event.command == null && event.source == okButton) {
            hide();
            parent.setRoot(parent.getRootContainer());
        }
    }
}
