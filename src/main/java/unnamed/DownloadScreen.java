/*
 * Shows a mobile-fun download list under a scaled logo and a title. showDownloads rebuilds
 * contentPanel with an optional banner fetched over the network, one label per item carrying its
 * URL and download id, a placeholder when the list is empty, and a Terms & Conditions button. It
 * also creates a new link request timer. onAction opens an alert with the terms text, launches a
 * browser for the selected item, or on Back returns to screen 0, and each of these paths stops the
 * timer.
 */
package unnamed;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Graphics;

import midlet.praaat;

public final class DownloadScreen extends BaseForm implements ActionListener {
    
    private AppController navigator;

    private MenuCommand backButton = new MenuCommand(AppResources.textLines[84]);
    public Container contentPanel;
    /**
     * Refers to the items vector from the last showDownloads call. onAction launches an item only
     * while it is non-empty.
     */
    public java.util.Vector downloads = new java.util.Vector();
    private String bannerUrl = null;
    private String termsText = null;
    private AlertPanel termsButton;
    /**
     * A new timer is created by each showDownloads call. onAction calls stop on it, so
     * showDownloads must have run before any action arrives.
     */
    public WelcomeTimer linkRequestTimer;

    public DownloadScreen(AppController navigator) {
        this.navigator = navigator;
        
        // main panel
        Container mainContent = getRootContainer();
        
        mainContent.setPadding(0, 0);
        mainContent.setColor(7, 0xffffff);
        ImageScaler scaler = new ImageScaler(navigator);
        ImageComponent logo = new ImageComponent(scaler.scaleToScreen(navigator.logo));
        logo.setColor(7, 0xffffff);
        logo.setFocusable(false);
        LabelItem titleLabel = new LabelItem("Mobile Fun Download : ", Graphics.LEFT);
        titleLabel.setFocusable(false);
        StatusBar separator = new StatusBar(Graphics.HCENTER);
        separator.setFocusable(false);
        separator.setColor(6, 0xCCCCCC);
        LabelItem hintLabel = new LabelItem(AppResources.textLines[68], Graphics.LEFT);
        hintLabel.setFocusable(false);
        contentPanel = new Container();
        contentPanel.add(hintLabel);
        contentPanel.layout();
        Container listPanel = new Container();
        // contentPanel is wrapped twice, first in listPanel and then in the scroll panel. It is
        // the only part that showDownloads changes.
        listPanel.add(contentPanel);
        listPanel.layout();
        ScrollableContainer scrollPanel = new ScrollableContainer(listPanel);
        scrollPanel.layout();
        
        mainContent.add(logo);
        mainContent.add(titleLabel);
        mainContent.add(separator);
        mainContent.add(scrollPanel, 100);
        mainContent.layout();
        
        // main menu
        AppScreen menuBar = new MenuBar();
        menuBar.setRightCommand(backButton);
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        setMenu(menuBar);
        setActionListener(this);
    }
    
    /**
     * Call this before showDownloads, which reads bannerUrl.length(). termsText becomes the body
     * text of the terms alert.
     */
    public final void setBannerAndTerms(String banner, String terms) {
        bannerUrl = banner;
        termsText = terms;
    }
    
    /**
     * The three vectors are read at the same index. itemUrls and itemDownloadIds need at least as
     * many entries as items, and each id's string must parse as an int, or parseInt throws.
     */
    public final void showDownloads(java.util.Vector items, java.util.Vector itemUrls, java.util.Vector itemDownloadIds) {
        contentPanel.removeAll();
        contentPanel.setColor(0, AppResources.colorPrimary);
        // A banner string of ten characters or fewer skips the fetch entirely.
        if(bannerUrl.length() > 10) {
            ((praaat)navigator.getMidlet()).loading.setStatus("Getting MF Banner");
            ImageComponent bannerImage;
            StreamConnection connection = null;
            java.io.InputStream imageStream = null;
            // On IOException the banner is left out and the list is still built. The loading text
            // is cleared and the stream and connection are closed in every case.
            try { 
            connection = (StreamConnection)javax.microedition.io.Connector.open(bannerUrl);
            imageStream = connection.openInputStream();
            bannerImage = new ImageComponent(AppResources.imageFromStream(imageStream));
              bannerImage.setFocusable(false);
            contentPanel.add(bannerImage);
            } catch(java.io.IOException e) {
            } finally {
              ((praaat)navigator.getMidlet()).loading.setStatus("");
              try {
                if (imageStream != null) imageStream.close();
                if (connection != null) connection.close();
              } catch (java.io.IOException e) {
              }
            }
        }
        for (int i = 0; i < items.size(); i++) {
            LabelItem dlItem =  new LabelItem(items.elementAt(i).toString(), Graphics.LEFT);
            // The URL is kept in tag and the parsed id in downloadId. onAction reads both back
            // from the selected label when it launches the browser.
            dlItem.tag = itemUrls.elementAt(i).toString();
            dlItem.downloadId = Integer.parseInt(itemDownloadIds.elementAt(i).toString());
            dlItem.setColor(0, AppResources.colorPrimary);
            contentPanel.add(dlItem);
        }
        if (items.size() <= 0) {
            LabelItem noItem = new LabelItem("No download available", Graphics.LEFT);
            // The placeholder is not focusable, so it cannot be selected in place of a download
            // label.
            noItem.setFocusable(false);
            contentPanel.add(noItem);
        }
        
        termsButton = new AlertPanel("Terms & Conditions");
        termsButton.setColor(0, AppResources.colorPrimary);
        termsButton.setActionListener(this);
        Container termsContainer = new Container(new BorderLayout());
        termsContainer.setColor(0, AppResources.colorPrimary);
        termsContainer.add(termsButton, -4);
        termsContainer.layout();
        contentPanel.add(termsContainer);
        contentPanel.layout();
        // downloads now refers to the caller's items vector itself, so its size decides whether
        // onAction launches.
        downloads = items;
        linkRequestTimer = new WelcomeTimer(navigator, "", "", 6000, 2);
    }
    
    public final void onAction(ActionEvent e) {
        if(e.command == null) {
            if(e.source == termsButton) {
              new Alert(true,
                        "Terms & Conditions", 
                        termsText, 
                        this,
                        this, 
                        2, 
                        navigator);
            }else {
              if(downloads.size() > 0) {
               // Any command-less event that does not come from the terms button is treated as a
               // press on the selected item. The cast expects that item to be one of the download
               // labels.
               LabelItem item = (LabelItem)contentPanel.getSelectedItem();
                new BrowserLauncher(item.tag, Integer.toString(item.downloadId)).launch();
              }
            }
            // Every command-less press, terms or item, stops the link request timer.
            linkRequestTimer.stop();
            return;
        } 

        // Back restarts the ads timer (there is none when the ads did not come), switches to item
        // style 0 and stops the link request timer.
        if (e.command == backButton) {
            if (((praaat)navigator.getMidlet()).adsTimer != null) {
                ((praaat)navigator.getMidlet()).adsTimer.start();
            }
            navigator.showScreen(0, false);
            linkRequestTimer.stop();
        } 
    }
    
}
