package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A key given to the focused element (item): its game action, key code, or soft key command.
 */
public final class MenuEntry
{
	public Container item;
	public int weight;
	public int gameAction;
	public int keyCode;
	public Command command;
}
