/*
 * Keeps at most one CheckItem checked. setSelected unchecks the previous item through setGroup and
 * then checks the new one, and getSelected returns whichever item was last recorded.
 */
package unnamed;

public final class SingleSelection {
	private CheckItem selected = null;
	private boolean firstSelection = true;
	private boolean allowDeselect = true;

	/**
	 * With allowDeselect false, add checks the first item given and records it as selected.
	 */
	public SingleSelection(boolean allowDeselect) {
		this.allowDeselect = allowDeselect;
	}

	public final void add(CheckItem item) {
		item.setGroup(this, firstSelection && !allowDeselect);
		if (firstSelection && !allowDeselect) {
			selected = item;
			firstSelection = false;
		}

	}

	public final CheckItem getSelected() {
		return selected;
	}

	/**
	 * item must not be null, since setGroup is called on it after it is stored.
	 */
	final void setSelected(CheckItem item) {
		if (selected != null) {
			selected.setGroup(this, false);
		}

		selected = item;
		selected.setGroup(this, true);
	}
}
