package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renderer of the tab bar of a TabContainer. Tab colours: 0 bar, 1 bar line, 3 selected tab,
 * 4 selected tab frame, 5 selected label, 6 other tabs, 7 their labels, 8 and 9 a marked tab
 * (focused == 1) and its label.
 */
public final class SliderRenderer extends AbstractItemRenderer {
    public static final AbstractItemRenderer instance = new SliderRenderer();

    public final void drawItem(Graphics g, TextRenderer font, Container c) {
        TabContainer tabs = (TabContainer) c;
        int bar = tabs.getBarHeight();
        g.setColor(tabs.getColor(0));
        g.fillRect(0, 0, c.width, bar);
        int selected = tabs.getSelectedIndex();
        int n = tabs.getLabels().size();
        for (int i = 0; i < n; i++) {
            int x = tabs.getTabX(i);
            int w = tabs.getTabWidth(i);
            boolean marked = ((Container) tabs.getTabs().elementAt(i)).marked == 1;
            int fill = (i == selected) ? 3 : marked ? 8 : 6;
            g.setColor(tabs.getColor(fill));
            g.fillRoundRect(x, 3, w, bar, 6, 6);
            if (i == selected) {
                g.setColor(tabs.getColor(4));
                g.drawRoundRect(x, 3, w, bar, 6, 6);
            }
            g.setColor(tabs.getColor((i == selected) ? 5 : marked ? 9 : 7));
            font.draw(g, (String) tabs.getLabels().elementAt(i), x + w / 2, 3 + (bar - 3 - font.getHeight()) / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(tabs.getColor(1));
        g.drawLine(0, bar - 1, c.width, bar - 1);
    }

    public final void relayout(TextRenderer font, Container c) {
    }

    public final void release(Container c) {
    }
}
