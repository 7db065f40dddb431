package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/**
 * A soft key bar whose commands can hold menus: a soft key with a MenuCommand that has commands
 * opens them as a popup menu above the bar (made by the theme's Decor), an entry with commands
 * of its own opens the next menu beside it (also with RIGHT; LEFT closes it again), and FIRE on
 * any other entry closes the menus and hands its command to the form.
 */
public final class MenuBar extends AppScreen implements ActionListener {
    /** The item of the form the menus are put in, above the dialogs. */
    private static final int MENU_INDEX = BaseForm.DEFAULT_INDEX + 2;

    /** The open menus, the first one opened by the soft key. */
    private final Vector menus = new Vector();
    /** The soft key command whose menu is open. */
    private Command openCommand;
    /** The element the open menu belongs to, or null for the form. */
    private Container target;

    /** Closes every menu of menuBar and gives the focus back to what had it before. */
    public static void closeMenusOf(MenuBar menuBar) {
        if (menuBar.menus.size() == 0) {
            return;
        }
        while (menuBar.menus.size() > 0) {
            menuBar.closeLast();
        }
        menuBar.openCommand = null;
        menuBar.form.focusItem(menuBar.form.getTopIndex());
    }

    final void commandPressed(Command command, boolean left) {
        boolean open = menus.size() > 0;
        Command opened = openCommand;
        closeMenusOf(this);
        // the soft key of an open menu closes it
        if (open && opened == command) {
            return;
        }
        if (command instanceof MenuCommand && ((MenuCommand) command).hasCommands()) {
            openCommand = command;
            target = ownerOf(command);
            PopupMenu menu = createMenu((MenuCommand) command);
            open(menu, this, left ? 0 : width - menu.width, -menu.height);
        } else {
            super.commandPressed(command, left);
        }
    }

    /** While a menu is open, the element it belongs to keeps the bar. */
    final Container menuOwner() {
        if (menus.size() > 0) {
            return target;
        }
        return super.menuOwner();
    }

    public final void onAction(ActionEvent event) {
        if (!(event.source instanceof CommandItem)) {
            return;
        }
        CommandItem item = (CommandItem) event.source;
        Command command = item.getCommand();
        if (command instanceof MenuCommand && ((MenuCommand) command).hasCommands()) {
            openSubMenu(item, (MenuCommand) command);
        } else {
            closeMenusOf(this);
            giveCommand(target, item, command);
        }
    }

    final boolean handleMenuKey(MenuEntry key) {
        if (menus.size() == 0) {
            return false;
        }
        if (key.gameAction == Canvas.LEFT) {
            if (menus.size() > 1) {
                closeLast();
            }
            return true;
        }
        if (key.gameAction == Canvas.RIGHT) {
            if (key.item instanceof CommandItem) {
                Command command = ((CommandItem) key.item).getCommand();
                if (command instanceof MenuCommand && ((MenuCommand) command).hasCommands()) {
                    openSubMenu((CommandItem) key.item, (MenuCommand) command);
                }
            }
            return true;
        }
        return false;
    }

    /** A popup menu with one entry for each command of command, sized to hold them. */
    private PopupMenu createMenu(MenuCommand command) {
        PopupMenu menu = AppRegistry.getTheme().getSoftKeyBarRenderer().createMenu();
        menu.setIndex(MENU_INDEX);
        menu.setActionListener(this);
        Vector commands = command.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            menu.add(new CommandItem((Command) commands.elementAt(i)));
        }
        // as large as its entries ask
        menu.measure(0);
        return menu;
    }

    /** Opens the menu of item's command beside the menu item sits in. */
    private void openSubMenu(CommandItem item, MenuCommand command) {
        while (menus.size() > 0 && menus.lastElement() != item.parent) {
            closeLast();
        }
        PopupMenu menu = createMenu(command);
        int left = 0;
        for (Container c = item; c != null; c = c.parent) {
            left += c.x;
        }
        // beside the entry, but inside the screen
        open(menu, item, Math.min(item.width - 8, ScreenManager.screenWidth - menu.width - left), 0);
    }

    private void open(PopupMenu menu, Container anchor, int x, int y) {
        menus.addElement(menu);
        menu.show(form, anchor, x, y, menu.width, menu.height, true);
    }

    private void closeLast() {
        PopupMenu menu = (PopupMenu) menus.lastElement();
        menus.removeElementAt(menus.size() - 1);
        menu.hide();
        if (menus.size() > 0) {
            form.getItem(MENU_INDEX, true).setFocus((Container) menus.lastElement());
        }
    }
}
