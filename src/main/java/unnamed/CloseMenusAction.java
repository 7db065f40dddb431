package unnamed;

/**
 * Closes the menus of the menu bar it was built with.
 */
final class CloseMenusAction implements Action {
	
	private final MenuBar menuBar;

	CloseMenusAction(MenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public final void execute() {
		MenuBar.closeMenusOf(menuBar);
	}
}
