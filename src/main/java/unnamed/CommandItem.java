/*
 * Row item wrapping a Command, sized to its label width plus 40 pixels. A MenuCommand separator
 * becomes an unfocusable row one pixel high; anything else is one font height plus 2 tall.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class CommandItem extends Container {
    private Command command;

    public CommandItem(Command cmd) {
        command = cmd;
        int width = font.stringWidth(command.getLabel()) + 40;
        if ((cmd instanceof MenuCommand) && ((MenuCommand) cmd).isSeparator()) {
            setFocusable(false);
            setPreferredSize(width, 1);
        } else {
            setPreferredSize(width, font.getHeight() + 2);
        }
        setRenderer(AppRegistry.getTheme().getCommandItemRenderer());
    }

    public final Command getCommand() {
        return command;
    }
}
