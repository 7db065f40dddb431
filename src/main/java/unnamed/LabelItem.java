/*
 * Item that shows a value's toString text and is drawn by the theme's label renderer in
 * paintContent. Its style number defaults to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabelItem extends Container {
    private Object value;
    public int downloadId;
    private int style;

    public LabelItem(Object text) {
        this(text, 1);
    }

    public LabelItem(Object value, int style) {
        this.value = value;
        this.style = style;
        setRenderer(AppRegistry.getTheme().getLabelRenderer());
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * Both getText and toString call value.toString, so a null value throws NullPointerException.
     */
    public final String getText() {
        return value.toString();
    }

    public final String toString() {
        return value.toString();
    }

    public final int getStyle() {
        return style;
    }

    protected final void paintContent(Graphics g) {
        renderer.drawItem(g, font, this);
    }
}
