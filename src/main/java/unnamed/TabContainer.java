/*
 * Container with a horizontal bar of labeled tabs above a content area, each tab's content wrapped
 * in a ScrollableContainer. Four Vectors indexed alike hold the tabs, labels, bar offsets and
 * widths, and every add, remove or clear changes all four together. All tabs share the area below
 * the bar, but only the selected one is painted and left unblocked. A press or release inside the
 * bar, or the LEFT/RIGHT keys, go through selectIndex, which also scrolls the bar to keep the
 * selected tab in view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TabContainer extends Container {
    private Vector tabs;
    private Vector tabLabels;
    /**
     * Left edge of each tab on the unscrolled bar; getTabX subtracts scrollOffset from it.
     */
    private Vector tabOffsets;
    private Vector tabWidths;
    private int totalWidth;
    private int tabGap;
    /**
     * Unscrolled x of the selected tab's center, from which selectIndex derives scrollOffset.
     */
    private int scrollCenter;
    private int scrollOffset;
    private int barHeight;
    private int selectedIndex;
    private int[] tabColors;

    public TabContainer() {
        tabs = new Vector();
        tabLabels = new Vector();
        tabOffsets = new Vector();
        tabWidths = new Vector();
        totalWidth = 0;
        tabGap = 2;
        scrollCenter = 0;
        scrollOffset = 0;
        selectedIndex = 0;
        barHeight = font.getHeight() + 8;
        setPreferredSize(100, barHeight + 20);
        tabColors = AppRegistry.getTheme().getTabColors();
        setRenderer(AppRegistry.getTheme().getTabRenderer());
    }

    public final void setFont(TextRenderer font) {
        super.setFont(font);
        barHeight = font.getHeight() + 8;
    }

    public final void setColor(int index, int color) {
        tabColors[index] = color;
    }

    public final int getColor(int index) {
        return tabColors[index];
    }

    public final int getBarHeight() {
        return barHeight;
    }

    public final Vector getLabels() {
        return tabLabels;
    }

    /**
     * Marks the tab at index 1 if it exists; selectIndex clears the mark when that tab is
     * selected.
     */
    public final void markSecondTab(int pressed) {
        if (1 < tabs.size()) {
            Container tab = (Container) tabs.elementAt(1);
            tab.marked = 1;
            repaint();
        }
    }

    public final void removeTab(int index) {
        if (index < 0 || index >= tabs.size()) return;
        tabs.removeElementAt(index);
        tabLabels.removeElementAt(index);
        tabOffsets.removeElementAt(index);
        // A removed tab frees its width plus one gap, and every later offset shifts left by that
        // amount. With offsets 2 and 44 and a first width of 40, removing the first tab moves the
        // second to 2.
        int removed = ((Integer) tabWidths.elementAt(index)).intValue() + tabGap;
        totalWidth -= removed;
        tabWidths.removeElementAt(index);
        for (int i = index; i < tabOffsets.size(); i++) {
            Integer offset = (Integer) tabOffsets.elementAt(i);
            Integer updated = new Integer(offset.intValue() - removed);
            tabOffsets.setElementAt(updated, i);
        }
        // Keeps the same tab selected when an earlier one goes. selectTab clamps, so removing the
        // selected last tab selects the new last one, while an emptied bar leaves the index
        // unchanged.
        selectTab(index < selectedIndex ? selectedIndex - 1 : selectedIndex);
        refresh();
    }

    public final void clear() {
        tabs.removeAllElements();
        tabLabels.removeAllElements();
        tabOffsets.removeAllElements();
        tabWidths.removeAllElements();
        totalWidth = 0;
        tabGap = 2;
        scrollCenter = 0;
        scrollOffset = 0;
        selectedIndex = 0;
    }

    public final Vector getTabs() {
        return tabs;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void addTab(Container content) {
        addTab(content, new StringBuffer().append("Tab ").append(tabs.size() + 1).toString());
    }

    public final void addTab(Container content, String label) {
        Container tab = new ScrollableContainer(content);
        tabs.addElement(tab);
        tabLabels.addElement(label);
        // Each tab's width is its label width plus 16. For label widths 24 then 30, the offsets
        // are 2 and 44 and totalWidth ends at 90.
        int width = font.stringWidth(label) + 16;
        tabOffsets.addElement(new Integer(totalWidth + tabGap));
        totalWidth += width + tabGap;
        tabWidths.addElement(new Integer(width));
        // Updates scrollCenter only when the new tab sits at the selected index, such as the first
        // tab on an empty bar.
        if (selectedIndex == tabs.size() - 1) {
            scrollCenter = totalWidth - width / 2;
        }
        tab.parent = this;
        if (form != null) {
            tab.setForm(form);
        }
        if (tabs.size() == 1) {
            setFocus(tab);
        }
    }

    public final int getTabX(int index) {
        return ((Integer) tabOffsets.elementAt(index)).intValue() - scrollOffset;
    }

    public final int getTabWidth(int index) {
        return ((Integer) tabWidths.elementAt(index)).intValue();
    }

    /**
     * Tests only the selected tab with strict bounds, so points on its edges and points in every
     * other tab give null.
     */
    public final Container tabAt(int x, int y) {
        Container tab = (Container) tabs.elementAt(selectedIndex);
        if (tab.x < x && tab.x + tab.width > x && tab.y < y && tab.y + tab.height > y) {
            return tab;
        }
        return null;
    }

    public final void setForm(BaseForm form) {
        this.form = form;
        for (int i = 0; i < tabs.size(); i++) {
            Container tab = (Container) tabs.elementAt(i);
            tab.setForm(form);
        }
    }

    protected final void layoutContent(int availWidth, int availHeight) {
        for (int i = 0; i < tabs.size(); i++) {
            Container tab = (Container) tabs.elementAt(i);
            // Every tab gets the same area below the bar, so switching tabs needs no new layout.
            tab.setBounds(0, barHeight, availWidth, availHeight - barHeight);
        }
    }

    protected final void paint(Graphics g) {
    	if (tabs.size() > 0) {
    		Container tab = (Container) tabs.elementAt(selectedIndex);
            tab.draw(g);
    	}
    }

    final boolean isBlocked(Container child) {
        if (tabs.size() > 0 && child != tabs.elementAt(selectedIndex)) {
        	return true;
        } else {
        	return super.isBlocked(child);
        }
    }

    protected final boolean handleRelease(PointerHit hit) {
        // Press and release both select; after a press switches tabs, the release finds i equal to
        // selectedIndex and returns false.
        return handlePress(hit);
    }

    protected final boolean handlePress(PointerHit hit) {
        if (hit.y > 0 && hit.y < barHeight) {
            int size = tabLabels.size();
            for (int i = 0; i < size; i++) {
                int left = getTabX(i);
                int right = left + getTabWidth(i);
                if (hit.x > left && hit.x < right && i != selectedIndex) {
                    selectIndex(i);
                    repaint();
                    return true;
                }
            }
        }
        return false;
    }

    public final void selectTab(int index) {
        // Clamps the index into range; with no tabs it becomes -1, which selectIndex ignores.
        if (index < 0) index = 0;
        if (index >= tabs.size()) index = tabs.size() - 1;
        selectIndex(index);
    }

    private void selectIndex(int index) {
        if (index < 0 || index >= tabs.size()) {
			return;
		}
        selectedIndex = index;
        // Adding scrollOffset undoes the current scroll, giving the unscrolled center before the
        // offset is recomputed.
        scrollCenter = getTabX(selectedIndex) + scrollOffset + getTabWidth(selectedIndex) / 2;
        scrollOffset = 0;
        // scroll the tab bar so the selected tab stays visible when the bar is wider than the view
        if (totalWidth > width) {
            // The offset works out to min(scrollCenter - center, totalWidth - width) plus the gap.
            // With width 100 and totalWidth 250, a center at 180 gives 132, which centres the tab,
            // and a center at 240 gives 152, which stops the bar at its end.
            int center = width / 2;
            if (scrollCenter > center) {
                int neg = -Math.max(center - scrollCenter, -(totalWidth - width));
                scrollOffset = neg + tabGap;
            }
        }
        Container tab = (Container) tabs.elementAt(selectedIndex);
        if (tab.marked == 1) {
            tab.marked = 0;
        }
        setFocus(tab);
        tab.updateScroll();
        ((ScrollableContainer) tab).content.updateScroll();
    }

    protected final boolean handleKey(MenuEntry key) {
        int next = selectedIndex;
        if (key.gameAction == Canvas.RIGHT) {
			next = Math.min(selectedIndex + 1, tabs.size() - 1);
		} else if (key.gameAction == Canvas.LEFT) {
			next = Math.max(selectedIndex - 1, 0);
		}
        // At either end next equals selectedIndex, so the key goes to the superclass like any
        // other key.
        if (next != selectedIndex) {
            selectIndex(next);
            return true;
        }
        return super.handleKey(key);
    }
}
