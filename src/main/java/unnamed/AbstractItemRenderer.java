package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Measures and paints one kind of element. A single instance is shared by every element of that
 * kind, so a renderer keeps no per-element state.
 */
public abstract class AbstractItemRenderer {

    /** Paints the element c in its own coordinates with font. */
    public abstract void drawItem(Graphics g, TextRenderer font, Container c);

    /** Measures c for font: sets the size c wants with setPreferredSize. */
    public abstract void relayout(TextRenderer font, Container c);

    /** Drops whatever was kept for c when c stops using this renderer. */
    public abstract void release(Container c);
}
