package unnamed;

import javax.microedition.midlet.MIDlet;

public abstract class BaseScreen {
	private ComponentFactory componentFactory;

    public abstract int[] getSizes();
    public abstract int[] getInsets();
    public abstract TextRenderer getCurrentScreen();

    public AbstractItemRenderer getLeftCommand() { return null; }
    public AbstractItemRenderer getRightCommand() { return null; }
    public AbstractItemRenderer getMiddleCommand() { return null; }
    public AbstractItemRenderer getBackCommand() { return null; }
    public AbstractItemRenderer getOkCommand() { return null; }
    public AbstractItemRenderer getCancelCommand() { return null; }
    public AbstractItemRenderer getHelpCommand() { return null; }
    public AbstractItemRenderer getSettingsCommand() { return null; }
    public AbstractItemRenderer getExitCommand() { return null; }
    public AbstractItemRenderer getSendCommand() { return null; }
    public AbstractItemRenderer getSelectCommand() { return null; }
    public AbstractItemRenderer getClearCommand() { return null; }
    public Decor getMenu() { return null; }
    public Border getDefaultBorder() { return new Border(1); }

	public final void initPlatform(MIDlet midlet) {
		this.componentFactory = new ComponentFactory(midlet);
	}

	public final InputField createField(String label, int constraints, boolean autoEdit) {
		return componentFactory.createInputField(label, constraints, autoEdit);
	}

}
