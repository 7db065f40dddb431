/*
 * Callback that is passed a new int index each time it changes.
 */
package unnamed;

public interface IndexListener {
	void onIndexChanged(int index);
}
