/*
 * Keeps a fixed string array and the chosen index, starting at 0; keys and taps move the index one
 * place through step, which wraps at both ends and repaints, while setSelectedIndex ignores
 * indices outside the array.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A one-line choice among fixed strings: LEFT and RIGHT (or a press on either half) step through
 * them, FIRE steps forward.
 */
public final class ChoiceList extends Container {
    private final String[] items;
    private int selected;

    public ChoiceList(String[] items) {
        this.items = items;
        setRenderer(AppRegistry.getTheme().getChoiceListRenderer());
    }

    public final int size() {
        return items.length;
    }

    public final String getString(int index) {
        return items[index];
    }

    public final String getSelectedString() {
        // An empty array has no entry to index, so it yields an empty string.
        return items.length == 0 ? "" : items[selected];
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) {
            selected = index;
            repaint();
        }
    }

    private void step(int delta) {
        if (items.length > 0) {
            // Adding the length before the modulo keeps the result non-negative: with 3 items at
            // index 0, step(-1) gives (0 - 1 + 3) % 3 = 2.
            selected = (selected + delta + items.length) % items.length;
            repaint();
        }
    }

    protected final boolean handleKey(MenuEntry key) {
        // Only plain keys step; a key carrying a command goes on to Container's handling.
        if (key.command == null) {
            if (key.gameAction == Canvas.LEFT) {
                step(-1);
                return true;
            }
            if (key.gameAction == Canvas.RIGHT || key.gameAction == Canvas.FIRE) {
                step(1);
                return true;
            }
        }
        return super.handleKey(key);
    }

    protected final boolean handlePress(PointerHit hit) {
        step(hit.x < width / 2 ? -1 : 1);
        return true;
    }

    protected final boolean handleRelease(PointerHit hit) {
        return true;
    }
}
