package unnamed;

/**
 * A push button: a raised frame around a centred label. Choosing it (FIRE or a tap) tells its
 * listener, with the button as the event's source.
 */
public final class AlertPanel extends Container {
    private final LabelItem label;

    public AlertPanel(String text) {
        label = new LabelItem(text);
        label.setFocusable(false);
        label.setColor(7, -1);
        add(label);
        setBorder(new BevelBorder(0, 0xFFFFFF, 0x808080));
        setColor(7, 0xE4E4E4);
    }

    public final String getText() {
        return label.getText();
    }
}
