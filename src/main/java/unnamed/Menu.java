/*
 * Ordered list of CommandTarget items with a title and a public selected index that callers keep
 * up to date.
 */
package unnamed;

import java.util.Vector;

public final class Menu {
	public int selectedIndex = 0;
	public String title;
	public Vector items = new Vector();

	public final void addItem(CommandTarget target) {
		items.addElement(target);
	}

	public final CommandTarget getItem(int index) {
		return (CommandTarget) items.elementAt(index);
	}
}
