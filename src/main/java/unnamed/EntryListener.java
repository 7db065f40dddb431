package unnamed;

/**
 * Notified when a MenuEntry is selected or its state changes.
 */
public interface EntryListener {
	public abstract void onEntrySelected(MenuEntry entry);

	public abstract void onEntryChanged(MenuEntry entry);
}
