/*
 * Paints one entry of a command list: a separator line, or the label in the focus or normal
 * colour, plus an arrow when the command holds further commands.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class CommandRenderer extends AbstractItemRenderer
{
    /**
     * One shared instance; relayout and release do nothing, so it keeps no per-item state.
     */
    public static final AbstractItemRenderer instance = new CommandRenderer();

    public final void relayout(TextRenderer font, Container c) {}

    public final void release(Container c) {}

    public final void drawItem(Graphics g, TextRenderer font, Container c)
    {
        Command cmd = ((CommandItem)c).getCommand();
        int middle = c.getHeight()/2;

        if (cmd instanceof MenuCommand && ((MenuCommand)cmd).isSeparator())
        {
        	g.setColor(c.getColor(6));
        	g.drawLine(6, middle, c.getWidth() - 6, middle);
            return;
        }

        String label = cmd.getLabel();
        int textHeight = font.getHeight();

        if (c.hasFocus())
            g.setColor(c.getColor(1));
        else
            g.setColor(c.getColor(3));
        // The text bottom sits at middle + textHeight/2, which centres it vertically.
        font.draw(g, label, 8, c.getWidth() - 2, middle + textHeight / 2, Graphics.BOTTOM | Graphics.LEFT);

        // Right-pointing arrow 4 pixels wide and 8 tall; with width 100 its corners sit at x 88,
        // 88 and 92.
        if (cmd instanceof MenuCommand && ((MenuCommand)cmd).hasCommands())
        {
            g.fillTriangle(c.getWidth() - 12, middle - 4,
                           c.getWidth() - 12, middle + 4,
                           c.getWidth() - 8, middle);
        }
    }
}
