/*
 * Command of type OK and priority 1 that can carry a nested list of further commands and a
 * separator flag. The list is created on the first addCommand, so getCommands returns null until
 * then.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class MenuCommand extends Command {
    private Vector commands;
    private boolean separator;
    private boolean enabled;
    /**
     * Shared instances with an empty label; of the two, only SEPARATOR has the separator flag set.
     */
    public static MenuCommand SEPARATOR = new MenuCommand(true);
    public static MenuCommand BLANK = new MenuCommand(false);

    private MenuCommand(boolean separator) {
        super("", Command.OK, 1);
        this.separator = separator;
    }

    public MenuCommand(String text, boolean leftIcon) {
        super(text, Command.OK, 1);
        enabled = false;
    }

    public MenuCommand(String text) {
        this(text, false);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void clearCommands() {
        if (commands != null) {
            commands.removeAllElements();
        }
    }

    public final void addCommand(Command cmd) {
        if (commands == null) {
			commands = new Vector();
		}
        commands.addElement(cmd);
    }

    public final boolean isSeparator() {
        return separator;
    }

    public final Vector getCommands() {
        return commands;
    }

    /**
     * Returns false both when no command was ever added and when clearCommands has emptied the
     * list, which keeps the Vector.
     */
    public final boolean hasCommands() {
        if (commands == null) {
			return false;
		}
        if (commands.size() <= 0) {
			return false;
		} else {
			return true;
		}
    }
}
