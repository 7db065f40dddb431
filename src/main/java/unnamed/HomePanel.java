/*
 * Builds and runs the home screen. The constructor lays out a scaled logo, the profile item, an
 * invite link and a three-tab container, then builds the popup menu tree with buildMenus and
 * registers this panel as its own action and entry listener. Other code refills the tabs:
 * filterFriends rebuilds the friends list from AppState, updateChats replaces the chat rows, and
 * updateRooms rebuilds the two play sections. Menu commands and widget presses all reach onAction,
 * which matches the event's command or source by object identity against the stored fields, then
 * opens a screen, a dialog or a built URL. Public fields such as userId, sessionId, countryCode,
 * actionType and the SMS and URL texts are never set in this class, so other code must assign them
 * before the actions that read them run.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.praaat;

/**
 * This is the home screen. It shows a header with logo, profile and invite link above three tabs
 * (friends with profile, chats, play), and a popup menu tree. It serves as its own action and
 * entry listener, so every menu command and link press arrives in onAction.
 */
public final class HomePanel extends BaseForm implements ActionListener, EntryListener {
    
    // ===============================================
    // MENU ITEMS
    // ===============================================
    private MenuCommand logoutItem, rootMenu, profileMenu;
    /**
     * buildMenus reassigns every one of these menu fields, so onAction compares against the
     * commands of the latest build. A command object kept from an earlier build matches no branch.
     */
    private MenuCommand changePhotoItem, accountItem, statusItem;
    private MenuCommand albumMenu, viewAlbumItem, uploadMenu, takePhotoItem, fromFilesItem;
    private MenuCommand creditMenu, myCreditItem, creditHistoryItem, buyCreditItem, transferCreditItem, friendsMenu, visibilityMenu;
    private MenuCommand visibleItem, invisibleItem, addFriendItem, chatRoomMenu, createRoomItem, roomListItem;
    private MenuCommand networksMenu, yahooMenu, yahooLoginItem, yahooLogoutItem, yahooAddFriendItem;
    private MenuCommand msnMenu, msnLoginItem, msnLogoutItem;
    private MenuCommand aimMenu, aimLoginItem, aimLogoutItem;
    private MenuCommand gtalkMenu, gtalkLoginItem, gtalkLogoutItem;
    private MenuCommand settingsMenu, soundMenu, soundOnItem, soundOffItem, inviteMenu, inviteYahooItem, inviteSmsItem, inviteFacebookItem;
    private MenuCommand exploreMenu, communityItem, mobileFunItem, languageMenu;
    private MenuCommand indonesianItem, englishItem, chineseItem, backItem, gamesMenu, howToPlayItem, payoutCalcItem, topUpItem;
    
    /**
     * Close is created once and reused. setMenu shows it as the right key while a popup of type 1
     * or 2 is stored, and onAction matches it by identity.
     */
    private MenuCommand closeCommand = new MenuCommand("Close");
    /**
     * Holds the MenuBar made in the constructor. buildMenus sets its left command to the root
     * menu, and setMenu sets or clears its right command.
     */
    private AppScreen menuHandler;
    /**
     * Points to the More label of the most recent Public Rooms list. createRoomList replaces it on
     * each rebuild, so onAction recognizes only the newest label.
     */
    private LabelItem moreLabel;
    
    private AppController app;
    public ProfileItem profileItem;
    /**
     * Snapshot taken by filterFriends from AppState.getAllEntries and read only there.
     */
    private Vector contacts;
    
    public TabContainer tabs;
    public Container infoPanel, friendsList, chatList; 
    
    private Container playSection, playList, publicRoomsSection, playGameSection;
    /**
     * Supplied by the caller. openCamera sets its mode and hands it to CameraCanvas.
     */
    private AvatarScreen avatarScreen;
    
    public ProfilePanel profilePanel;
    
    public Image iconImage;
    /**
     * The URL builders read countryCode, userId and sessionId. The invite link handler reads
     * actionType, smsNumber, smsText, wapUrl and popupUrl. actionType must be non-null before the
     * invite link is pressed, because onAction calls equalsIgnoreCase on it.
     */
    public String countryCode, userId, sessionId, wapUrl, actionType, popupUrl, smsNumber, smsText, extraText;
    private LinkItem inviteLink;
    /**
     * Starts at 5 in the constructor and grows by 5 on each More press. This class only writes it.
     */
    public int roomLimit;
    /**
     * Created at the end of the constructor and started only by onEntryChanged.
     */
    public BlinkTask blinkTask;
    /**
     * Popup stored by setMenu. The Close branch of onAction hides it.
     */
    private PopupMenu popupMenu;
    
    /**
     * The sound state is read from the midlet during buildMenus, so app.getMidlet() must already
     * return the praaat instance when this constructor runs.
     */
    public HomePanel(AppController appController, AvatarScreen avatarScreen) {
        roomLimit = 5;
        app       = appController;
        this.avatarScreen = avatarScreen;
        // All header parts and the tab container go into the root container supplied by BaseForm,
        // in the order they are added below.
        Container homePanel = getRootContainer();
        homePanel.setPreferredSize(0,0);
        
        ImageScaler scaler = new ImageScaler(app);
        // The shared app.logo is scaled to the screen once, here. The logo component is made
        // non-focusable, so the profile item below is the first header entry that can take focus.
        Image logo  = scaler.scaleToScreen(app.logo);
        ImageComponent img = new ImageComponent(logo);
        img.setColor(7, 0xFFFFFF);
        img.setFocusable(false);
        // The profile item starts with empty texts. setProfile and setAvatar fill it in later.
        profileItem = new ProfileItem(app, "", "", "", "", 1);
        profileItem.setFocusable(true);
        
        // Presses on this link reach onAction with a null command, where actionType picks the
        // response.
        inviteLink = new LinkItem("Invite friends to get more MGold");
        inviteLink.setColor(6, 0x000000);
        inviteLink.setColor(2, 0xFF9730);
        inviteLink.setActionListener(this);
        
        tabs = new TabContainer();
        // infoPanel stacks the profile panel above friendsList. filterFriends lays it out again
        // after refilling the list.
        infoPanel = new Container();
        
        // FRIENDS PANEL ================================================================================================
        profilePanel = new ProfilePanel(app);
        (friendsList = new Container()).setColor(0, AppResources.colorPrimary);
        friendsList.layout();
        infoPanel.add(profilePanel);
        infoPanel.add(friendsList);
        infoPanel.layout();
        // The order of tabs fixes their indices: 0 is this friends panel, 1 the chat list, 2 the
        // play panel. onEntryChanged relies on index 1.
        tabs.addTab(infoPanel, AppResources.textLines[147]);
        // ==============================================================================================================
        
        chatList = new Container();
        // The chat list starts empty. updateChats fills it and logout clears it.
        chatList.setColor(0, AppResources.colorPrimary);
        chatList.layout();
        tabs.addTab(chatList, AppResources.textLines[150]);
        
        // PLAY PANEL ==================================================================================================
        playSection = new Container();
        // playList holds the two section panes. updateRooms empties it and adds new panes, so the
        // panes built here last only until the first update.
        playList = new Container();
        // Both initial sections get null vectors. Play Game therefore starts with no rows, and
        // Public Rooms starts with only its More label.
        playGameSection = createSection("Play Game", app.iconSheet.getTile(1), null, null, null);
        playList.add(playGameSection);
        
        publicRoomsSection = createSection("Public Rooms", app.iconSheet.getTile(1), null, null, null);
        playList.add(publicRoomsSection);
        playList.layout();
        playSection.add(playList);
        playSection.layout();
        tabs.addTab(playSection, AppResources.textLines[194]);
        
        tabs.setColor(3, 0xFF9730);           tabs.setColor(4, 0xFF9730);
        tabs.setColor(6, 0xFF7710);           tabs.setColor(0, 0xFFFFFF);
        tabs.setColor(1, 0xFFFFFF);
        homePanel.add(img); homePanel.add(profileItem); homePanel.add(inviteLink);
        homePanel.add(tabs, 100);
        
        // ===============================================================================================================
        //                          MENU
        // ===============================================================================================================
        MenuBar popup2 = new MenuBar();
        // menuHandler must be assigned before buildMenus runs, because buildMenus calls
        // setLeftCommand on it.
        this.menuHandler = popup2;
        menuHandler.setColor(10, AppResources.colorAccent);
        menuHandler.setColor(11, AppResources.colorAccent);
        menuHandler.setColor(12, AppResources.colorPrimary);
        menuHandler.setColor(14, AppResources.colorSecondary);
        
        buildMenus();
        // This is the one-argument setMenu that BaseForm provides, not the two-argument overload
        // defined below.
        setMenu(this.menuHandler);
        // With both listeners registered, menu commands and link presses arrive in onAction, and
        // entry changes arrive in onEntryChanged.
        setActionListener(this);
        setEntryListener(this);
        
        this.blinkTask = new BlinkTask(app);
    }
    
    // Creates all menu entries and attaches the root menu; called again after sound or language changes
    private void buildMenus() {
        // Each call creates fresh MenuCommand objects and reads their texts from AppResources at
        // call time. After a language change, the rebuilt tree therefore shows the texts as they
        // are after the change.
        logoutItem       = new MenuCommand(AppResources.textLines[188]);            rootMenu           = new MenuCommand(AppResources.textLines[110]);
        profileMenu      = new MenuCommand(AppResources.textLines[163]);            changePhotoItem    = new MenuCommand(AppResources.textLines[112]);
        accountItem      = new MenuCommand(AppResources.textLines[149]);            statusItem         = new MenuCommand(AppResources.textLines[195]);
        friendsMenu      = new MenuCommand(AppResources.textLines[147]);            visibilityMenu     = new MenuCommand(AppResources.textLines[115]);
        visibleItem      = new MenuCommand(AppResources.textLines[116]);            invisibleItem      = new MenuCommand(AppResources.textLines[117]);
        addFriendItem    = new MenuCommand(AppResources.textLines[162]);            chatRoomMenu       = new MenuCommand(AppResources.textLines[160]);
        createRoomItem   = new MenuCommand(AppResources.textLines[121]);            roomListItem       = new MenuCommand(AppResources.textLines[200]);
        networksMenu     = new MenuCommand(AppResources.textLines[189]);            yahooMenu          = new MenuCommand(AppResources.networkNames[0]);
        yahooLoginItem   = new MenuCommand(AppResources.textLines[168]);            yahooLogoutItem    = new MenuCommand(AppResources.textLines[188]);
        yahooAddFriendItem = new MenuCommand(AppResources.textLines[125]);          msnMenu            = new MenuCommand(AppResources.networkNames[1]);
        msnLoginItem     = new MenuCommand(AppResources.textLines[168]);            msnLogoutItem      = new MenuCommand(AppResources.textLines[188]);
        aimMenu          = new MenuCommand(AppResources.networkNames[2]);
        aimLoginItem     = new MenuCommand(AppResources.textLines[168]);            aimLogoutItem      = new MenuCommand(AppResources.textLines[188]);
        gtalkMenu        = new MenuCommand(AppResources.networkNames[3]);
        gtalkLoginItem   = new MenuCommand(AppResources.textLines[168]);            gtalkLogoutItem    = new MenuCommand(AppResources.textLines[188]);
        settingsMenu     = new MenuCommand(AppResources.textLines[165]);            soundMenu          = new MenuCommand(AppResources.textLines[174]);
        soundOnItem      = new MenuCommand(AppResources.textLines[172]);            soundOffItem       = new MenuCommand(AppResources.textLines[173]);
        inviteMenu       = new MenuCommand(AppResources.textLines[146]);            inviteYahooItem    = new MenuCommand(AppResources.textLines[136]);
        inviteSmsItem    = new MenuCommand(AppResources.textLines[137]);            inviteFacebookItem = new MenuCommand(AppResources.textLines[138]);
        albumMenu        = new MenuCommand(AppResources.textLines[151]);            viewAlbumItem      = new MenuCommand(AppResources.textLines[148]);
        uploadMenu       = new MenuCommand(AppResources.textLines[199]);            takePhotoItem      = new MenuCommand(AppResources.textLines[139]);
        fromFilesItem    = new MenuCommand(AppResources.textLines[140]);            communityItem      = new MenuCommand(AppResources.textLines[198]);
        mobileFunItem    = new MenuCommand(AppResources.textLines[164]);            creditMenu         = new MenuCommand(AppResources.textLines[186]);
        myCreditItem     = new MenuCommand(AppResources.textLines[205]);            creditHistoryItem  = new MenuCommand(AppResources.textLines[206]);
        buyCreditItem    = new MenuCommand(AppResources.textLines[207]);            transferCreditItem = new MenuCommand(AppResources.textLines[208]);
        languageMenu     = new MenuCommand(AppResources.textLines[197]);
        indonesianItem   = new MenuCommand(AppResources.textLines[10]);             englishItem        = new MenuCommand(AppResources.textLines[11]);
        chineseItem      = new MenuCommand(AppResources.textLines[12]);             backItem           = new MenuCommand(AppResources.textLines[169]);
        // Games and its three entries use fixed English texts, so they read the same whatever
        // language is chosen.
        exploreMenu      = new MenuCommand(AppResources.textLines[156]);            gamesMenu          = new MenuCommand("Games");
        howToPlayItem    = new MenuCommand("How to Play");                          payoutCalcItem     = new MenuCommand("Payout Calculation");
        topUpItem        = new MenuCommand("TopUp mGold$");
        
        // The indentation mirrors the tree: each addCommand adds a child to the command it is
        // called on. The same MenuCommand.SEPARATOR object is added at several places.
        rootMenu.addCommand(profileMenu);
            profileMenu.addCommand(changePhotoItem);
            profileMenu.addCommand(statusItem);
            profileMenu.addCommand(accountItem);
            profileMenu.addCommand(albumMenu);
                albumMenu.addCommand(viewAlbumItem);
                albumMenu.addCommand(uploadMenu);
                    uploadMenu.addCommand(takePhotoItem);
                    uploadMenu.addCommand(fromFilesItem);
                // Despite its indentation, this separator goes into profileMenu, not albumMenu. It
                // divides the album submenu from the credit submenu.
                profileMenu.addCommand(MenuCommand.SEPARATOR);
            profileMenu.addCommand(creditMenu);
                creditMenu.addCommand(myCreditItem);
                creditMenu.addCommand(creditHistoryItem);
                creditMenu.addCommand(buyCreditItem);
                creditMenu.addCommand(transferCreditItem);
        rootMenu.addCommand(networksMenu);
            networksMenu.addCommand(yahooMenu);
            yahooMenu.addCommand(yahooLoginItem);
            yahooMenu.addCommand(yahooLogoutItem);
            yahooMenu.addCommand(MenuCommand.SEPARATOR);
            yahooMenu.addCommand(yahooAddFriendItem);
            networksMenu.addCommand(msnMenu);
            msnMenu.addCommand(msnLoginItem);
            msnMenu.addCommand(msnLogoutItem);
            networksMenu.addCommand(aimMenu);
            aimMenu.addCommand(aimLoginItem);
            aimMenu.addCommand(aimLogoutItem);
            networksMenu.addCommand(gtalkMenu);
            gtalkMenu.addCommand(gtalkLoginItem);
            gtalkMenu.addCommand(gtalkLogoutItem);
        // The root order is: profile, networks, separator, friends, chat rooms, explore, games,
        // separator, settings, logout. Inserting an entry shifts everything after it.
        rootMenu.addCommand(MenuCommand.SEPARATOR);
        rootMenu.addCommand(friendsMenu);
            friendsMenu.addCommand(addFriendItem);
            friendsMenu.addCommand(inviteMenu);
            inviteMenu.addCommand(inviteSmsItem);
            inviteMenu.addCommand(inviteYahooItem);
            inviteMenu.addCommand(inviteFacebookItem);
            friendsMenu.addCommand(MenuCommand.SEPARATOR);
            friendsMenu.addCommand(visibilityMenu);
            visibilityMenu.addCommand(visibleItem);
            visibilityMenu.addCommand(invisibleItem);
        rootMenu.addCommand(chatRoomMenu);
            chatRoomMenu.addCommand(createRoomItem);
            chatRoomMenu.addCommand(MenuCommand.SEPARATOR);
            chatRoomMenu.addCommand(roomListItem);
        rootMenu.addCommand(exploreMenu);
            exploreMenu.addCommand(communityItem);
            exploreMenu.addCommand(mobileFunItem);
        rootMenu.addCommand(gamesMenu);
            gamesMenu.addCommand(howToPlayItem);
            gamesMenu.addCommand(payoutCalcItem);
            gamesMenu.addCommand(topUpItem);
        rootMenu.addCommand(MenuCommand.SEPARATOR);
        rootMenu.addCommand(settingsMenu);
            settingsMenu.addCommand(soundMenu);
                // Only one sound entry is shown, the one for the current state. With sound on, the
                // menu holds soundOffItem; choosing it turns sound off and rebuilds, so the next
                // menu holds soundOnItem.
                if(((praaat)app.getMidlet()).sound) {
                    soundMenu.addCommand(soundOffItem);
                } else {
                    soundMenu.addCommand(soundOnItem);
                }
            settingsMenu.addCommand(languageMenu);
            languageMenu.addCommand(indonesianItem);
            languageMenu.addCommand(englishItem);
            languageMenu.addCommand(chineseItem);
        rootMenu.addCommand(logoutItem);
        // The whole tree is reached through the left key. The right key is managed separately by
        // setMenu.
        menuHandler.setLeftCommand(rootMenu);
    }
    /**
     * Stores the popup for the Close branch of onAction. Close is shown as the right key only for
     * types 1 and 2; any other type clears the right key. For example, setMenu(2, p) keeps p and
     * shows Close, while setMenu(0, null) clears both the popup and the key.
     */
    public final void setMenu(int type, PopupMenu popup) {
        this.popupMenu = popup;
        
        if(type == 1 || type == 2) {
            this.menuHandler.setRightCommand(closeCommand);
        } else {
            this.menuHandler.setRightCommand(null);
        }
    }
    
    /**
     * Wraps a header bar (icon and title) and a room list in a SplitPane. The title decides the
     * behavior. A case-insensitive match on Public Rooms gives the list a More label and calls
     * toggleBottom once on the pane. Any other title, such as Play Game, gets neither.
     */
    private Container createSection(String title, Image image, Vector names, Vector ids, Vector userCounts) {
        Container headerBar = new Container(new BorderLayout());
        headerBar.setPreferredSize(0,0);
        headerBar.setColor(0, AppResources.colorPrimary);
        // The icon and label are non-focusable, and so is the header bar, so focus goes past the
        // header to the list.
        ImageComponent img = new ImageComponent(image); img.setFocusable(false); img.setColor(7, -1);
        LabelItem sectionLabel = new LabelItem(title, Graphics.LEFT);
        sectionLabel.setFocusable(false); sectionLabel.setColor(7, -1);
        headerBar.add(img, -4);
        headerBar.add(sectionLabel, -1);
        headerBar.layout();
        headerBar.setFocusable(false);
        
        Container list;
        if(title.equalsIgnoreCase("Public Rooms")) {
            list = this.createRoomList(names, ids, userCounts, true);
        } else {
            list = this.createRoomList(names, ids, userCounts, false); 
        }
        
        SplitPane splitPane = new SplitPane(headerBar, list);
        if(title.equalsIgnoreCase("Public Rooms")) {
            splitPane.toggleBottom();
        }
        return splitPane;
    }
    /**
     * Builds one ChatRoomScreen row per name in itemsPanel, optionally followed by More. The panel
     * is placed in a BorderLayout container, which is returned focusable.
     */
    private Container createRoomList(Vector roomNames, Vector roomIds, Vector userCounts, boolean showMore) {
        Container container  = new Container(new BorderLayout());
        Container itemsPanel = new Container();
        itemsPanel.setColor(0, AppResources.colorPrimary);
        ChatRoomScreen item;
        if(roomNames != null) {
            for(int i = 0; i < roomNames.size(); i++) {
                // roomIds and userCounts are read at the same index as roomNames, so each must be at
                // least as long. Null roomNames gives an empty list, holding only "More" when
                // showMore is set.
                item = new ChatRoomScreen(app, roomNames.elementAt(i).toString(), roomIds.elementAt(i).toString(), 
                    userCounts.elementAt(i).toString(), false, 1);
                itemsPanel.add(item);
            }
        }
        // Each call with showMore replaces moreLabel, so onAction matches only the label from the
        // latest Public Rooms build.
        if(showMore) {
            moreLabel = new LabelItem("More");
            moreLabel.setColor(0, AppResources.colorPrimary);
            moreLabel.setActionListener(this);
            itemsPanel.add(moreLabel);
        }
        itemsPanel.layout();
        container.add(itemsPanel, -1);
        container.layout();
        container.setFocusable(true);
        return container;
    }
    /**
     * Writes all four values straight to profileItem. filterFriends passes the avatar already on
     * the item, so only the texts change there.
     */
    public final void setProfile(String name, String status, String message, Image avatar) {
        profileItem.setName(name); profileItem.setStatus(status);
        profileItem.setMessage(message);
        profileItem.setAvatar(avatar);
    }
    /**
     * A null avatar is ignored. Otherwise the avatar is scaled to 55 by 55, shown, and the profile
     * item takes focus. An exception in any of these steps is printed, and the steps after it are
     * skipped.
     */
    public final void setAvatar(Image avatar) {
        if(avatar != null) {
            try {
                ImageScaler avatarScaler = new ImageScaler(app);
                Image scaledAvatar = avatarScaler.scaleTo(avatar, 55, 55);
                profileItem.setAvatar(scaledAvatar); profileItem.requestFocus();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Refreshes the header from AppState.currentUser, then rebuilds friendsList from all entries.
     * With offline true, entries whose display name equals offline (ignoring case) are skipped. An
     * entry is kept when keyword occurs in its bare name or cached node. The match is
     * case-sensitive, an empty keyword keeps every entry, and keyword must not be null, since
     * String.indexOf throws on null.
     */
    public final void filterFriends(boolean offline, String keyword) {
        setProfile(AppState.currentUser.getBareName(), AppState.currentUser.getDisplayName(), AppState.currentUser.message, profileItem.getAvatar());
        // The list is cleared and its preferred size reset before refilling, so repeated calls do
        // not stack old rows.
        contacts = AppState.getAllEntries(true); friendsList.removeAll(); friendsList.setPreferredSize(0,0);
        if(contacts.size() > 0) {
            for(int i = 0; i < contacts.size(); i++) {
                UserAddress user = (UserAddress)contacts.elementAt(i);
                if(offline) {
                    if(!user.getDisplayName().equalsIgnoreCase("offline")) {
                        if(user.getBareName().indexOf(keyword) >= 0 || user.getCachedNode().indexOf(keyword) >= 0) {
                            ContactItem row = new ContactItem(app, user.getFullAddress(), user.getAvatar(), user.getDisplayName(), 
                                user.message, 1, user.getCachedNode(), user.group);
                            friendsList.add(row);
                            // The separator check uses the position in contacts, not the count of
                            // kept rows. If the last contact is filtered out, the list ends with a
                            // separator. For example, with 3 contacts where only the first two are
                            // kept, the list is row, separator, row, separator.
                            if(i < contacts.size() - 1) {
                                friendsList.add(AppController.createSeparator());
                            }
                        }
                    }
                } else {
                    if(user.getBareName().indexOf(keyword) >= 0 || user.getCachedNode().indexOf(keyword) >= 0) {
                        ContactItem row = new ContactItem(app, user.getFullAddress(), user.getAvatar(), user.getDisplayName(), 
                            user.message, 1, user.getCachedNode(), user.group);
                        friendsList.add(row);
                        if(i < contacts.size() - 1) {
                            friendsList.add(AppController.createSeparator());
                        }
                    }
                }
            }
            // friendsList is laid out only when contacts is non-empty. infoPanel is laid out and
            // focus moves to friendsList in every case.
            friendsList.layout();
        }
        infoPanel.layout(); friendsList.requestFocus();
    }
    /**
     * Replaces every row of the chats tab with one AccountScreen per entry, passing incoming to
     * each. chats must not be null, and every element must be a ContactEntry, or the cast fails.
     */
    public final void updateChats(Vector chats, boolean incoming) {
        chatList.removeAll();
        for(int i = 0; i < chats.size(); i++) {
            // A separator goes before every chat except the first, so 3 chats give 3 rows and
            // 2 separators. An empty vector just leaves the list cleared.
            if(i > 0) {
                chatList.add(AppController.createSeparator());
            }
            ContactEntry chat = (ContactEntry)chats.elementAt(i);
            AccountScreen panel = new AccountScreen(app, chat, 1, incoming);
            chatList.add(panel);
        }
        chatList.layout();
    }
    /**
     * The public room vectors must be aligned by index, as createRoomList requires. The same holds
     * for the three AppState vectors used for Play Game.
     */
    public final void updateRooms(Vector roomNames, Vector roomIds, Vector userCounts) {
        playList.removeAll();
        // Both sections are rebuilt from scratch. Play Game takes AppState.groupList, contactList
        // and pendingList as its names, ids and userCounts.
        playGameSection = createSection("Play Game", app.iconSheet.getTile(1), AppState.groupList, AppState.contactList, AppState.pendingList);
        playList.add(playGameSection);
        publicRoomsSection = createSection("Public Rooms", app.iconSheet.getTile(1), roomNames, roomIds, userCounts);
        playList.add(publicRoomsSection);
        playList.layout();
        playSection.layout();
        // After the rebuild, focus moves to the play list, since the old section panes are gone.
        playList.requestFocus();
    }
    /**********************************************************************************
     * OPEN THINGS
     */
    public final void openCamera(int type) {
        String camera = System.getProperty("supports.video.capture");
        if("true".equals(camera)) {
            avatarScreen.setMode(type);
            CameraCanvas canvas = new CameraCanvas(app, avatarScreen);
            ((praaat)app.getMidlet()).getDisplay().setCurrent(canvas);
            // The preview starts after the canvas has been made the current displayable.
            canvas.startPreview();
        }
    }
    /**
     * Reached from the SMS invite entry and from the invite link when actionType is invfriend. The
     * phone book opens with the current user's bare name.
     */
    public final void inviteFriends() {
        // This property is defined only where the optional PIM API is present. Without it, the
        // phone book is not opened and screen 6 is shown instead.
        String pimVersion = System.getProperty("microedition.pim.version");
        if(pimVersion != null) {
            PhoneBookPanel phoneBookPanel = ((praaat)app.getMidlet()).phoneBookPanel;
            phoneBookPanel.open(AppState.currentUser.getBareName());
        } else {
            app.showScreen(6, true);
        }
    }
    /**
     * This panel is passed as both listener arguments. The add friend entry in onAction opens the
     * same dialog type with a different title text.
     */
    public final void openAddYahooFriend() {
        new ProviderDialog(true, AppResources.textLines[43], this, this, app);
    }
    public final void openCreateRoom() {
        new CreateRoomScreen(true, AppResources.textLines[160], this, this, app);
    }
    /**
     * Appends userId, sessionId, countryCode, a fixed English language code and the agent id from
     * app, then passes the URL to app.showError.
     */
    public final void openCommunity() {
        String url = "http://wap.my.portal.example/index.php?m=main&c=shw_community_main&jclient=1&jc_uid=" + userId 
            + "&jc_session=" + sessionId + "&country_code=" + countryCode + "&lang_code=en" + app.getAgentId();
        app.showError(url);
    }
    /**
     * Unlike the other URL builders, this one adds neither userId nor sessionId. It fetches
     * through MobileFunLoader with a fixed language code of id.
     */
    public final void openMobileFun() {
        String url = "http://www.portal.example/mobile_service/api.php?m=mobile_fun&c=get_menu" +
            "&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&country_code=" + countryCode +
            "&lang_code=id&version=4.2" + app.getAgentId();
        MobileFunLoader loader = new MobileFunLoader(app, url, 1);
        // The loader is started before the screen is shown.
        loader.start();
        app.showScreen(18, false);
    }
    /**
     * Built like openCommunity, except the language code comes from the midlet's defaultLanguage.
     */
    public final void openGameHelp() {
        String url = "http://wap.my.portal.example/index.php?m=im_chat&c=shw_im_game_help&jclient=1&jc_uid=" + userId 
            + "&jc_session=" + sessionId + "&country_code=" + countryCode + "&lang_code=" + ((praaat)app.getMidlet()).defaultLanguage
            + app.getAgentId();
        app.showError(url);
    }
    /**
     * Builds the same URL as the buy credit branch in onAction. The games top-up entry reaches it
     * through this method, so the two must be kept in step when changed.
     */
    public final void openBuyCredit() {
        String url = "http://wap.portal.example/index.php?m=merchant&c=shw_buy_credit&jclient=1&lang_code=en" +
            "&country_code=" + countryCode + "&jc_uid=" + userId + "&jc_session=" + sessionId + app.getAgentId();
        app.showError(url);
    }
    /**
     * The only URL here without user, session or country parameters; only the agent id is
     * appended.
     */
    public final void openCalculator() {
        String url = "http://wap.my.portal.example/index.php?m=merchant&c=shw_calculate" + app.getAgentId();
        app.showError(url);
    }
    public final void openStatusEdit() {
        new StatusEditForm(true, AppResources.textLines[195], this, this, app);
    }
    /**
     * Uses the same parameter set as openCommunity with a different module value.
     */
    public final void openAccount() {
        String url = "http://wap.my.portal.example/index.php?m=account&jclient=1&jc_uid=" + userId
            + "&jc_session=" + sessionId + "&country_code=" + countryCode + "&lang_code=en" + app.getAgentId();
        app.showError(url);
    }
    /**
     * userId is sent twice, as usr_id and as jc_uid, and chat_id is sent with an empty value.
     */
    public final void openAlbum() {
        String url = "http://wap.my.portal.example/index.php?m=im_chat&c=shw_im_lst_album&usr_id=" + userId + "&chat_id=" +
            "&jclient=1&jc_uid=" + userId + "&jc_session=" + sessionId + "&country_code=" + countryCode +
            "&lang_code=en" + app.getAgentId();
        app.showError(url);
    }
    /**
     * Events with a null command come from widgets: the invite link, dispatched on actionType, and
     * the More label. Events with a command are menu entries, matched by identity against the
     * fields. The first matching branch runs, and an unmatched command or source does nothing.
     */
    public final void onAction(ActionEvent e) {
        if(e.command == null) {
            if(e.source == inviteLink) {
                // actionType is compared ignoring case. A value matching none of the six cases
                // leaves the press without effect. wap and wapsms both pass wapUrl to
                // app.showError.
                if(actionType.equalsIgnoreCase("invfriend")) {
                    inviteFriends();
                } else if(actionType.equalsIgnoreCase("sms")) {
                    BrowserLauncher launcher = new BrowserLauncher(smsNumber, smsText);
                    launcher.launch();
                } else if(actionType.equalsIgnoreCase("wap")) {
                    app.showError(this.wapUrl);
                } else if(actionType.equalsIgnoreCase("popup")) {
                    // The popup alert shows popupUrl under the title Ads, with this panel as its
                    // listeners.
                    new Alert(true, "Ads", popupUrl, this, this, 2, app);
                } else if(actionType.equalsIgnoreCase("wapsms")) {
                    app.showError(this.wapUrl);
                } else if(actionType.equalsIgnoreCase("invfacebook")) {
                    app.showScreen(12, true);
                }
            } else if(e.source == moreLabel) {
                // Each More press raises the limit by 5, giving 10, 15, 20 and so on, then asks
                // the midlet for the room list again.
                this.roomLimit = this.roomLimit + 5;
                ((praaat)app.getMidlet()).getRoomList();
            }
        } else {
            if(e.command == logoutItem) {
                // The chat list is cleared before logging out.
                chatList.removeAll(); app.logout();
            } else if(e.command == changePhotoItem) {
                openCamera(0);
            } else if(e.command == accountItem) {
                openAccount();
            } else if(e.command == statusItem) {
                openStatusEdit();
            } else if(e.command == viewAlbumItem) {
                openAlbum();
            } else if(e.command == takePhotoItem) {
                openCamera(2);
            } else if(e.command == fromFilesItem) {
                app.showScreen(15, false);
            } else if(e.command == myCreditItem) {
                // The four credit entries build URLs that differ only in the c value. Each carries
                // countryCode, userId, sessionId and the agent id.
                String url = "http://wap.portal.example/index.php?m=merchant&c=shw_my_account&jclient=1&lang_code=en" +
                    "&country_code=" + countryCode + "&jc_uid=" + userId + "&jc_session=" + sessionId + app.getAgentId();
                app.showError(url);
            } else if(e.command == creditHistoryItem) {
                String url = "http://wap.portal.example/index.php?m=merchant&c=shw_account_history&jclient=1&lang_code=en" +
                    "&country_code=" + countryCode + "&jc_uid=" + userId + "&jc_session=" + sessionId + app.getAgentId();
                app.showError(url);
            } else if(e.command == buyCreditItem) {
                String url = "http://wap.portal.example/index.php?m=merchant&c=shw_buy_credit&jclient=1&lang_code=en" +
                    "&country_code=" + countryCode + "&jc_uid=" + userId + "&jc_session=" + sessionId + app.getAgentId();
                app.showError(url);
            } else if(e.command == transferCreditItem) {
                String url = "http://wap.portal.example/index.php?m=merchant&c=shw_transfer_credit&jclient=1&lang_code=en" +
                    "&country_code=" + countryCode + "&jc_uid=" + userId + "&jc_session=" + sessionId + app.getAgentId();
                app.showError(url);
            } else if(e.command == yahooLoginItem) {
                ((praaat)app.getMidlet()).otherLogin.setServiceName("Yahoo");
                app.showScreen(10, false);
            } else if(e.command == yahooLogoutItem) {
                // Each network logout joins its prefix to AppState.serverHost; for example, the
                // Yahoo logout passes yahoo. followed by the host.
                app.logoutIM("yahoo." + AppState.serverHost);
            } else if(e.command == yahooAddFriendItem) {
                openAddYahooFriend();
            } else if(e.command == msnLoginItem) {
                ((praaat)app.getMidlet()).otherLogin.setServiceName("MSN");
                app.showScreen(10, false);
            } else if(e.command == msnLogoutItem) {
                app.logoutIM("msn." + AppState.serverHost);
            } else if(e.command == aimLoginItem) {
                ((praaat)app.getMidlet()).otherLogin.setServiceName("AIM");
                app.showScreen(10, false);
            } else if(e.command == aimLogoutItem) {
                app.logoutIM("aim." + AppState.serverHost);
            } else if(e.command == gtalkLoginItem) {
                ((praaat)app.getMidlet()).otherLogin.setServiceName("Gtalk");
                app.showScreen(10, false);
            } else if(e.command == gtalkLogoutItem) {
                app.logoutIM("gtalk." + AppState.serverHost);
            } else if(e.command == addFriendItem) {
                new ProviderDialog(true, AppResources.textLines[13], this, this, app);
            } else if(e.command == this.visibleItem) {
                // The visible and invisible entries differ only in the flag passed to
                // app.setHidden.
                app.setHidden(false);
            } else if(e.command == this.invisibleItem) {
                app.setHidden(true);
            } else if(e.command == this.createRoomItem) {
                openCreateRoom();
            } else if(e.command == this.roomListItem) {
                // The room list entry calls app.sendFirstTimeStats and changes nothing in this
                // panel.
                app.sendFirstTimeStats();
            } else if(e.command == this.communityItem) {
                openCommunity();
            } else if(e.command == this.mobileFunItem) {
                openMobileFun();
            } else if(e.command == this.howToPlayItem) {
                openGameHelp();
            } else if(e.command == this.topUpItem) {
                openBuyCredit();
            } else if(e.command == this.payoutCalcItem) {
                openCalculator();
            } else if(e.command == soundOnItem) {
                app.setSound(true);
                // buildMenus runs after setSound, so the rebuilt sound menu reads the state
                // setSound left and offers the opposite entry.
                buildMenus();
            } else if(e.command == soundOffItem) {
                app.setSound(false);
                buildMenus();
            } else if(e.command == indonesianItem) {
                // The codes id, en and ch go to app.setLanguage. The tree is then rebuilt so that
                // its texts are read after the change.
                app.setLanguage("id");
                buildMenus();
            } else if(e.command == englishItem) {
                app.setLanguage("en");
                buildMenus();
            } else if(e.command == chineseItem) {
                app.setLanguage("ch");
                buildMenus();
            } else if(e.command == inviteSmsItem) {
                // The SMS invite shares inviteFriends with the invfriend action of the invite
                // link.
                inviteFriends();
            } else if(e.command == inviteYahooItem) {
                ((praaat)app.getMidlet()).emailInvite.providerChoice.setSelectedIndex(1);
                app.showScreen(12, false);
            } else if(e.command == inviteFacebookItem) {
                ((praaat)app.getMidlet()).emailInvite.providerChoice.setSelectedIndex(0);
                app.showScreen(12, false);
            } else if(e.command == this.backItem) {
                // no action
            } else if(e.command == this.closeCommand) {
                // Close hides the popup and hands the focus back to the root panel. setMenu(0, null)
                // then drops the Close key and the stored popup, even when no popup was stored.
                if(this.popupMenu != null) {
                    this.popupMenu.hide(); setRoot(this.getRootContainer());
                }
                setMenu(0, null);
            }
        }
    }
    /**
     * Left empty, so selecting an entry has no effect on this panel.
     */
    public final void onEntrySelected(MenuEntry entry) {
        
    }
    /**
     * Reads the selected tab at the moment of the key event. entry.gameAction is compared with the
     * Canvas LEFT and RIGHT game action constants.
     */
    public final void onEntryChanged(MenuEntry entry) {
        // Blinking happens only when Left or Right changes the entry while the chats tab, index
        // 1, is selected.
        if((entry.gameAction == Canvas.LEFT) || (entry.gameAction == Canvas.RIGHT)) {
            int selected = tabs.getSelectedIndex();
            if(selected == 1) {
                // Any other tab index, or any other game action, leaves the blink task untouched.
                blinkTask.start();
            }
        }
    }
}
