package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Keeps no per-item state, so the single INSTANCE is shared by every cell.
 */
public final class CellRenderer extends AbstractItemRenderer{
    public static final AbstractItemRenderer INSTANCE 
        = new CellRenderer();

    public final void release(Container item){
    }

    /**
     * Every cell gets a width of 100 and is 4 pixels taller than the font.
     */
    public final void relayout(TextRenderer font, Container item){
        item.setPreferredSize(100, font.getHeight() + 4);
    }

    public final void drawItem(Graphics g, TextRenderer font, Container item){
        CheckItem c = (CheckItem)item;
        int height = item.getHeight();
        int width = item.getWidth();
        String text = c.getLabel();
        // The box side is capped at 12 and rounded up to even, so boxSize / 2 centres it exactly.
        // For example, a height of 11 gives 5, which becomes 6.
        int boxSize = Math.min( 12, height - 6);
        if((boxSize & 1) != 0){
            boxSize++;
        }
        int x = 2;
        int right = width;
        int boxX;
        // With the box on the right, the label ends before the box and starts at x 2. Otherwise the box sits
        // at x 2 and the label starts after it plus a 4-pixel gap.
        if(c.getBoxSide() == Graphics.RIGHT){
            right -= boxSize + 2;
            boxX = right;
            x = 2;
            right -= 2;
        }else{
            boxX = 2;
            x += boxSize + 2 + 2;
            right -= 2;
        }

        // draw the label:
        font.draw(g, text, x, right, (height / 2) + (font.getHeight() / 2), Graphics.VCENTER | c.getLabelAlignment());

        // draw the check/radio box:
        if(c.getStyle() == 2){
            // Style 2 draws a checkbox; every other style draws a radio button.
            ThemeRenderer.drawCheckbox(g, boxX, (height / 2) - (boxSize / 2), 
                                       boxSize, c.isSelected());
        }else{
            ThemeRenderer.drawRadioButton(g, boxX, (height / 2) - (boxSize / 2), 
                                          boxSize, c.isSelected());
        }
    }
}
