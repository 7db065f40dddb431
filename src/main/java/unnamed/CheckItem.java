package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Check item that toggles on press or fire. Inside a SingleSelection group it can only be turned
 * on.
 */
public final class CheckItem extends Container {
  private SingleSelection group;
  private int style;
  private boolean selected;
  private int paddingX;
  private int paddingY;
  private Object value;
  
  public CheckItem(int style, Object value, int paddingY, int paddingX) {
    new MenuCommand("Select", false);
    new MenuCommand("Unselect", false);
    selected = false;
    this.value = null;
    this.style = 1;
    this.style = style;
    this.value = value;
    this.paddingX = paddingX;
    this.paddingY = paddingY;
    setRenderer(AppRegistry.getTheme().getCheckItemRenderer());
  }
  
  public CheckItem(int style, Object value) {
    // Uses a padding of 8 on both axes.
    this(style, value, 8, 8);
  }
  
  public final int getStyle() {
    return style;
  }
  
  public final int getPaddingX() {
    return paddingX;
  }
  
  public final int getPaddingY() {
    return paddingY;
  }
  
  /**
   * value must be non-null.
   */
  public final String getLabel() {
    return value.toString();
  }
  
  public final void paint(javax.microedition.lcdui.Graphics g) {
    super.paint(g);
    if(hasFocus()) {
      focusBorder.draw(g, this);
    }
  }
  
  public final boolean isSelected() {
    return selected;
  }
  
  /**
   * Sets the state directly without going through the group.
   */
  final void setGroup(SingleSelection group, boolean x)
  {
    selected = x;
    this.group=group;
    repaint();
  }
  
  public final void setSelected(boolean x)
  {
    if(group!=null) { // using group
      // Inside a group an item cannot unselect itself. Selecting goes through group.setSelected
      // instead of setting the flag here.
      if(!selected && x) {  // outlaw unselecting
                            group.setSelected(this);
      }
    } else {
      selected=x;
    }
    repaint();
  }
  
  protected final boolean handlePress(PointerHit hit) {
    setSelected(!selected);
    return true;
  }
  
  protected final boolean handleKey(KeyEvent e) {
    // Only FIRE without a command toggles. Every other key returns false so it is passed on.
    if(e.command==null && e.gameAction==Canvas.FIRE) {
      setSelected(!selected);
      super.handleKey(e); // and tells its listener (select-all)
      return true;
    } else {
      return false;
    }
  }
}
