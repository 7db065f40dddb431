package unnamed;

/**
 * Renderer of the soft key bar of a screen; it also makes the popup menu the bar opens.
 */
public abstract class Decor extends AbstractItemRenderer {

    public abstract PopupMenu createMenu();
}
