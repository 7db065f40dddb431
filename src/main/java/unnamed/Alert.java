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

        okButton = button(AppResources.textLines[30], this);
        build(this, title, text, okButton, parent, anchor);
    }

    /** An app-coloured button that reports to the listener. */
    static Container button(String label, ActionListener listener) {
        Container button = new AlertPanel(label);
        button.setColor(0, AppResources.colorPrimary);
        button.setActionListener(listener);
        return button;
    }

    /** Two buttons side by side. */
    static Container buttonRow(Container left, Container right) {
        Container buttons = new Container(new GridLayout(false, 2, 1));
        buttons.add(left);
        buttons.add(right);
        buttons.layout();
        return buttons;
    }

    /**
     * Fills a dialog with a bold title, a line, the text (none when null) and the buttons, and
     * shows it centred over the form.
     */
    static void build(PopupMenu dialog, String title, String text, Container buttons, BaseForm parent,
            Container anchor) {
        Container content = new Container();
        LabelItem titleLabel = new LabelItem(title, 4);
        titleLabel.setFont(new FontSpec(Font.getDefaultFont().getFace(), Font.STYLE_BOLD, 8));
        titleLabel.setFocusable(false);

        StatusBar line = new StatusBar(1);
        line.setFocusable(false);
        line.setColor(6, 0xcccccc);

        content.add(titleLabel);
        content.add(line);
        if (text != null) {
            LabelBox textBox = new LabelBox(text);
            textBox.setFocusable(false);
            content.add(textBox);
        }
        content.add(buttons);
        ScrollableContainer scroller = new ScrollableContainer(content);
        content.layout();
        dialog.add(scroller, 100);

        int x = (parent.getWidth() - AppResources.listWidth) / 2;
        int y = (parent.getHeight() - AppResources.listHeight) / 2;
        dialog.layout();
        dialog.show(parent, anchor, x, y, AppResources.listWidth, AppResources.listHeight, true);
    }

    public final void onAction(ActionEvent event) {
        if (event.command == null && event.source == okButton) {
            hide();
            // an alert still shown beneath, on the same level, takes the keys; else the form
            Container layer = parent.getItem(index, false);
            if (layer.childCount > 0 && layer.children[layer.childCount - 1] instanceof Alert) {
                layer.setFocus(layer.children[layer.childCount - 1]);
                parent.focusItem(index);
            } else {
                parent.setRoot(parent.getRootContainer());
            }
        }
    }
}
