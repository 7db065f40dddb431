package unnamed;

public final class StatusBar extends Container {
	private int mode;

	public StatusBar(int mode) {
		// Never takes focus.
		setFocusable(false);
		// Mode is always 1, whatever is passed.
		this.mode = 1;
		setRenderer(AppRegistry.getApp().getOkCommand());
	}

	public final int getMode() {
		return mode;
	}
}
