package unnamed;

/**
 * Closes the menus of the menu bar it was built with.
 */
final class PaneAction implements Action {
	
	private final MenuBar menuBar;

	PaneAction(MenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public final void execute() {
		MenuBar.closeMenusOf(menuBar);
	}
}
