package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class MenuCommand extends Command {
    private Vector commands;
    private boolean back;
    private boolean enabled;
    public static MenuCommand SEPARATOR = new MenuCommand(true);
    public static MenuCommand NO_BACK = new MenuCommand(false);

    private MenuCommand(boolean backButtonVisible) {
        super("", Command.OK, 1);
        back = backButtonVisible;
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

    public final boolean isBack() {
        return back;
    }

    public final Vector getCommands() {
        return commands;
    }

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
