package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every UI element: a rectangle inside its parent, with children, colours, a border, a
 * font and a renderer that measures and paints it.
 *
 * Sizes: setPreferredSize(w, h) asks for a size (0 means "work it out"); while a layout runs each
 * element is first measured, which sets width and height to its preferred size, and then its
 * parent's LayoutStrategy places it with setBounds. Without a layout, children are stacked
 * vertically at their preferred heights (a one-column GridLayout).
 *
 * Focus: every container remembers its focused child (focusedChild); the focused element is the
 * end of that chain. setFocusable(false) keeps an element and its children out of focus
 * traversal; they are still painted.
 *
 * Entry points for the form that owns the tree (BaseForm): setBounds + refresh() to lay the root
 * out in the screen, draw(g) to paint it, dispatchKey(gameAction, keyCode, command) and
 * dispatchPointer(type, x, y) to deliver input (type 0 press, 1 drag, 2 release).
 */
public class Container {

    /** Lock shared by layout and painting. */
    protected static final Object lock = new Object();

    private static final LayoutStrategy stackLayout = new GridLayout(false, 1, 0);

    /** Bounds, relative to the parent. */
    public int x, y, width, height;
    /** Preferred size asked for with setPreferredSize; 0 means computed. */
    protected int prefWidth, prefHeight;

    public Container parent;
    public Container[] children = new Container[4];
    public int childCount;
    /** Position in the parent's children. */
    protected int index;

    /** BorderLayout region or weight given with add(c, region). */
    public int region = -1;
    public LayoutStrategy layout;

    public Container focusedChild;
    /** Attention mark used by the tab bar: 1 draws the tab with colour 8. */
    public int marked;
    public boolean focusable = true;

    public Border border;
    public Border focusBorder;
    /** Space kept around this element inside the cell its parent gives it. */
    public int marginX, marginY;
    /** Space inside the edges and between children. */
    public int spacingX, spacingY;
    public int insetTop;
    /** Free text attached by the application (a link, a name). */
    public String tag;

    public TextRenderer font;
    public AbstractItemRenderer renderer;
    protected int[] colors = new int[16];

    /** The form that shows this element; repaints go through it. */
    public BaseForm form;
    protected ActionListener actionListener;
    /** Soft key commands of this element (left, middle, right), or null. */
    public Command[] itemMenu;

    /** True once the renderer has measured this element. */
    protected boolean attached;
    /** True once this element has been laid out once. */
    protected boolean initialized;
    protected boolean layingOut;
    protected boolean needsLayout;
    /** Measured again since its children were last placed. */
    private boolean dirty;

    // pointer state of a root
    private Container pressed;
    private Container dragTarget;
    private int pressX, pressY;
    private final PointerHit hit = new PointerHit();

    public Container() {
        BaseScreen app = AppRegistry.getTheme();
        int[] defaults = app.getDefaultColors();
        System.arraycopy(defaults, 0, colors, 0, defaults.length);
        colors[6] = 0x000000;
        colors[7] = -1;
        colors[8] = 0xFF9900;
        colors[9] = 0x000000;
        colors[10] = 0x316AC5;
        colors[11] = 0x1C5180;
        colors[12] = 0x316AC5;
        colors[13] = 0xFFFFFF;
        colors[14] = 0xF0F0F0;
        colors[15] = 0x000000;
        font = app.getDefaultFont();
        focusBorder = new Border(1);
        renderer = (this instanceof ScrollableContainer) ? app.getScrollRenderer() : app.getContainerRenderer();
        layout = stackLayout;
    }

    public Container(LayoutStrategy layout) {
        this();
        setLayout(layout);
    }

    // ------------------------------------------------------------------ children

    public void add(Container child) {
        add(child, -1);
    }

    /**
     * Adds a child with a region (BorderLayout: -2 north, -1 center, 0 south, -4 west, 2 east) or
     * a weight for other layouts.
     */
    public void add(Container child, int region) {
        if (child.parent != null) {
            child.parent.remove(child);
        }
        if (childCount == children.length) {
            Container[] grown = new Container[childCount * 2 + 1];
            System.arraycopy(children, 0, grown, 0, childCount);
            children = grown;
        }
        child.region = region;
        child.parent = this;
        child.index = childCount;
        children[childCount++] = child;
        if (form != null) {
            child.setForm(form);
        }
        if (focusedChild == null && child.canFocus()) {
            focusedChild = child;
        }
        needsLayout = true;
    }

    public void remove(Container child) {
        for (int i = 0; i < childCount; i++) {
            if (children[i] == child) {
                System.arraycopy(children, i + 1, children, i, childCount - i - 1);
                children[--childCount] = null;
                for (int j = i; j < childCount; j++) {
                    children[j].index = j;
                }
                if (focusedChild == child) {
                    focusedChild = firstFocusable(Canvas.DOWN);
                }
                child.parent = null;
                child.onHide();
                needsLayout = true;
                return;
            }
        }
    }

    public void removeAll() {
        for (int i = 0; i < childCount; i++) {
            children[i].parent = null;
            children[i] = null;
        }
        childCount = 0;
        focusedChild = null;
        needsLayout = true;
    }

    /** Called when this element is taken out of its parent. */
    protected void onHide() {
    }

    public final Container[] getChildren() {
        Container[] copy = new Container[childCount];
        System.arraycopy(children, 0, copy, 0, childCount);
        return copy;
    }

    /** The visible child under x, y (in this element's coordinates), topmost first, or null. */
    public final Container childAt(int px, int py) {
        for (int i = childCount - 1; i >= 0; i--) {
            Container c = children[i];
            if (px >= c.x && px < c.x + c.width && py >= c.y && py < c.y + c.height && !isBlocked(c)) {
                return c;
            }
        }
        return null;
    }

    /** True when a child may get no input or focus; the parent decides. */
    boolean isBlocked(Container child) {
        return parent != null && parent.isBlocked(this);
    }

    // ------------------------------------------------------------------ geometry

    /** Places this element; a new size, or a new measure, lays its children out again. */
    public void setBounds(int x, int y, int width, int height) {
        boolean resized = width != this.width || height != this.height;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        if (resized || dirty) {
            dirty = false;
            refresh();
        }
    }

    /** Asks for a size; 0 for either side lets the renderer or the children decide it. */
    public void setPreferredSize(int width, int height) {
        prefWidth = width;
        prefHeight = height;
        if (width > 0) {
            this.width = width;
        }
        if (height > 0) {
            this.height = height;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getPreferredHeight() {
        return prefHeight > 0 ? prefHeight : height;
    }

    /** How far the border reaches outside the element's bounds. */
    public final int getExtent() {
        return border == null ? 0 : border.getThickness();
    }

    public final int getInsetBottom() {
        return spacingY + getExtent();
    }

    /** Extra height of a popup: its border and margins above and below. */
    public final int getExtraHeight() {
        return (getExtent() + marginY) << 1;
    }

    /** Space kept around this element: mx left and right, my above and below. */
    public final void setPadding(int mx, int my) {
        marginX = mx;
        marginY = my;
    }

    /** Space inside the edges and between the children. */
    public void setSpacing(int sx, int sy) {
        spacingX = sx;
        spacingY = sy;
        insetTop = sy + getExtent();
    }

    public final void setBorder(Border border) {
        this.border = border;
        insetTop = spacingY + getExtent();
    }

    public final void setLayout(LayoutStrategy layout) {
        this.layout = (layout == null) ? stackLayout : layout;
        needsLayout = true;
    }

    // ------------------------------------------------------------------ looks

    public int getColor(int index) {
        return colors[index];
    }

    public void setColor(int index, int rgb) {
        colors[index] = rgb;
    }

    public void setFont(TextRenderer font) {
        this.font = font;
        attached = false;
    }

    public final void setRenderer(AbstractItemRenderer renderer) {
        if (this.renderer != null && this.renderer != renderer) {
            this.renderer.release(this);
        }
        this.renderer = renderer;
        attached = false;
    }

    // ------------------------------------------------------------------ layout

    /**
     * Measures this element and everything in it again and lays the tree out: the whole tree
     * when it is shown on a form, otherwise this element at its preferred size.
     */
    public void layout() {
        Container top = this;
        while (top.parent != null) {
            top.dirty = true;
            top = top.parent;
        }
        if (top.form != null && top.width > 0) {
            top.dirty = false;
            top.refresh();
        } else {
            synchronized (lock) {
                boolean outer = !layingOut;
                layingOut = true;
                measure(width > 0 ? width : (parent != null ? parent.width : 0));
                dirty = false;
                layoutContent(width, height);
                if (outer) {
                    layingOut = false;
                }
            }
            initialized = true;
        }
    }

    /** True while a layout of this element runs. */
    public final boolean isLayingOut() {
        return layingOut;
    }

    /** Lays the children out again inside the current bounds and repaints. */
    public void refresh() {
        synchronized (lock) {
            boolean outer = !layingOut;
            layingOut = true;
            layoutContent(width, height);
            if (outer) {
                layingOut = false;
            }
            needsLayout = false;
        }
        initialized = true;
        repaint();
    }

    /** Marks this element and its parents as needing a layout and repaints. */
    public void invalidate() {
        for (Container c = this; c != null; c = c.parent) {
            if (c.layingOut) {
                return;
            }
        }
        for (Container c = this; c != null; c = c.parent) {
            c.needsLayout = true;
        }
        repaint();
    }

    /**
     * Sets width and height to the preferred size: asked-for sizes win, then the renderer's
     * measure, then the children as the layout places them.
     */
    void measure(int availWidth) {
        int inX = spacingX + getExtent();
        int inY = spacingY + getExtent();
        Container[] placed = placedChildren();
        int count = placedCount(placed);
        if (count > 0) {
            measureChildren(placed, count, availWidth - (inX << 1), inX);
            int w, h;
            if (layout instanceof GridLayout) {
                w = ((GridLayout) layout).preferredWidth(placed, count) + (inX << 1);
                h = ((GridLayout) layout).preferredHeight(placed, count) + (inY << 1);
            } else {
                w = borderWidth(placed, count) + (inX << 1);
                h = borderHeight(placed, count) + (inY << 1);
            }
            width = prefWidth > 0 ? prefWidth : Math.max(w, availWidth);
            height = prefHeight > 0 ? prefHeight : h;
            if (renderer != null) {
                renderer.relayout(font, this);
            }
        } else {
            if (prefWidth > 0) {
                width = prefWidth;
            } else {
                // 0 asks the renderer for the natural width
                width = availWidth > 0 ? availWidth : 0;
            }
            if (prefHeight > 0) {
                height = prefHeight;
            }
            attached = true;
            if (this instanceof LabelBox) {
                ((LabelBox) this).layout();
            } else if (renderer != null) {
                renderer.relayout(font, this);
            }
        }
        attached = true;
        dirty = true;
    }

    /** The children the layout places: all but open popups, which place themselves. */
    private Container[] placedChildren() {
        Container[] placed = children;
        for (int i = 0; i < childCount; i++) {
            if (children[i] instanceof PopupMenu) {
                placed = new Container[childCount];
                int n = 0;
                for (int j = 0; j < childCount; j++) {
                    if (!(children[j] instanceof PopupMenu)) {
                        placed[n++] = children[j];
                    }
                }
                return placed;
            }
        }
        return placed;
    }

    private int placedCount(Container[] placed) {
        if (placed == children) {
            return childCount;
        }
        int n = 0;
        while (n < placed.length && placed[n] != null) {
            n++;
        }
        return n;
    }

    /**
     * Measures the children for an inner width: with a BorderLayout the west and east children
     * keep their natural width and the centre gets what they leave.
     */
    private void measureChildren(Container[] placed, int count, int inner, int gap) {
        boolean border = layout instanceof BorderLayout;
        int sides = 0;
        for (int i = 0; i < count; i++) {
            Container c = placed[i];
            if (border && (c.region == -4 || c.region == 2)) {
                c.measure(0);
                sides += c.width + ((c.getExtent() + c.marginX) << 1) + gap;
            }
        }
        for (int i = 0; i < count; i++) {
            Container c = placed[i];
            int ext = (c.getExtent() + c.marginX) << 1;
            if (!border) {
                c.measure(inner - ext);
            } else if (c.region == -1) {
                c.measure(inner - sides - ext);
            } else if (c.region != -4 && c.region != 2) {
                c.measure(inner - ext);
            }
        }
    }

    private static int borderWidth(Container[] placed, int count) {
        int middle = 0, w = 0;
        for (int i = 0; i < count; i++) {
            Container c = placed[i];
            int cw = c.width + ((c.getExtent() + c.marginX) << 1);
            if (c.region == -2 || c.region == 0) {
                w = Math.max(w, cw);
            } else {
                middle += cw;
            }
        }
        return Math.max(w, middle);
    }

    private static int borderHeight(Container[] placed, int count) {
        int edges = 0, middle = 0;
        for (int i = 0; i < count; i++) {
            Container c = placed[i];
            int ch = c.height + ((c.getExtent() + c.marginY) << 1);
            if (c.region == -2 || c.region == 0) {
                edges += ch;
            } else {
                middle = Math.max(middle, ch);
            }
        }
        return edges + middle;
    }

    /**
     * Places the children inside width by height and lays each of them out in turn.
     */
    protected void layoutContent(int width, int height) {
        Container[] placed = placedChildren();
        int count = placedCount(placed);
        if (count == 0) {
            return;
        }
        int inX = spacingX + getExtent();
        int inY = spacingY + getExtent();
        measureChildren(placed, count, width - (inX << 1), inX);
        layout.arrange(placed, count, inX, inY, width, height);
    }

    // ------------------------------------------------------------------ painting

    public void setForm(BaseForm form) {
        this.form = form;
        for (int i = 0; i < childCount; i++) {
            children[i].setForm(form);
        }
    }

    /** Asks the owning form to paint again. */
    public void repaint() {
        BaseForm owner = form;
        if (owner == null) {
            for (Container c = parent; c != null && owner == null; c = c.parent) {
                owner = c.form;
            }
        }
        if (owner != null) {
            owner.repaint();
        }
    }

    /**
     * Paints this element at its position: background, the renderer's drawing, the children
     * and the border, clipped to the bounds.
     */
    public final void draw(Graphics g) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        int ext = getExtent();
        g.translate(x, y);
        g.clipRect(-ext, -ext, width + (ext << 1), height + (ext << 1));
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            if (parent == null && needsLayout && form != null) {
                refresh();
            }
            if (border != null) {
                g.translate(-ext, -ext);
                border.draw(g, this);
                g.translate(ext, ext);
            }
            g.clipRect(0, 0, width, height);
            paintBackground(g);
            paintContent(g);
            paint(g);
        }
        g.translate(-x, -y);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Fills the background with colour 7 (-1 leaves it clear); while focused with colour 0 inside
     * a frame of colour 4.
     */
    protected void paintBackground(Graphics g) {
        boolean focus = isHighlighted();
        int bg = focus ? colors[0] : colors[7];
        if (bg != -1) {
            g.setColor(bg);
            g.fillRect(0, 0, width, height);
        }
        if (focus) {
            g.setColor(colors[4]);
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }

    /**
     * Text colour: colour 1 while focused (unless it is the focus colour 0 itself), otherwise
     * the colour at normal.
     */
    public final int getForeground(int normal) {
        return (isHighlighted() && colors[1] != colors[0]) ? colors[1] : colors[normal];
    }

    /** The element's own drawing, by its renderer. */
    protected void paintContent(Graphics g) {
        if (renderer != null) {
            g.setColor(getForeground(3));
            renderer.drawItem(g, font, this);
        }
    }

    /** Paints what lies on top of the background: by default the children. */
    protected void paint(Graphics g) {
        paintChildren(g);
    }

    protected void paintChildren(Graphics g) {
        for (int i = 0; i < childCount; i++) {
            children[i].draw(g);
        }
    }

    // ------------------------------------------------------------------ focus

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    /** True when focus traversal may enter this element: setFocusable(false) closes the subtree. */
    final boolean canFocus() {
        return focusable;
    }

    /** True when this element is on the focus chain of a shown tree. */
    public final boolean hasFocus() {
        Container c = this;
        while (c.parent != null) {
            if (c.parent.focusedChild != c) {
                return false;
            }
            c = c.parent;
        }
        return c.form != null;
    }

    /**
     * True when this element is the focused one and shows it: not a screen's content panel,
     * a scrolling area, a tab container or a popup layer, which only hold the focused element.
     */
    public final boolean isHighlighted() {
        return focusable && focusedChild == null && parent != null && !(parent instanceof BaseForm)
                && !(parent instanceof ScrollableContainer) && !(this instanceof ScrollableContainer)
                && !(this instanceof TabContainer) && hasFocus();
    }

    /** The focused child, or null. */
    public final Container getSelectedItem() {
        return focusedChild;
    }

    /** Gives the focus to this element and makes its parents lead to it. */
    public final void requestFocus() {
        Container c = this;
        while (c.parent != null) {
            // an open popup above keeps the focus; the content gets it back when it closes
            if (c.parent instanceof BaseForm && c.parent.focusedChild != c && ((BaseForm) c.parent).getTopIndex() > 0) {
                break;
            }
            // a tab that is not shown keeps its focus for when it is selected
            if (c.parent instanceof TabContainer && c.parent.isBlocked(c)) {
                break;
            }
            c.parent.focusedChild = c;
            c = c.parent;
        }
        updateScroll();
        repaint();
    }

    /** Makes child the focused child of this container. */
    public final void setFocus(Container child) {
        focusedChild = child;
        if (child != null && child.focusedChild == null) {
            child.focusedChild = child.firstFocusable(Canvas.DOWN);
        }
        repaint();
    }

    /** Moves the focus to child coming from direction; the child's own first focusable child. */
    public final void moveFocus(Container child, int direction) {
        setFocus(child);
        Container leaf = child;
        while (leaf.focusedChild != null) {
            leaf = leaf.focusedChild;
        }
        leaf.updateScroll();
    }

    /** The first child that takes the focus, from the top for DOWN, from the bottom for UP. */
    final Container firstFocusable(int direction) {
        if (direction == Canvas.UP || direction == Canvas.LEFT) {
            for (int i = childCount - 1; i >= 0; i--) {
                if (children[i].canFocus() && !isBlocked(children[i])) {
                    return children[i];
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                if (children[i].canFocus() && !isBlocked(children[i])) {
                    return children[i];
                }
            }
        }
        return null;
    }

    /** Scrolls the nearest scrolling parent (or the form's content) so the focused element shows. */
    public final void updateScroll() {
        Container leaf = this;
        while (leaf.focusedChild != null) {
            leaf = leaf.focusedChild;
        }
        for (Container c = leaf.parent; c != null; c = c.parent) {
            if (c instanceof ScrollableContainer) {
                ((ScrollableContainer) c).ensureVisible(leaf, 0, 0, leaf.width, leaf.height);
                return;
            }
            if (c.parent instanceof BaseForm && c == ((BaseForm) c.parent).getRootContainer()) {
                ((BaseForm) c.parent).showInRoot(leaf);
                return;
            }
        }
    }

    /**
     * Hook for scrolling parents: returns false when it only scrolled toward child and the focus
     * should stay where it is for now.
     */
    boolean scrollToChild(Container child, int direction) {
        return true;
    }

    // ------------------------------------------------------------------ keys

    public final void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * The element's own soft key commands while it has the focus: left (usually the root of a
     * menu tree), middle and right. Its listener gets them: dispatchKey(0, 0, command).
     */
    public final void setMenu(Command left, Command middle, Command right) {
        itemMenu = new Command[] { left, middle, right };
    }

    /**
     * Delivers a key to the focused element and then its parents: first as a MenuEntry
     * (game action, key code, command), then, for arrows, as focus moves.
     * Returns true when something took it.
     */
    public final boolean dispatchKey(int gameAction, int keyCode, Command command) {
        Container leaf = this;
        while (leaf.focusedChild != null) {
            leaf = leaf.focusedChild;
        }
        MenuEntry entry = new MenuEntry();
        entry.item = leaf;
        entry.gameAction = gameAction;
        entry.keyCode = keyCode;
        entry.command = command;
        for (Container c = leaf; c != null; c = c.parent) {
            if (c.handleKey(entry)) {
                return true;
            }
            if (c == this) {
                break;
            }
        }
        if (command == null && gameAction != Canvas.FIRE && gameAction != 0) {
            for (Container c = leaf; c != null; c = c.parent) {
                if (c.handleKey(gameAction)) {
                    return true;
                }
                if (c == this) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Handles a key event. By default FIRE (without a command) or a command goes to this
     * element's action listener.
     */
    protected boolean handleKey(MenuEntry key) {
        if (actionListener != null && (key.command != null || key.gameAction == Canvas.FIRE)) {
            actionListener.onAction(new ActionEvent(key.item, key.command));
            return true;
        }
        return false;
    }

    /**
     * Handles an arrow (game action): moves the focus among the children in that direction.
     */
    protected boolean handleKey(int gameAction) {
        if (childCount == 0 || focusedChild == null) {
            return false;
        }
        Container next = layout.chooseChild(children, childCount, focusedChild, gameAction);
        for (int guard = childCount; next != null && (!next.canFocus() || isBlocked(next)) && guard > 0; guard--) {
            next = layout.chooseChild(children, childCount, next, gameAction);
        }
        if (next == null || next == focusedChild || !next.canFocus()) {
            return false;
        }
        Container leaf = next;
        while (leaf.childCount > 0) {
            Container inner = leaf.firstFocusable(gameAction);
            if (inner == null) {
                break;
            }
            leaf = inner;
        }
        for (Container c = parent; c != null; c = c.parent) {
            if (c instanceof ScrollableContainer) {
                if (!c.scrollToChild(leaf, gameAction)) {
                    return true;
                }
                break;
            }
        }
        for (Container c = leaf; c != this; c = c.parent) {
            c.parent.focusedChild = c;
        }
        leaf.updateScroll();
        repaint();
        return true;
    }

    /** Tells this element's listener that it was chosen. */
    final boolean fireAction(Command command) {
        for (Container c = this; c != null; c = c.parent) {
            if (c.actionListener != null) {
                c.actionListener.onAction(new ActionEvent(this, command));
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ pointer

    /**
     * Delivers a pointer event in this root's coordinates: type 0 press, 1 drag, 2 release.
     */
    public final boolean dispatchPointer(int type, int px, int py) {
        if (type == 0) {
            Container target = this;
            int ox = 0, oy = 0;
            Container c;
            while ((c = (target instanceof TabContainer) ? ((TabContainer) target).tabAt(px - ox, py - oy)
                    : target.childAt(px - ox, py - oy)) != null) {
                ox += c.x;
                oy += c.y;
                target = c;
            }
            pressed = target;
            dragTarget = null;
            pressX = px;
            pressY = py;
            for (c = target; c != null && c != parent; c = c.parent) {
                if (c.focusable && (c.parent == null || !c.parent.isBlocked(c))) {
                    c.requestFocus();
                    break;
                }
            }
            for (c = target; c != null && c != parent; c = c.parent) {
                toLocal(c, px, py);
                if (c.handlePress(hit)) {
                    return true;
                }
            }
            return false;
        }
        if (pressed == null) {
            return false;
        }
        if (type == 1) {
            if (dragTarget != null) {
                toLocal(dragTarget, px, py);
                return dragTarget.dragTo(hit);
            }
            // a few pixels of jitter still count as a tap
            boolean moved = Math.abs(px - pressX) > 4 || Math.abs(py - pressY) > 4;
            for (Container c = pressed; c != null && c != parent; c = c.parent) {
                toLocal(c, px, py);
                if (c.dragTo(hit) || (moved && c.startDrag(hit) && c.dragTo(hit))) {
                    dragTarget = c;
                    return true;
                }
            }
            return false;
        }
        Container target = pressed;
        pressed = null;
        if (dragTarget != null) {
            Container c = dragTarget;
            dragTarget = null;
            toLocal(c, px, py);
            boolean r = c.handleRelease(hit);
            c.startFling();
            return r;
        }
        toLocal(this, px, py);
        return handleRelease(hit);
    }

    private void toLocal(Container c, int px, int py) {
        for (Container p = c; p != this && p != null; p = p.parent) {
            px -= p.x;
            py -= p.y;
        }
        hit.x = px;
        hit.y = py;
    }

    /** A press at hit (this element's coordinates); true when taken. */
    protected boolean handlePress(PointerHit hit) {
        return false;
    }

    /** A drag to hit (this element's coordinates); true while this element follows it. */
    protected boolean dragTo(PointerHit hit) {
        return false;
    }

    /** Asks whether a drag that starts at hit scrolls this element. */
    boolean startDrag(PointerHit hit) {
        return false;
    }

    /** Lets a drag go on moving after the release. */
    protected void startFling() {
    }

    /**
     * A release at hit (this element's coordinates): goes to the child under it, otherwise a tap
     * on a focusable element tells its listener.
     */
    protected boolean handleRelease(PointerHit hit) {
        Container child = childAt(hit.x, hit.y);
        if (child != null) {
            hit.x -= child.x;
            hit.y -= child.y;
            boolean taken = child.handleRelease(hit);
            hit.x += child.x;
            hit.y += child.y;
            if (taken) {
                return true;
            }
        }
        if (focusable && hasFocus() && (childCount == 0 || firstFocusable(Canvas.DOWN) == null)) {
            return fireAction(null);
        }
        return false;
    }
}
