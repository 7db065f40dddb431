/*
 * List item holding a value and an optional link to another ChainedItem, drawn by the theme's
 * chained-item renderer. getValue returns the linked item's value when the link is set, and its
 * own value otherwise.
 */
package unnamed;

public final class ChainedItem extends Container {
    private ChainedItem previous;
    private Object value;

    ChainedItem() {
        setRenderer(AppRegistry.getTheme().getChainedItemRenderer());
    }

    ChainedItem(Object item) {
        this();
        value = item;
    }

    final void setParent(ChainedItem parent) {
        previous = parent;
    }

    public final boolean hasParent() {
        if (previous != null) {
			return true;
		} else {
			return false;
		}
    }

    public final Object getValue() {
        if (previous != null) {
			return previous.value;
		} else {
			return value;
		}
    }
}
