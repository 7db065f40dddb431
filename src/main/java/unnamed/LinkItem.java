package unnamed;

/**
 * An underlined line of text that tells its listener when it is chosen.
 */
public final class LinkItem extends Container {
    private final String text;

    public LinkItem(String text) {
        this.text = text;
        setRenderer(AppRegistry.getTheme().getLabelRenderer());
        setColor(6, 0x0000CC);
    }

    public final String getText() {
        return text;
    }
}
