package unnamed;

import javax.microedition.lcdui.Graphics;

import midlet.praaat;

/**
 * Header row for one account, showing the network icon, connection icon, name and status. It also
 * owns the main menu tree, and onAction handles every command in it.
 */
public final class AccountRow
  extends Container
  implements ActionListener
{

  private MenuCommand logoutButton;
  private MenuCommand mainMenu;
  private MenuCommand profileMenu;
  private MenuCommand profileItem;
  private MenuCommand paymentMenu;
  private MenuCommand creditMenu;
  private MenuCommand soundOnItem;
  private MenuCommand soundOffItem;
  private MenuCommand languageMenu;
  private MenuCommand langIdItem;
  private MenuCommand langEnItem;
  private MenuCommand langChItem;
  private MenuCommand loginMenu;
  private MenuCommand yahooMenu;
  private MenuCommand yahooLoginItem;
  private MenuCommand yahooAddItem;
  private MenuCommand yahooInfoItem;
  private MenuCommand msnMenu;
  private MenuCommand msnLoginItem;
  private MenuCommand msnAddItem;
  private MenuCommand aimMenu;
  private MenuCommand aimLoginItem;
  private MenuCommand aimAddItem;
  private MenuCommand gtalkMenu;
  private MenuCommand gtalkLoginItem;
  private MenuCommand gtalkAddItem;
  private MenuCommand roomMenu;
  private MenuCommand roomHomeItem;
  private MenuCommand roomListItem;
  private MenuCommand infoMenu;
  private MenuCommand infoItemOne;
  private MenuCommand infoItemTwo;
  private MenuCommand contactMenu;
  private MenuCommand contactItemOne;
  private MenuCommand contactItemTwo;
  private MenuCommand contactItemThree;
  private MenuCommand contactItemFour;
  private MenuCommand accountMenu;
  private MenuCommand changePasswordButton;
  private MenuCommand settingsButton;
  private MenuCommand historyButton;
  private MenuCommand helpMenu;
  private MenuCommand helpItem;
  private MenuCommand supportMenu;
  private MenuCommand faqItem;
  private MenuCommand supportChatItem;
  private MenuCommand gamesMenu;
  private MenuCommand howToPlayButton;
  private MenuCommand payoutButton;
  private MenuCommand topUpButton;
  private AppController navigator;
  private ContactEntry account;
  private Container accountIcon;
  private int pageIndex;
 
  /**
   * connected chooses the connection icon.
   */
  public AccountRow(AppController navigator, ContactEntry account, int type, boolean connected) {
    setLayout(new BorderLayout());
    setPadding(0, 0);
    setColor(0, AppResources.colorPrimary);
    
    // Tampilkan icon network
    ImageComponent networkIcon = null;
    // The text after '@' picks the network icon: "user@yahoo." + serverHost gives icon 7. With no
    // '@', indexOf returns -1 and the whole address is compared.
    if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("yahoo."+AppState.serverHost)) {
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(7));
    } else if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("msn."+AppState.serverHost)){
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(5));
    } else if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("gtalk."+AppState.serverHost)){
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(8));
    } else if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("aim."+AppState.serverHost)){
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(9));
    } else {
      // Any other domain gets icon 10.
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(10));
    }
    networkIcon.setFocusable(false);
    networkIcon.setColor(7, -1);
    networkIcon.setPadding(0, 0);
    
    // Tampilkan Info Akun
    Container accountInfo = new Container(new BorderLayout());
    // Icon 11 marks a connected account and 12 a disconnected one.
    if (connected) {
      accountIcon = new ImageComponent(navigator.iconSheet.getTile(11));
    } else {
      accountIcon = new ImageComponent(navigator.iconSheet.getTile(12));
    }
    accountIcon.setFocusable(false);
    accountIcon.setColor(7, -1);
    Container accountDetails = new Container();
    // A missing cursor is replaced with an empty one, so the labels below never read a null
    // cursor. This changes the passed account object.
    if (account.cursor == null) {
      account.cursor = new ChatMessage("", "", "");
    } 
    // Reads as "username - displayName".
    LabelItem userLabel = new LabelItem(account.username + " - " + account.cursor.from, Graphics.LEFT);
    userLabel.setFont(navigator.font);
    userLabel.setFocusable(false);
    userLabel.setColor(7, -1);
    accountDetails.add(userLabel);
    accountDetails.layout();
    accountDetails.setFocusable(false);
    accountDetails.setColor(7, -1);
    LabelItem accountLabel = new LabelItem(account.cursor.body, Graphics.RIGHT);
    accountLabel.setColor(6, 0x3399);
    accountLabel.setFocusable(false);
    accountLabel.setColor(7, -1);
    accountInfo.add(accountIcon, -4);
    accountInfo.add(accountDetails, -1);
    accountInfo.add(accountLabel, 2);
    accountInfo.layout();
    accountInfo.setFocusable(false);
    accountInfo.setColor(7, -1);
    accountInfo.setPadding(0, 0);
   
    this.add(networkIcon, -4);
    this.add(accountInfo, -1);
    
    layout();
    
    setFocusable(true);
      
    // The fields are set only after layout, since everything above works from the parameters.
    this.navigator = navigator;
    this.account = account;
    // Screen 1 is the chat list opened both by fire on the row and by the profile item.
    this.pageIndex = 1;
      
    setActionListener(this);

    buildMenu();

  }
  
  /**
   * Creates fresh MenuCommand objects and rebuilds the whole tree from AppResources.textLines. It
   * runs again after a sound or language change so the labels are re-read. onAction compares by
   * identity, so the fields must always hold the commands currently in the tree.
   */
  private void buildMenu() {
    // logoutButton and the four add items share text 188. They are distinct objects, and only
    // identity is compared.
    logoutButton = new MenuCommand(AppResources.textLines[188]);
    mainMenu = new MenuCommand(AppResources.textLines[110]);
    accountMenu = new MenuCommand(AppResources.textLines[163]);
    changePasswordButton = new MenuCommand(AppResources.textLines[112]);
    historyButton = new MenuCommand(AppResources.textLines[149]);
    settingsButton = new MenuCommand(AppResources.textLines[195]);
    helpMenu = new MenuCommand(AppResources.textLines[151]);
    helpItem = new MenuCommand(AppResources.textLines[148]);
    supportMenu = new MenuCommand(AppResources.textLines[199]);
    faqItem = new MenuCommand(AppResources.textLines[139]);
    supportChatItem = new MenuCommand(AppResources.textLines[140]);
    contactMenu = new MenuCommand(AppResources.textLines[186]);
    contactItemOne = new MenuCommand(AppResources.textLines[205]);
    contactItemTwo = new MenuCommand(AppResources.textLines[206]);
    contactItemThree = new MenuCommand(AppResources.textLines[207]);
    contactItemFour = new MenuCommand(AppResources.textLines[208]);
    loginMenu = new MenuCommand(AppResources.textLines[189]);
    yahooMenu = new MenuCommand(AppResources.networkNames[0]);
    yahooLoginItem = new MenuCommand(AppResources.textLines[168]);
    yahooAddItem = new MenuCommand(AppResources.textLines[188]);
    yahooInfoItem = new MenuCommand(AppResources.textLines[125]);
    msnMenu = new MenuCommand(AppResources.networkNames[1]);
    msnLoginItem = new MenuCommand(AppResources.textLines[168]);
    msnAddItem = new MenuCommand(AppResources.textLines[188]);
    aimMenu = new MenuCommand(AppResources.networkNames[2]);
    aimLoginItem = new MenuCommand(AppResources.textLines[168]);
    aimAddItem = new MenuCommand(AppResources.textLines[188]);
    gtalkMenu = new MenuCommand(AppResources.networkNames[3]);
    gtalkLoginItem = new MenuCommand(AppResources.textLines[168]);
    gtalkAddItem = new MenuCommand(AppResources.textLines[188]);
    profileMenu = new MenuCommand(AppResources.textLines[133]);
    profileItem = new MenuCommand(AppResources.textLines[38]);
    roomMenu = new MenuCommand(AppResources.textLines[160]);
    roomHomeItem = new MenuCommand(AppResources.textLines[121]);
    roomListItem = new MenuCommand(AppResources.textLines[200]);
    infoMenu = new MenuCommand(AppResources.textLines[156]);
    infoItemOne = new MenuCommand(AppResources.textLines[198]);
    infoItemTwo = new MenuCommand(AppResources.textLines[164]);
    gamesMenu = new MenuCommand("Games");
    howToPlayButton = new MenuCommand("How to Play");
    payoutButton = new MenuCommand("Payout Calculation");
    topUpButton = new MenuCommand("TopUp mGold$");
    paymentMenu = new MenuCommand(AppResources.textLines[165]);
    creditMenu = new MenuCommand(AppResources.textLines[174]);
    soundOnItem = new MenuCommand(AppResources.textLines[172]);
    soundOffItem = new MenuCommand(AppResources.textLines[173]);
    languageMenu = new MenuCommand(AppResources.textLines[197]);
    langIdItem = new MenuCommand(AppResources.textLines[10]);
    langEnItem = new MenuCommand(AppResources.textLines[11]);
    langChItem = new MenuCommand(AppResources.textLines[12]);
    mainMenu.addCommand(accountMenu);
    accountMenu.addCommand(changePasswordButton);
    accountMenu.addCommand(settingsButton);
    accountMenu.addCommand(historyButton);
    accountMenu.addCommand(helpMenu);
    helpMenu.addCommand(helpItem);
    helpMenu.addCommand(supportMenu);
    supportMenu.addCommand(faqItem);
    supportMenu.addCommand(supportChatItem);
    accountMenu.addCommand(MenuCommand.SEPARATOR);
    accountMenu.addCommand(contactMenu);
    contactMenu.addCommand(contactItemOne);
    contactMenu.addCommand(contactItemTwo);
    contactMenu.addCommand(contactItemThree);
    contactMenu.addCommand(contactItemFour);
    mainMenu.addCommand(loginMenu);
    loginMenu.addCommand(yahooMenu);
    yahooMenu.addCommand(yahooLoginItem);
    yahooMenu.addCommand(yahooAddItem);
    yahooMenu.addCommand(MenuCommand.SEPARATOR);
    yahooMenu.addCommand(yahooInfoItem);
    loginMenu.addCommand(msnMenu);
    msnMenu.addCommand(msnLoginItem);
    msnMenu.addCommand(msnAddItem);
    loginMenu.addCommand(aimMenu);
    aimMenu.addCommand(aimLoginItem);
    aimMenu.addCommand(aimAddItem);
    loginMenu.addCommand(gtalkMenu);
    gtalkMenu.addCommand(gtalkLoginItem);
    gtalkMenu.addCommand(gtalkAddItem);
    mainMenu.addCommand(profileMenu);
    profileMenu.addCommand(profileItem);
    mainMenu.addCommand(roomMenu);
    roomMenu.addCommand(roomHomeItem);
    roomMenu.addCommand(MenuCommand.SEPARATOR);
    roomMenu.addCommand(roomListItem);
    mainMenu.addCommand(infoMenu);
    infoMenu.addCommand(infoItemOne);
    infoMenu.addCommand(infoItemTwo);
    mainMenu.addCommand(gamesMenu);
    gamesMenu.addCommand(howToPlayButton);
    gamesMenu.addCommand(payoutButton);
    gamesMenu.addCommand(topUpButton);
    // The separator sets the payment group and logout apart from the rest.
    mainMenu.addCommand(MenuCommand.SEPARATOR);
    mainMenu.addCommand(paymentMenu);
    paymentMenu.addCommand(creditMenu);
    creditMenu.addCommand(soundOnItem);
    creditMenu.addCommand(soundOffItem);
    paymentMenu.addCommand(languageMenu);
    languageMenu.addCommand(langIdItem);
    languageMenu.addCommand(langEnItem);
    languageMenu.addCommand(langChItem);
    mainMenu.addCommand(logoutButton);
    // Installs mainMenu as the root. Each buildMenu call replaces the previous tree.
    setMenu(mainMenu, null, null);
    
  }
  
  /**
   * Every branch returns, so one event triggers at most one action. A command-less event, fire on
   * the row, opens a chat with this account just as the profile item does.
   */
  public final void onAction(ActionEvent e) {
    if (e.command == null) {
      // The cast requires screen pageIndex to be a ChatListScreen.
      ChatListScreen chatList = (ChatListScreen) navigator.getScreenManager()
          .getScreen(pageIndex);
      chatList.addChat(account.email, account.icon);
      navigator.updateItemStyle(pageIndex, false); 
      return;
    }

    if (e.command == logoutButton) {
      // The home panel's menu list is cleared before logout.
      navigator.getHomePanel().groupList.removeAll();
      navigator.logout();
      return;
    }
    
    if (e.command == changePasswordButton) {
      navigator.getHomePanel().openCamera(0);
      return;
    }
    
    if (e.command == settingsButton) {
      navigator.getHomePanel().openStatusEdit();
      return;
    }

    if (e.command == historyButton) {
      navigator.getHomePanel().openAccount();
      return;
    }

    if (e.command == helpItem) {
      navigator.getHomePanel().openAlbum();
      return;
    }
    
    if (e.command == faqItem) {
      navigator.getHomePanel().openCamera(2);
      return;
    }
        
    if (e.command == supportChatItem) {
      // The support chat item switches to item style 15, while all four IM login items use 10.
      navigator.updateItemStyle(15, false);
      return;
    }
    
    if (e.command == contactItemOne) {
      navigator.getHomePanel();
      return;
    }
    
    if (e.command == contactItemTwo) {
      navigator.getHomePanel();
      return;
    }
    
    
    if (e.command == contactItemThree) {
      navigator.getHomePanel();
      return;
    }
    
    if (e.command == contactItemFour) {
      navigator.getHomePanel();
      return;
    }
    
    if (e.command == yahooLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("Yahoo");
      navigator.updateItemStyle(10, false);
      return;
    }

    if (e.command == yahooAddItem) {
      // The add items pass the same host form the constructor matches, here "yahoo." + serverHost.
      navigator.logoutIM("yahoo."+AppState.serverHost);
      return;
    }
    
    if (e.command == yahooInfoItem) {
      navigator.getHomePanel().openProviderDialog();
      return;
    }
    
    if (e.command == msnLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("MSN");
      navigator.updateItemStyle(10, false);
      return;
    }

    if (e.command == msnAddItem) {
      navigator.logoutIM("msn."+AppState.serverHost);
      return;
    }
    
    if (e.command == aimLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("AIM");
      navigator.updateItemStyle(10, false);
      return;
    }

    if (e.command == aimAddItem) {
      navigator.logoutIM("aim."+AppState.serverHost);
      return;
    }
    
    if (e.command == gtalkLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("Gtalk");
      navigator.updateItemStyle(10, false);
      return;
    }
    
    if (e.command == gtalkAddItem) {
      navigator.logoutIM("gtalk."+AppState.serverHost);
      return;
    }
    
    if (e.command == profileItem) {
      ChatListScreen chatList = (ChatListScreen) navigator.getScreenManager()
          .getScreen(pageIndex);
      chatList.addChat(account.email, account.icon);
      navigator.updateItemStyle(pageIndex, false); 
      return;
    }
    
    if (e.command == roomHomeItem) {
      navigator.getHomePanel().openCreateRoom();
      return;
    }
    
    if (e.command == roomListItem) {
      navigator.getRoomList();
      return;
    }
    
    if (e.command == infoItemOne) {
      navigator.getHomePanel().openCommunity();
      return;
    }
    
    if (e.command == infoItemTwo) {
      navigator.getHomePanel().openMobileFun();
      return;
    }
    
    if (e.command == howToPlayButton) {
      navigator.getHomePanel().openGameHelp();
      return;
    }
    
    if (e.command == topUpButton) {
      navigator.getHomePanel().openBuyCredit();
      return;
    }
    
    if (e.command == payoutButton) {
      navigator.getHomePanel().openCalculator();
      return;
    }
    
    // Sound changes rebuild the menu so its commands are recreated.
    if (e.command == soundOnItem) {
      navigator.setSound(true);
      buildMenu();
      return;
    }
    
    if (e.command == soundOffItem) {
      navigator.setSound(false);
      buildMenu();
      return;
    }
    
    // Language codes used are "id", "en" and "ch". The menu is rebuilt after each change so its
    // labels come from the new text set.
    if (e.command == langIdItem) {
      navigator.setLanguage("id");
      buildMenu();
      return;
    }
    
    if (e.command == langEnItem) {
      navigator.setLanguage("en");
      buildMenu();
      return;
    }
    
    if (e.command == langChItem) {
      navigator.setLanguage("ch");
      buildMenu();
      return;
    }
    
  }

}
