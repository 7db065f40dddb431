/*
 * Keeps a free list of PoolableElement objects, linked through nextFree and headed by the static
 * pool field. obtain reuses the head of the list, or creates a new element when the list is empty,
 * and resets its fields. returnToPool pushes an element back on the head. Both list operations are
 * synchronized on the class.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class PoolableElement
{
	private static PoolableElement pool;
	private PoolableElement nextFree;
	public int type = 0;
	public int count;
	public int xPos;
	public int yPos;
	public String label;
	public Font font = Font.getDefaultFont();
	public int offset = 0;
	public int index = -1;
	public CommandTarget owner;
	public String text = null;
	public String subText = null;
	public Image icon;
	public int alpha = 255;
	public VectorPool listener;
	
	private PoolableElement()
	{
	}
	
	/**
	 * count, font and listener come from the arguments. type, icon, label, the positions, offset,
	 * index and text are reset to their defaults.
	 */
	public static PoolableElement obtain(int count, int y, int w, int h, Font font, VectorPool listener)
	{
		PoolableElement result = takeFromPool();
		result.type = 0;
		result.icon = null;
		result.listener = null;
		result.label = null;
		result.count = 0;
		result.yPos = 0;
		result.xPos = 0;
		result.font = Font.getDefaultFont();
		result.offset = 0;
		result.index = -1;
		result.text = null;
		result.font = font;
		result.count = count;
		result.listener = listener;
		result.xPos = 0;
		result.yPos = 0;
		return result;
	}
	
	private static synchronized PoolableElement takeFromPool()
	{
		PoolableElement result;
		if (PoolableElement.pool != null)
		{
			result = PoolableElement.pool;
			PoolableElement.pool = PoolableElement.pool.nextFree;
		}
		else
		{
			result = new PoolableElement();
		}
		return result;
	}
	
	/**
	 * A returned element becomes the next one obtain hands out (last in, first out).
	 */
	public static synchronized void returnToPool(PoolableElement element)
	{
		element.nextFree = pool;
		pool = element;
	}
}
