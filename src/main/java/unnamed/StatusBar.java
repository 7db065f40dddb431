package unnamed;

/**
 * A thin horizontal line between the parts of a form (painted by GaugeRenderer).
 */
public final class StatusBar extends Container {
	private int mode;

	public StatusBar(int mode) {
		// Never takes focus.
		setFocusable(false);
		// Mode is always 1, whatever is passed.
		this.mode = 1;
		setRenderer(AppRegistry.getTheme().getSeparatorRenderer());
	}

	public final int getMode() {
		return mode;
	}
}
