package unnamed;

/**
 * Notified when a key (MenuEntry) selects an entry or changes its state.
 */
public interface EntryListener {
	public abstract void onEntrySelected(MenuEntry entry);

	public abstract void onEntryChanged(MenuEntry entry);
}
