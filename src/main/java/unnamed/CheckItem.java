/*
 * A selectable box whose label is value.toString(), drawn by the check item renderer of the
 * current theme. On its own it toggles freely. Once setGroup links it to a SingleSelection,
 * turning it on is passed to the group and a request to turn it off is ignored. A pointer press
 * and a FIRE key with no command both toggle it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class CheckItem extends Container {
  private SingleSelection group;
  private int style;
  private boolean selected;
  private int labelAlignment;
  private int boxSide;
  private Object value;
  
  /**
   * The style and alignment values are stored as given. value must be non-null before getLabel is
   * called, because getLabel calls toString on it.
   */
  public CheckItem(int style, Object value, int boxSide, int labelAlignment) {
    new MenuCommand("Select", false);
    new MenuCommand("Unselect", false);
    selected = false;
    this.value = null;
    this.style = 1;
    this.style = style;
    this.value = value;
    this.labelAlignment = labelAlignment;
    this.boxSide = boxSide;
    setRenderer(AppRegistry.getTheme().getCheckItemRenderer());
  }
  
  public CheckItem(int style, Object value) {
    // The box on the right (Graphics.RIGHT), the label right-aligned.
    this(style, value, 8, 8);
  }
  
  public final int getStyle() {
    return style;
  }
  
  public final int getLabelAlignment() {
    return labelAlignment;
  }
  
  public final int getBoxSide() {
    return boxSide;
  }
  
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
   * Sets the state and the group directly, without going through the group rule in setSelected,
   * and repaints.
   */
  final void setGroup(SingleSelection group, boolean selected)
  {
    this.selected = selected;
    this.group=group;
    repaint();
  }
  
  public final void setSelected(boolean selected)
  {
    if(group!=null) { // using group
      if(!this.selected && selected) {  // outlaw unselecting
                            group.setSelected(this);
      }
    } else {
      this.selected=selected;
    }
    repaint();
  }
  
  protected final boolean handlePress(PointerHit hit) {
    setSelected(!selected);
    return true;
  }
  
  /**
   * Any key other than a command-less FIRE returns false and changes nothing, so it can be handled
   * elsewhere.
   */
  protected final boolean handleKey(MenuEntry e) {
    if(e.command==null && e.gameAction==Canvas.FIRE) {
      setSelected(!selected);
      super.handleKey(e); // and tells its listener (select-all)
      return true;
    } else {
      return false;
    }
  }
}
