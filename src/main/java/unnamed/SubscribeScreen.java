/*
 * A centred popup over a DownloadScreen that asks whether to subscribe to a named service and
 * offers OK and Cancel buttons in a grid. It shows itself at the end of its constructor and gives
 * OK the focus. Either button hides it and restores the download screen's root; only OK first
 * launches a browser with the service code and URL.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SubscribeScreen extends PopupMenu implements ActionListener {
  private Container okButton;
  private Container cancelButton;
  private String serviceCode;
  private String serviceUrl;
  
  private DownloadScreen mainScreen;
  
  public SubscribeScreen(String goodsName, String serviceCode, String serviceUrl, AppController navigator, DownloadScreen mainScreen) {
    super(true);
    this.mainScreen = mainScreen;
    this.serviceCode = serviceCode;
    this.serviceUrl = serviceUrl;
    Container root = new Container();
    Container infoPanel = new Container();
    LabelItem labelName = new LabelItem(goodsName, Graphics.HCENTER);
    Font font = Font.getDefaultFont();
    labelName.setFont(new FontSpec(font.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
    labelName.setFocusable(false);
    StatusBar theBar3 = new StatusBar(Graphics.HCENTER);
    theBar3.setFocusable(false);
    theBar3.setColor(6, 0xCCCCCC);
    LabelItem label = new LabelItem("Subscribe this Service?", Graphics.HCENTER);
    label.setFont(new FontSpec(font.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
    label.setFocusable(false);
    infoPanel.add(labelName);
    infoPanel.add(theBar3);
    infoPanel.add(label);
    infoPanel.setFocusable(false);
    infoPanel.layout();
    root.add(infoPanel);
        
    Container buttonPanel = new Container(new GridLayout(false, 2, 1));
    okButton = new AlertPanel(AppResources.textLines[78]);
    okButton.setColor(0, AppResources.colorPrimary);
    cancelButton = new AlertPanel(AppResources.textLines[79]);
    cancelButton.setColor(0, AppResources.colorPrimary);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.layout();
    root.add(buttonPanel);

    okButton.setActionListener(this);
    cancelButton.setActionListener(this);
  
    ScrollableContainer scrollPanel = new ScrollableContainer(root);
    root.layout();

    add(scrollPanel, 100);
    
    // Centres the popup on the download screen. With a width of 176 and a listWidth of 168, x is
    // (176 - 168) / 2 = 4.
    show(mainScreen, mainScreen, (mainScreen.getWidth() - AppResources.listWidth) / 2, 
                                 (mainScreen.getHeight() - AppResources.listHeight) / 2,
                                 AppResources.listWidth,
                                 AppResources.listHeight, true); 
    // Focus is requested after show, so a fire press with no movement picks OK.
    okButton.requestFocus();
  }
  
  public final void onAction(ActionEvent e) {
    if(e.command == null) {
      if(e.source == okButton) {
        // serviceCode goes in the first argument and serviceUrl in the second. These are the slots
        // DownloadScreen fills with an item's URL and its download id.
        BrowserLauncher bmain = new BrowserLauncher(serviceCode, serviceUrl);
        bmain.launch();
      } 
      hide();
      // Setting the screen's own root container back as its root returns the display to the
      // download list.
      mainScreen.setRoot(mainScreen.getRootContainer());
    }
  }
}
