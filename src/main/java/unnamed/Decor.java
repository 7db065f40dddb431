package unnamed;

/**
 * Renderer of the soft key bar of a screen; it also makes the popup menu the bar opens.
 */
public abstract class Decor extends ItemRenderer2 {

    public abstract PopupMenu createMenu();
}
