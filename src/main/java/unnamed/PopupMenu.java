package unnamed;

/**
 * A popup added to the screen item at index. opened makes sure it is added to that item at most
 * once.
 */
public class PopupMenu extends Container{

    int index = BaseForm.DEFAULT_INDEX;
    private boolean openUpward;
    private boolean opened;
    private int itemHeight;

    /**
     * Creates a new popup menu.
     * 
     * @param openUpward determines whether the popup should open upwards
     */
    public PopupMenu(final boolean openUpward){
        this.openUpward = openUpward;
        setForm(this.form);
        index = BaseForm.DEFAULT_INDEX;
        setRenderer(AppRegistry.getTheme().getPopupMenuRenderer());
    }

    /**
     * Sets the index of the screen item that holds the popup.
     * 
     * @param index the index of the item
     */
    public final void setIndex(final int index){
        this.index = index;
    }

    /**
     * Makes the popup visible.
     * 
     * @param screen the screen
     * @param button the menu button
     * @param x the x position.
     * @param y the y position.
     * @param width the width of the popup
     * @param height the height of the popup
     * @param takeFocus whether the popup and its item take the focus
     */
    public final void show(final BaseForm screen, final Container button, final int x, final int y, final int width,
                    final int height, final boolean takeFocus){
        // The absolute position adds the given offset, the button's position and that of every
        // container along the getNext chain.
        int posX = button.getX() + x;
        int posY = button.getY() + y;
        Container container = button.parent;
        while (container != null){
            posX += container.getX();
            posY += container.getY();
            container = container.parent;
        }
        final Container item = screen.getItem(this.index, true);
        this.itemHeight = item.getHeight();
        // Example: posY 80, height 50, extra height 10 and itemHeight 120 overflow by 20, so the
        // popup top moves to 60.
        if (this.openUpward){
            // move the popup up by the part that would pass itemHeight:
            setBounds(posX, posY - Math.max(0, posY + height + getExtraHeight() - itemHeight), width, height);
        } else{
            setBounds(posX, posY, width, height);
        }
        // A repeated show only moves the popup; it is not added a second time.
        if (!this.opened){
            this.opened = true;
            item.add(this, -1);
        }
        if (takeFocus){
            item.setFocus(this);
            screen.focusItem(this.index);
        }
        item.repaint();
        refresh();
    }

    /**
     * For upward popups whose bottom passes itemHeight, this pulls the top up to leave 2 pixels
     * below it.
     */
    protected final void layoutAbove(){
        if (this.openUpward && (this.y + this.height > this.itemHeight)){
            final int paddingBottom = 2;
            final int top = this.itemHeight - this.height - paddingBottom;
            setBounds(this.x, top, this.width, this.height);
        }
    }

    /**
     * Only clears the flag; removal from the item happens in hide().
     */
    protected void onHide(){
        this.opened = false;
    }

    /**
     * Hides the popup manually, removing it from the assigned item.
     */
    public final void hide(){
        // Does nothing when the popup is not open.
        if (this.opened){
            this.opened = false;
            final Container item = this.form.getItem(this.index, true);
            item.remove(this);
            item.repaint();
        }
    }
}
