/*
 * Abstract base for a UI theme: subclasses must supply the default colours, the tab colours and
 * the default font, and may override any renderer getter. The base versions of those getters
 * return null, and getDefaultBorder returns a new Border(1). It also holds a ComponentFactory,
 * which initPlatform must create before createField is called.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public abstract class BaseScreen {
	private ComponentFactory componentFactory;

    public abstract int[] getDefaultColors();
    public abstract int[] getTabColors();
    public abstract TextRenderer getDefaultFont();

    /**
     * The null default lets a subclass override only the renderers it changes.
     */
    public AbstractItemRenderer getLabelRenderer() { return null; }
    public AbstractItemRenderer getImageRenderer() { return null; }
    public AbstractItemRenderer getContainerRenderer() { return null; }
    public AbstractItemRenderer getScrollRenderer() { return null; }
    public AbstractItemRenderer getSeparatorRenderer() { return null; }
    public AbstractItemRenderer getTabRenderer() { return null; }
    public AbstractItemRenderer getInputFieldRenderer() { return null; }
    public AbstractItemRenderer getChainedItemRenderer() { return null; }
    public AbstractItemRenderer getCheckItemRenderer() { return null; }
    public AbstractItemRenderer getChoiceListRenderer() { return null; }
    public AbstractItemRenderer getCommandItemRenderer() { return null; }
    public AbstractItemRenderer getPopupMenuRenderer() { return null; }
    public Decor getSoftKeyBarRenderer() { return null; }
    /**
     * Returns a new Border on each call, so two callers never share one border instance.
     */
    public Border getDefaultBorder() { return new Border(1); }

	/**
	 * Must run before createField; until it does, componentFactory is null and createField would
	 * throw.
	 */
	public final void initPlatform(MIDlet midlet) {
		this.componentFactory = new ComponentFactory(midlet);
	}

	/**
	 * Passes the label, the input constraints and the autoEdit flag to the factory as they are.
	 */
	public final InputField createField(String label, int constraints, boolean autoEdit) {
		return componentFactory.createInputField(label, constraints, autoEdit);
	}

}
