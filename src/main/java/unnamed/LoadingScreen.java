/*
 * A waiting screen with a LOADING title, a frame animation and a status line, placed between two
 * spacers that are each a quarter of the screen height. Other code updates the line through
 * setStatus and reaches the animation through getSpinner. Its one menu command, Cancel, chooses
 * where to go from the controller's state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends BaseForm implements ActionListener {
    private AppController navigator;
    
    private MenuCommand cancelButton;
    private FrameAnimation spinner;
    private LabelBox statusLabel;
    
    public LoadingScreen(AppController navigator) {
        cancelButton = new MenuCommand(AppResources.textLines[166]);
        this.navigator = navigator;
        Container loadingContent = getRootContainer();
        loadingContent.setLayout(new BorderLayout());
        
        
        spinner = new FrameAnimation(250L, navigator);
        LabelItem loadingTitle = new LabelItem("LOADING", Graphics.HCENTER);
        loadingTitle.setFocusable(false);
        statusLabel = new LabelBox(AppResources.textLines[210], Graphics.HCENTER);
        statusLabel.setFocusable(false);
        statusLabel.layout();
        Container loadingPanel = new Container(new BorderLayout());
        loadingPanel.add(loadingTitle, -2);
        loadingPanel.add(spinner, -1);
        loadingPanel.add(statusLabel, 0);
        loadingPanel.setFocusable(false);
        loadingPanel.layout();
        // For a 320-pixel-high screen each spacer is 320 / 4 = 80 pixels, which leaves the middle
        // band for the loading panel.
        int height = ScreenManager.screenHeight;
        loadingContent.add(makeSpacer(height / 4), -2);
        loadingContent.add(loadingPanel, -1);
        loadingContent.add(makeSpacer(height / 4), 0);
        loadingContent.layout();
        AppScreen popupMenu = new MenuBar();
        popupMenu.setColor(10, AppResources.colorAccent);
        popupMenu.setColor(11, AppResources.colorAccent);
        popupMenu.setColor(12, AppResources.colorPrimary);
        popupMenu.setColor(14, AppResources.colorSecondary);
        popupMenu.setRightCommand(cancelButton);
        setMenu(popupMenu);
        setActionListener(this);
    }
    
    /**
     * The spacer has zero preferred width, so only its height takes up space.
     */
    private static Container makeSpacer(int height) {
        Container spacer = new Container();
        spacer.setPreferredSize(0, height);
        spacer.setFocusable(false);
        return spacer;
    }
    
    /**
     * An empty status brings back the default text, textLines[210]. status must not be null, since
     * length() is called on it. refresh redraws the label after either change.
     */
    public final void setStatus(String status) {
        if (status.length() > 0) {
            statusLabel.setText(status);
        } else {
            statusLabel.setText(AppResources.textLines[210]);
        }
        statusLabel.refresh();
    }
    
    public final void onAction(ActionEvent e) {
      // Events with no command, such as fire, do nothing on this screen.
      if(e.command==null)
        return;
      
      if(e.command==cancelButton)
      {
        // Cancel depends on navigator.state. Below 0 it sends first-time stats, at 0 it switches
        // to screen 3, and above 0 to screen 0.
        if(navigator.state < 0)
          navigator.sendFirstTimeStats();
        else if(navigator.state == 0) {
          navigator.showScreen(3, false);
        } else {
          navigator.showScreen(0, false);
        }

      }
    }
    
    public final FrameAnimation getSpinner() {
        return spinner;
    }
    
}
