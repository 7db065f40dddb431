package unnamed;

/**
 * Closes the menus of the pane it was built with.
 */
final class PaneAction implements Action {
	
	private final PopupMenu2 pane;

	PaneAction(PopupMenu2 pane) {
		this.pane = pane;
	}

	public final void execute() {
		PopupMenu2.closeMenusOf(pane);
	}
}
