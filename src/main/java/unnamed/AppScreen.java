package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The soft key bar at the bottom of a form: a command on the left and on the right soft key,
 * painted by the theme's Decor. Pressing a soft key hands its command to the form's action
 * listener. While the focus is on an element with soft key commands of its own (Container.setMenu:
 * left, middle, right), the bar shows those instead and gives them to that element.
 */
public class AppScreen extends Container {
    private Command leftCommand;
    private Command rightCommand;

    public AppScreen() {
        setRenderer(AppRegistry.getTheme().getSoftKeyBarRenderer());
        setFocusable(false);
    }

    public final Command getLeftCommand() {
        return command(0, leftCommand);
    }

    public final Command getRightCommand() {
        return command(2, rightCommand);
    }

    public final Command getMiddleCommand() {
        return command(1, null);
    }

    /** The command of the focused element at position, else the bar's own. */
    private Command command(int position, Command own) {
        Container owner = menuOwner();
        if (owner != null && owner.itemMenu[position] != null) {
            return owner.itemMenu[position];
        }
        return own;
    }

    /** The innermost element on the form's focus chain that has soft key commands, or null. */
    Container menuOwner() {
        Container owner = null;
        for (Container c = form; c != null; c = c.focusedChild) {
            if (c.itemMenu != null) {
                owner = c;
            }
        }
        return owner;
    }

    /** The element command belongs to as one of its soft key commands, or null for the form's. */
    final Container ownerOf(Command command) {
        Container owner = menuOwner();
        if (owner != null) {
            for (int i = 0; i < owner.itemMenu.length; i++) {
                if (owner.itemMenu[i] == command) {
                    return owner;
                }
            }
        }
        return null;
    }

    /** Gives command to target (an element with soft key commands), or to the form when null. */
    final void giveCommand(Container target, Container source, Command command) {
        if (target != null) {
            target.dispatchKey(0, 0, command);
        } else if (form != null) {
            form.fireCommand(source, command);
        }
    }

    public final void setLeftCommand(Command command) {
        leftCommand = command;
        repaint();
    }

    public final void setRightCommand(Command command) {
        rightCommand = command;
        repaint();
    }

    /** The left (left true) or right soft key was pressed. */
    final void pressSoftKey(boolean left) {
        Command command = left ? getLeftCommand() : getRightCommand();
        if (command != null) {
            commandPressed(command, left);
        }
    }

    /** Gives command to whom it belongs. */
    void commandPressed(Command command, boolean left) {
        giveCommand(ownerOf(command), this, command);
    }

    /** Keys the bar takes while it has something open; none here. */
    boolean handleMenuKey(MenuEntry key) {
        return false;
    }

    /** A tap on the left or right half of the bar presses that soft key. */
    protected boolean handlePress(PointerHit hit) {
        pressSoftKey(hit.x < width / 2);
        return true;
    }
}
