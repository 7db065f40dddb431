package unnamed;

import javax.microedition.lcdui.Command;

/**
 * An entry on the menu.
 */
public final class MenuEntry
{
	public Container item;
	public int weight;
	public int gridX;
	public int gridY;
	public Command command;
}
