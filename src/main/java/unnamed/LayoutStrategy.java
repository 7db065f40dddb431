package unnamed;

public interface LayoutStrategy {
	
    /** 
     * Arranges the specified <code>children</code> of a <code>Container</code>.
     * 
     * @param children     the children of the <code>Container</code> to lay out
     * @param count        the number of children
     */
    void arrange(Container[] children, int count, int inX, int inY, int inWidth, int inHeight);
	
	/**
	 * Returns the child that should receive the focus after
	 * <code>component</code> in the given direction.
	 * @param component the component whose next <code>Container</code> is returned
	 * @return the next <code>Container</code>, or <code>null</code> if there is none
	 */
	public Container nextFocus(Container component, int direction);

    /**
     * Returns the child that matches the specified 
     * <code>direction</code>.
     * @param direction
     * @return the matching child
     */
	public Container chooseChild(final Container children[], final int count, final Container child, final int direction);
	
	public Container locateChild(Container parent, int x, int y, final int direction);
		
}
