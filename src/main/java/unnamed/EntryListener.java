package unnamed;

/**
 * Notified when a key (KeyEvent) selects an entry or changes its state.
 */
public interface EntryListener {
	public abstract void onEntrySelected(KeyEvent entry);

	public abstract void onEntryChanged(KeyEvent entry);
}
