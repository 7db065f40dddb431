package unnamed;

import javax.microedition.midlet.MIDlet;

public abstract class BaseScreen {
	private ComponentFactory componentFactory;

    public abstract int[] getSizes();
    public abstract int[] getInsets();
    public abstract TextRenderer getCurrentScreen();

    public ItemRenderer2 getLeftCommand() { return null; }
    public ItemRenderer2 getRightCommand() { return null; }
    public ItemRenderer2 getMiddleCommand() { return null; }
    public ItemRenderer2 getBackCommand() { return null; }
    public ItemRenderer2 getOkCommand() { return null; }
    public ItemRenderer2 getCancelCommand() { return null; }
    public ItemRenderer2 getHelpCommand() { return null; }
    public ItemRenderer2 getSettingsCommand() { return null; }
    public ItemRenderer2 getExitCommand() { return null; }
    public ItemRenderer2 getSendCommand() { return null; }
    public ItemRenderer2 getSelectCommand() { return null; }
    public ItemRenderer2 getClearCommand() { return null; }
    public Decor getMenu() { return null; }
    public Border getDefaultBorder() { return new Border(1); }

	public final void initPlatform(MIDlet midlet) {
		this.componentFactory = new ComponentFactory(midlet);
	}

	public final InputField createField(String label, int constraints, boolean autoEdit) {
		return componentFactory.createInputField(label, constraints, autoEdit);
	}

}
