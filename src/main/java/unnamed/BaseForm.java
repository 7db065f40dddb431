package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of the application, shown full screen on the main canvas. It holds its items by
 * index: item 0 is the root container with the screen's content, the items above it are layers
 * for popups (DEFAULT_INDEX for dialogs, higher ones for what must show over them). At the
 * bottom sits the soft key bar (setMenu). Keys go to the focused item; FIRE on an element
 * without a listener of its own, and the commands of the bar, reach the form's action listener.
 */
public class BaseForm extends Container {
    /** The item popups are put in unless they ask for another. */
    public static final int DEFAULT_INDEX = 1;

    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;

    private Container root;
    private final Vector items = new Vector();
    private AppScreen menu;
    private EntryListener entryListener;
    private HomeCanvas canvas;
    /** How far the content is scrolled up when it is taller than the screen above the bar. */
    private int rootScroll;

    public BaseForm() {
        renderer = null;
        root = new Container();
        items.addElement(root);
        add(root);
        setForm(this);
        setBounds(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
    }

    /** The container that holds the screen's content. */
    public final Container getRootContainer() {
        return root;
    }

    /**
     * Makes root the screen's content (a new one takes the place of the old one) and gives it the
     * focus again, as after a popup has closed.
     */
    public final void setRoot(Container root) {
        if (root != this.root) {
            remove(this.root);
            this.root = root;
            items.setElementAt(root, 0);
            add(root);
            // the bar and the layers stay above the content
            Container[] others = getChildren();
            for (int i = 0; i < others.length; i++) {
                if (others[i] != root) {
                    remove(others[i]);
                    add(others[i]);
                }
            }
            setForm(this);
        }
        focusItem(0);
        refresh();
    }

    /** Puts menu at the bottom of the screen as the soft key bar. */
    public final void setMenu(AppScreen menu) {
        if (menu != this.menu) {
            if (this.menu != null) {
                remove(this.menu);
            }
            this.menu = menu;
            menu.setFocusable(false);
            add(menu);
            menu.setForm(this);
        }
        refresh();
    }

    public final AppScreen getMenu() {
        return menu;
    }

    public final void setEntryListener(EntryListener listener) {
        entryListener = listener;
    }

    /**
     * The item at index; with create, missing layers up to index are made (empty, as large as
     * the content).
     */
    public final Container getItem(int index, boolean create) {
        if (create) {
            while (items.size() <= index) {
                Container layer = new Container();
                layer.renderer = null;
                layer.setFocusable(false);
                layer.setBounds(0, 0, width, contentHeight());
                items.addElement(layer);
                add(layer);
            }
        }
        if (index < items.size()) {
            return (Container) items.elementAt(index);
        }
        return null;
    }

    /** Gives the focus to the item at index. */
    public final void focusItem(int index) {
        Container item = getItem(index, false);
        if (item != null) {
            setFocus(item);
        }
    }

    /** Index of the item that has the focus. */
    public final int getFocusIndex() {
        int index = items.indexOf(focusedChild);
        return index < 0 ? 0 : index;
    }

    /** Index of the highest item that holds something: the one the focus belongs to. */
    final int getTopIndex() {
        for (int i = items.size() - 1; i > 0; i--) {
            if (((Container) items.elementAt(i)).childCount > 0) {
                return i;
            }
        }
        return 0;
    }

    /** Called when the form has become the shown screen. */
    public void onEnter() {
        refresh();
    }

    /** Hands a command to the form's action listener. */
    final void fireCommand(Container source, Command command) {
        if (actionListener != null) {
            actionListener.onAction(new ActionEvent(source, command));
        }
    }

    /** A key from the main canvas: soft keys go to the bar, the rest to the focused item. */
    final void keyPressed(int keyCode, int gameAction) {
        if (menu != null && (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY)) {
            menu.pressSoftKey(keyCode == LEFT_SOFT_KEY);
            return;
        }
        Container leaf = this;
        while (leaf.focusedChild != null) {
            leaf = leaf.focusedChild;
        }
        boolean taken = dispatchKey(gameAction, keyCode, null);
        if (!taken && (gameAction == Canvas.UP || gameAction == Canvas.DOWN) && getTopIndex() == 0) {
            // nothing more to focus that way: the content itself moves, a step of two lines
            scrollRoot(rootScroll + (gameAction == Canvas.UP ? -2 : 2) * root.font.getHeight());
        }
        if (taken && entryListener != null) {
            MenuEntry entry = new MenuEntry();
            entry.item = leaf;
            entry.gameAction = gameAction;
            entry.keyCode = keyCode;
            if (gameAction == Canvas.FIRE) {
                entryListener.onEntrySelected(entry);
            } else {
                entryListener.onEntryChanged(entry);
            }
        }
    }

    protected boolean handleKey(MenuEntry key) {
        if (menu != null && menu.handleMenuKey(key)) {
            return true;
        }
        return super.handleKey(key);
    }

    /** An arrow never takes the focus from an open popup to the content beneath it. */
    protected boolean handleKey(int gameAction) {
        return (focusedChild == root || getTopIndex() == 0) && super.handleKey(gameAction);
    }

    boolean isBlocked(Container child) {
        // an empty layer lets input through to what lies below it
        return (child != root && child != menu && child.childCount == 0) || super.isBlocked(child);
    }

    private int contentHeight() {
        return menu == null ? height : height - menu.height;
    }

    /** The content fills the screen above the bar; popups keep the bounds they were shown with. */
    protected void layoutContent(int width, int height) {
        int barHeight = 0;
        if (menu != null) {
            menu.measure(width);
            barHeight = menu.height;
            menu.setBounds(0, height - barHeight, width, barHeight);
        }
        for (int i = 0; i < items.size(); i++) {
            Container item = (Container) items.elementAt(i);
            item.setBounds(0, 0, width, height - barHeight);
            if (i == 0) {
                item.layingOut = true;
                item.layoutContent(item.width, item.height);
                int bottom = 0;
                for (int j = 0; j < item.childCount; j++) {
                    Container c = item.children[j];
                    bottom = Math.max(bottom, c.y + c.height + c.getExtent() + c.marginY + item.getInsetBottom());
                }
                if (bottom > item.height) {
                    // content put straight into the root may be taller than the screen: it is laid
                    // out at its natural height, its weighted parts at their own size, and scrolls
                    item.measure(width);
                    item.width = width;
                    item.layoutContent(width, item.height);
                }
                item.layingOut = false;
                scrollRoot(rootScroll);
                item.initialized = true;
            } else {
                for (int j = 0; j < item.childCount; j++) {
                    Container popup = item.children[j];
                    popup.layingOut = true;
                    popup.layoutContent(popup.width, popup.height);
                    popup.layingOut = false;
                }
            }
        }
    }

    /** Scrolls the content to offset (kept within it) and repaints. */
    private void scrollRoot(int offset) {
        rootScroll = Math.max(0, Math.min(offset, root.height - contentHeight()));
        root.y = -rootScroll;
        repaint();
    }

    /** Scrolls the content so that leaf, an element in it, shows whole. */
    final void showInRoot(Container leaf) {
        int top = 0;
        for (Container c = leaf; c != root; c = c.parent) {
            top += c.y;
        }
        if (top < rootScroll) {
            scrollRoot(top - 4);
        } else if (top + leaf.height > rootScroll + contentHeight()) {
            scrollRoot(top + leaf.height + 4 - contentHeight());
        }
    }

    public void repaint() {
        if (canvas != null) {
            canvas.repaintForm(this);
        }
    }

    final void setCanvas(HomeCanvas canvas) {
        this.canvas = canvas;
    }

    /** Paints the whole screen: a white ground, the content, the bar and the popups. */
    final void paintForm(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        draw(g);
    }
}
