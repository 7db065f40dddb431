/*
 * Builds one account row for the home list. The row shows a network icon picked from the part of
 * the email after '@', a connection icon, the username joined to the last message's sender, and
 * the message body. The constructor lays out these pieces, and buildMenu then creates a tree of
 * MenuCommand objects and sets it as this row's menu. onAction matches the event's command by
 * identity against those fields and forwards each one to the AppController, mostly through its
 * home panel or showScreen. buildMenu replaces every field together, so after a sound or language
 * change the items of the new menu still match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import midlet.praaat;

public final class AccountScreen
  extends Container
  implements ActionListener
{

  /**
   * Each of these fields holds one node of the tree built in buildMenu. onAction compares against
   * them by reference, so a command from an older menu stops matching once a rebuild has replaced
   * the fields.
   */
  private MenuCommand logoutButton;
  private MenuCommand mainMenu;
  private MenuCommand conversationMenu;
  private MenuCommand chatItem;
  private MenuCommand settingsMenu;
  private MenuCommand soundMenu;
  private MenuCommand soundOnItem;
  private MenuCommand soundOffItem;
  private MenuCommand languageMenu;
  private MenuCommand langIdItem;
  private MenuCommand langEnItem;
  private MenuCommand langChItem;
  private MenuCommand messengersMenu;
  private MenuCommand yahooMenu;
  private MenuCommand yahooLoginItem;
  private MenuCommand yahooLogoutItem;
  private MenuCommand yahooAddFriendItem;
  private MenuCommand msnMenu;
  private MenuCommand msnLoginItem;
  private MenuCommand msnLogoutItem;
  private MenuCommand aimMenu;
  private MenuCommand aimLoginItem;
  private MenuCommand aimLogoutItem;
  private MenuCommand gtalkMenu;
  private MenuCommand gtalkLoginItem;
  private MenuCommand gtalkLogoutItem;
  private MenuCommand roomMenu;
  private MenuCommand createRoomItem;
  private MenuCommand roomListItem;
  private MenuCommand exploreMenu;
  private MenuCommand communityItem;
  private MenuCommand mobileFunItem;
  private MenuCommand creditMenu;
  private MenuCommand myCreditItem;
  private MenuCommand creditHistoryItem;
  private MenuCommand buyCreditItem;
  private MenuCommand transferCreditItem;
  private MenuCommand myProfileMenu;
  private MenuCommand changePhotoItem;
  private MenuCommand setStatusItem;
  private MenuCommand myAccountItem;
  private MenuCommand albumMenu;
  private MenuCommand viewAlbumItem;
  private MenuCommand uploadMenu;
  private MenuCommand takePhotoItem;
  private MenuCommand fromFilesItem;
  private MenuCommand gamesMenu;
  private MenuCommand howToPlayButton;
  private MenuCommand payoutButton;
  private MenuCommand topUpButton;
  /**
   * Controller that every action in onAction goes through; it is set in the constructor after the
   * layout is built.
   */
  private AppController navigator;
  /**
   * The account this row shows; the constructor may give it a new empty lastMessage.
   */
  private ContactEntry account;
  /**
   * Connection icon: tile 11 when connected was true at construction, tile 12 otherwise. It is not
   * changed after that.
   */
  private Container accountIcon;
  private int pageIndex;
 
  /**
   * The type argument is not read here; connected only chooses the account icon. The account must
   * have a non-null email, because it is split at '@' before any check is made.
   */
  public AccountScreen(AppController navigator, ContactEntry account, int type, boolean connected) {
    setLayout(new BorderLayout());
    setPadding(0, 0);
    setColor(0, AppResources.colorPrimary);
    
    // Tampilkan icon network
    ImageComponent networkIcon = null;
    if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("yahoo."+AppState.serverHost)) {
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(7));
    } else if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("msn."+AppState.serverHost)){
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(5));
    } else if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("gtalk."+AppState.serverHost)){
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(8));
    } else if (account.email.substring(account.email.indexOf("@") + 1 , account.email.length()).equalsIgnoreCase("aim."+AppState.serverHost)){
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(9));
    } else {
      networkIcon = new ImageComponent(navigator.iconSheet.getTile(10));
    }
    networkIcon.setFocusable(false);
    networkIcon.setColor(7, -1);
    networkIcon.setPadding(0, 0);
    
    // Tampilkan Info Akun
    Container accountInfo = new Container(new BorderLayout());
    if (connected) {
      accountIcon = new ImageComponent(navigator.iconSheet.getTile(11));
    } else {
      accountIcon = new ImageComponent(navigator.iconSheet.getTile(12));
    }
    accountIcon.setFocusable(false);
    accountIcon.setColor(7, -1);
    Container accountDetails = new Container();
    // A missing last message is replaced with an empty one, so the labels below never read a null
    // message. This changes the passed account object.
    if (account.lastMessage == null) {
      account.lastMessage = new ChatMessage("", "", "");
    } 
    // The top line is the username, " - ", then the last sender. For example, username "user1"
    // with the empty placeholder message gives "user1 - ".
    LabelItem userLabel = new LabelItem(account.username + " - " + account.lastMessage.from, Graphics.LEFT);
    userLabel.setFont(navigator.font);
    userLabel.setFocusable(false);
    userLabel.setColor(7, -1);
    accountDetails.add(userLabel);
    accountDetails.layout();
    accountDetails.setFocusable(false);
    accountDetails.setColor(7, -1);
    LabelItem accountLabel = new LabelItem(account.lastMessage.body, Graphics.RIGHT);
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
    
    // The child components are all made unfocusable and only the row itself takes focus, so fire
    // on the row arrives here as one event with no command.
    setFocusable(true);
      
    this.navigator = navigator;
    // This is the same object the caller passed in, so any lastMessage filled in above is also
    // seen outside this screen.
    this.account = account;
    // Screen 1 is the chat list opened both by fire on the row and by the Chat item.
    this.pageIndex = 1;
      
    // The listener is set before buildMenu runs. onAction then handles both a fire on the row and
    // a choice from the menu set below.
    setActionListener(this);

    buildMenu();

  }
  
  /**
   * Each call makes new MenuCommand objects and reads their titles from AppResources.textLines at
   * that moment, so a rebuild shows whatever those texts hold then. The tree is: the main menu
   * holds profile (with album, upload and credit under it), messengers (four networks),
   * conversation, room, explore and games. After a separator come settings and logout.
   */
  private void buildMenu() {
    // logoutButton and the four IM logout items share text 188. They are distinct objects, and only
    // identity is compared.
    logoutButton = new MenuCommand(AppResources.textLines[188]);
    mainMenu = new MenuCommand(AppResources.textLines[110]);
    myProfileMenu = new MenuCommand(AppResources.textLines[163]);
    changePhotoItem = new MenuCommand(AppResources.textLines[112]);
    myAccountItem = new MenuCommand(AppResources.textLines[149]);
    setStatusItem = new MenuCommand(AppResources.textLines[195]);
    albumMenu = new MenuCommand(AppResources.textLines[151]);
    viewAlbumItem = new MenuCommand(AppResources.textLines[148]);
    uploadMenu = new MenuCommand(AppResources.textLines[199]);
    takePhotoItem = new MenuCommand(AppResources.textLines[139]);
    fromFilesItem = new MenuCommand(AppResources.textLines[140]);
    creditMenu = new MenuCommand(AppResources.textLines[186]);
    myCreditItem = new MenuCommand(AppResources.textLines[205]);
    creditHistoryItem = new MenuCommand(AppResources.textLines[206]);
    buyCreditItem = new MenuCommand(AppResources.textLines[207]);
    transferCreditItem = new MenuCommand(AppResources.textLines[208]);
    messengersMenu = new MenuCommand(AppResources.textLines[189]);
    // The four messenger submenus take their titles from networkNames 0 to 3. They are paired, in
    // that order, with the Yahoo, MSN, AIM and Gtalk actions in onAction.
    yahooMenu = new MenuCommand(AppResources.networkNames[0]);
    yahooLoginItem = new MenuCommand(AppResources.textLines[168]);
    yahooLogoutItem = new MenuCommand(AppResources.textLines[188]);
    yahooAddFriendItem = new MenuCommand(AppResources.textLines[125]);
    msnMenu = new MenuCommand(AppResources.networkNames[1]);
    msnLoginItem = new MenuCommand(AppResources.textLines[168]);
    msnLogoutItem = new MenuCommand(AppResources.textLines[188]);
    aimMenu = new MenuCommand(AppResources.networkNames[2]);
    aimLoginItem = new MenuCommand(AppResources.textLines[168]);
    aimLogoutItem = new MenuCommand(AppResources.textLines[188]);
    gtalkMenu = new MenuCommand(AppResources.networkNames[3]);
    gtalkLoginItem = new MenuCommand(AppResources.textLines[168]);
    gtalkLogoutItem = new MenuCommand(AppResources.textLines[188]);
    conversationMenu = new MenuCommand(AppResources.textLines[133]);
    chatItem = new MenuCommand(AppResources.textLines[38]);
    roomMenu = new MenuCommand(AppResources.textLines[160]);
    createRoomItem = new MenuCommand(AppResources.textLines[121]);
    roomListItem = new MenuCommand(AppResources.textLines[200]);
    exploreMenu = new MenuCommand(AppResources.textLines[156]);
    communityItem = new MenuCommand(AppResources.textLines[198]);
    mobileFunItem = new MenuCommand(AppResources.textLines[164]);
    // The games group uses fixed English titles instead of textLines, so a language rebuild leaves
    // them unchanged.
    gamesMenu = new MenuCommand("Games");
    howToPlayButton = new MenuCommand("How to Play");
    payoutButton = new MenuCommand("Payout Calculation");
    topUpButton = new MenuCommand("TopUp mGold$");
    settingsMenu = new MenuCommand(AppResources.textLines[165]);
    soundMenu = new MenuCommand(AppResources.textLines[174]);
    soundOnItem = new MenuCommand(AppResources.textLines[172]);
    soundOffItem = new MenuCommand(AppResources.textLines[173]);
    languageMenu = new MenuCommand(AppResources.textLines[197]);
    langIdItem = new MenuCommand(AppResources.textLines[10]);
    langEnItem = new MenuCommand(AppResources.textLines[11]);
    langChItem = new MenuCommand(AppResources.textLines[12]);
    mainMenu.addCommand(myProfileMenu);
    myProfileMenu.addCommand(changePhotoItem);
    myProfileMenu.addCommand(setStatusItem);
    myProfileMenu.addCommand(myAccountItem);
    myProfileMenu.addCommand(albumMenu);
    albumMenu.addCommand(viewAlbumItem);
    albumMenu.addCommand(uploadMenu);
    uploadMenu.addCommand(takePhotoItem);
    uploadMenu.addCommand(fromFilesItem);
    // MenuCommand.SEPARATOR is one static object, and the same reference is added to several menus
    // here.
    myProfileMenu.addCommand(MenuCommand.SEPARATOR);
    myProfileMenu.addCommand(creditMenu);
    creditMenu.addCommand(myCreditItem);
    creditMenu.addCommand(creditHistoryItem);
    creditMenu.addCommand(buyCreditItem);
    creditMenu.addCommand(transferCreditItem);
    mainMenu.addCommand(messengersMenu);
    messengersMenu.addCommand(yahooMenu);
    yahooMenu.addCommand(yahooLoginItem);
    yahooMenu.addCommand(yahooLogoutItem);
    yahooMenu.addCommand(MenuCommand.SEPARATOR);
    yahooMenu.addCommand(yahooAddFriendItem);
    messengersMenu.addCommand(msnMenu);
    msnMenu.addCommand(msnLoginItem);
    msnMenu.addCommand(msnLogoutItem);
    messengersMenu.addCommand(aimMenu);
    aimMenu.addCommand(aimLoginItem);
    aimMenu.addCommand(aimLogoutItem);
    messengersMenu.addCommand(gtalkMenu);
    gtalkMenu.addCommand(gtalkLoginItem);
    gtalkMenu.addCommand(gtalkLogoutItem);
    mainMenu.addCommand(conversationMenu);
    conversationMenu.addCommand(chatItem);
    mainMenu.addCommand(roomMenu);
    roomMenu.addCommand(createRoomItem);
    roomMenu.addCommand(MenuCommand.SEPARATOR);
    roomMenu.addCommand(roomListItem);
    mainMenu.addCommand(exploreMenu);
    exploreMenu.addCommand(communityItem);
    exploreMenu.addCommand(mobileFunItem);
    mainMenu.addCommand(gamesMenu);
    gamesMenu.addCommand(howToPlayButton);
    gamesMenu.addCommand(payoutButton);
    gamesMenu.addCommand(topUpButton);
    // The separator sets the settings group and logout apart from the rest.
    mainMenu.addCommand(MenuCommand.SEPARATOR);
    mainMenu.addCommand(settingsMenu);
    settingsMenu.addCommand(soundMenu);
    soundMenu.addCommand(soundOnItem);
    soundMenu.addCommand(soundOffItem);
    settingsMenu.addCommand(languageMenu);
    languageMenu.addCommand(langIdItem);
    languageMenu.addCommand(langEnItem);
    languageMenu.addCommand(langChItem);
    mainMenu.addCommand(logoutButton);
    setMenu(mainMenu, null, null);
    
  }
  
  /**
   * Every branch returns, so one event triggers at most one action. A command-less event, fire on
   * the row, opens a chat with this account just as the Chat item does.
   */
  public final void onAction(ActionEvent e) {
    if (e.command == null) {
      // The screen at pageIndex is cast to ChatListScreen, so that index must hold one. addChat
      // gets the account's email and icon before the switch, so the chat is already in the list
      // when the screen appears.
      ChatListScreen chatList = (ChatListScreen) navigator.getScreenManager()
          .getScreen(pageIndex);
      chatList.addChat(account.email, account.icon);
      navigator.showScreen(pageIndex, false); 
      return;
    }

    if (e.command == logoutButton) {
      // The home panel's chat list is emptied before navigator.logout, so none of its rows remain
      // afterwards.
      navigator.getHomePanel().chatList.removeAll();
      navigator.logout();
      return;
    }
    
    if (e.command == changePhotoItem) {
      // openCamera receives 0 for the Change Photo item and 2 for the Take Photo item under
      // Upload.
      navigator.getHomePanel().openCamera(0);
      return;
    }
    
    if (e.command == setStatusItem) {
      navigator.getHomePanel().openStatusEdit();
      return;
    }

    if (e.command == myAccountItem) {
      navigator.getHomePanel().openAccount();
      return;
    }

    if (e.command == viewAlbumItem) {
      navigator.getHomePanel().openAlbum();
      return;
    }
    
    if (e.command == takePhotoItem) {
      navigator.getHomePanel().openCamera(2);
      return;
    }
        
    if (e.command == fromFilesItem) {
      // The From Files item switches to screen 15, while all four IM login items use 10.
      navigator.showScreen(15, false);
      return;
    }
    
    if (e.command == myCreditItem) {
      navigator.getHomePanel();
      return;
    }
    
    if (e.command == creditHistoryItem) {
      navigator.getHomePanel();
      return;
    }
    
    
    if (e.command == buyCreditItem) {
      navigator.getHomePanel();
      return;
    }
    
    if (e.command == transferCreditItem) {
      navigator.getHomePanel();
      return;
    }
    
    // Each of the four login items first names its service on the midlet's otherLogin screen and
    // then shows screen 10. The midlet must be a praaat instance for the cast to work.
    if (e.command == yahooLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("Yahoo");
      navigator.showScreen(10, false);
      return;
    }

    if (e.command == yahooLogoutItem) {
      // The logout items pass the same host form the constructor matches, here "yahoo." + serverHost.
      navigator.logoutIM("yahoo."+AppState.serverHost);
      return;
    }
    
    if (e.command == yahooAddFriendItem) {
      navigator.getHomePanel().openAddYahooFriend();
      return;
    }
    
    if (e.command == msnLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("MSN");
      navigator.showScreen(10, false);
      return;
    }

    if (e.command == msnLogoutItem) {
      navigator.logoutIM("msn."+AppState.serverHost);
      return;
    }
    
    if (e.command == aimLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("AIM");
      navigator.showScreen(10, false);
      return;
    }

    if (e.command == aimLogoutItem) {
      navigator.logoutIM("aim."+AppState.serverHost);
      return;
    }
    
    if (e.command == gtalkLoginItem) {
      ((praaat)navigator.getMidlet()).otherLogin.setServiceName("Gtalk");
      navigator.showScreen(10, false);
      return;
    }
    
    if (e.command == gtalkLogoutItem) {
      navigator.logoutIM("gtalk."+AppState.serverHost);
      return;
    }
    
    // This runs the same steps as a fire on the row with no command, so a change to one should be
    // made to the other as well.
    if (e.command == chatItem) {
      ChatListScreen chatList = (ChatListScreen) navigator.getScreenManager()
          .getScreen(pageIndex);
      chatList.addChat(account.email, account.icon);
      navigator.showScreen(pageIndex, false); 
      return;
    }
    
    if (e.command == createRoomItem) {
      navigator.getHomePanel().openCreateRoom();
      return;
    }
    
    if (e.command == roomListItem) {
      navigator.getRoomList();
      return;
    }
    
    if (e.command == communityItem) {
      navigator.getHomePanel().openCommunity();
      return;
    }
    
    if (e.command == mobileFunItem) {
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
    
    // The sound and language items change controller state and then rebuild the whole menu. That
    // replaces every command field, so commands from the old menu no longer match.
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
    
    // The language items pass the codes "id", "en" and "ch". The rebuild that follows reads
    // textLines again for every title that comes from it.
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
