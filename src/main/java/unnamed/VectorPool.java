/*
 * Free-list pool of holders, each with a Vector, an index and a count. obtain reuses a recycled
 * holder or makes a new one, empties its vector, zeroes count and sets index. recycle pushes a
 * holder back onto the list. Both static list operations are synchronized, so they lock the class
 * while they change the shared list.
 */
package unnamed;

import java.util.Vector;

public final class VectorPool {
	private static VectorPool pool;
	private VectorPool nextFree;
	public Vector items;
	public int index = 0;
	public int count = 0;

	public static VectorPool obtain(int itemIndex) {
		VectorPool element = takeFree();
		element.count = 0;
		element.index = 0;
		if (element.items == null) {
			element.items = new Vector();
		} else {
			element.items.removeAllElements();
		}

		element.index = itemIndex;
		return element;
	}

	private static synchronized VectorPool takeFree() {
		VectorPool element;
		if (pool != null) {
			element = pool;
			pool = pool.nextFree;
		} else {
			element = new VectorPool();
		}

		return element;
	}

	public static synchronized void recycle(VectorPool element) {
		// The holder is not cleared here; obtain clears it when it is reused.
		element.nextFree = pool;
		pool = element;
	}

	public final void addItem(PoolableElement item) {
		items.addElement(item);
	}

	public final Object getItem(int index) {
		return items.elementAt(index);
	}
}
