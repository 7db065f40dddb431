/*
 * Builds one focusable row for a public chat room: an icon, a title label showing the room name
 * and its user count out of 30, and a spacer, arranged by a border layout. The constructor lays
 * out the children and then builds a nested menu tree, whose command objects onAction later
 * compares by reference. A fire press arrives as an event with no command: it adds the room to the
 * chat list screen, joins the room, switches to that screen and sends an entry-log request. Menu
 * picks open home panel dialogs, start or end messenger logins, or change the sound and language.
 * Sound and language picks then rebuild the whole menu tree with new MenuCommand objects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import midlet.praaat;

/**
 * One public room in the home panel's room list: an icon and "name (users/30)". Fire enters the
 * room; its menu repeats the home panel's.
 */
public final class ChatRoomScreen extends Container implements ActionListener
{
	/**
	 * Controller used for screen lookup and switching, room joining, logins, settings and access
	 * to the home panel.
	 */
	private AppController app;
	/**
	 * Each MenuCommand field holds one node of the tree built by buildMenus. onAction matches the
	 * event's command against these fields by reference, so they must be the same objects most
	 * recently installed with setMenu.
	 */
	private MenuCommand logoutItem;
	private MenuCommand rootMenu;
	private MenuCommand chatRoomMenu;
	private MenuCommand createRoomItem;
	private MenuCommand roomListItem;
	private MenuCommand enterRoomItem;
	private MenuCommand settingsMenu;
	private MenuCommand soundMenu;
	private MenuCommand soundOnItem;
	private MenuCommand soundOffItem;
	private MenuCommand languageMenu;
	private MenuCommand indonesianItem;
	private MenuCommand englishItem;
	private MenuCommand chineseItem;
	private MenuCommand messengerMenu;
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
	private MenuCommand exploreMenu;
	private MenuCommand communityItem;
	private MenuCommand mobileFunItem;
	private MenuCommand gamesMenu;
	private MenuCommand howToPlayItem;
	private MenuCommand payoutItem;
	private MenuCommand topUpItem;
	private MenuCommand profileMenu;
	private MenuCommand changePhotoItem;
	private MenuCommand accountItem;
	private MenuCommand statusItem;
	private MenuCommand albumMenu;
	private MenuCommand viewAlbumItem;
	private MenuCommand uploadMenu;
	private MenuCommand takePhotoItem;
	private MenuCommand fromFilesItem;
	private MenuCommand creditMenu;
	private MenuCommand myCreditItem;
	private MenuCommand creditHistoryItem;
	private MenuCommand buyCreditItem;
	private MenuCommand transferCreditItem;
	// used to lookup the chat list container
	private int chatListIndex;
	/**
	 * Room id passed to addChat and joinRoom, and handed to the delayed invite task.
	 */
	private String chatRoomId;
	// the displayed chat title label
	private LabelBox titleLabel;
	
	/**
	 * The title may contain an "&amp;" entity. userCount is shown exactly as given, before "/30".
	 */
	public ChatRoomScreen(AppController app, String title, String roomId, String userCount, boolean isTemporary, int itemStyle)
	{
		// BorderLayout
		setLayout(new BorderLayout());
		setPreferredSize(0, 0);
		setColor(0, AppResources.colorPrimary);
		// Tile 3 of the shared icon sheet is the room icon. All three children are made
		// unfocusable and get -1 in color slot 7, so only the row itself takes focus.
		ImageComponent icon = new ImageComponent(app.iconSheet.getTile(3));
		icon.setFocusable(false);
		icon.setColor(7, -1);
		// the chat room title
		// turn the first "&amp;" entity back into "&"
		if (title.indexOf("&amp;") >= 0)
		{
			// Only the first occurrence is replaced, and the +5 skips the five characters of
			// "&amp;". For example "Tom &amp; Jerry &amp; Co" becomes "Tom & Jerry &amp; Co".
			title = title.substring(0, title.indexOf("&amp;")) + "&" + title.substring(title.indexOf("&amp;")+5, title.length());
		}
		// For example, title "Lobby" with userCount "12" gives the label "Lobby (12/30)".
		titleLabel = new LabelBox(new StringBuffer(title).append(" (").append(userCount).append("/30)").toString(), Graphics.LEFT);
		titleLabel.setFocusable(false);
		titleLabel.setColor(7, -1);
		Container spacer = new Container();
		spacer.setFocusable(false);
		spacer.setColor(7, -1);
		// The integer arguments are the BorderLayout constraints for the icon, the title and the
		// spacer respectively.
		add(icon, -4);
		add(titleLabel, -1);
		add(spacer, 2);
		// lay out the children
		layout();
		setFocusable(true);
		this.app = app;
		// The chat list is looked up at screen index 1, both on fire and from the enter-room item.
		chatListIndex = 1;
		chatRoomId = roomId;
		// Registers the row as its own listener, so both fire presses and menu picks reach
		// onAction.
		setActionListener(this);
		buildMenus();
	}
	
	/**
	 * Creates every MenuCommand afresh, wires them into the tree and installs the root with
	 * setMenu. It runs from the constructor and again after each sound or language change,
	 * replacing every field. Several items share a label (index 188 for all the logouts, 168 for
	 * all the logins), but they are distinct objects, so the identity checks in onAction still
	 * tell them apart.
	 */
	private void buildMenus()
	{
		// top-level menu
		logoutItem = new MenuCommand(AppResources.textLines[188]);
		rootMenu = new MenuCommand(AppResources.textLines[110]);
		profileMenu = new MenuCommand(AppResources.textLines[163]);
		changePhotoItem = new MenuCommand(AppResources.textLines[112]);
		accountItem = new MenuCommand(AppResources.textLines[149]);
		statusItem = new MenuCommand(AppResources.textLines[195]);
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
		messengerMenu = new MenuCommand(AppResources.textLines[189]);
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
		chatRoomMenu = new MenuCommand(AppResources.textLines[120]);
		createRoomItem = new MenuCommand(AppResources.textLines[121]);
		roomListItem = new MenuCommand(AppResources.textLines[122]);
		enterRoomItem = new MenuCommand(AppResources.textLines[134]);
		exploreMenu = new MenuCommand(AppResources.textLines[156]);
		communityItem = new MenuCommand(AppResources.textLines[198]);
		mobileFunItem = new MenuCommand(AppResources.textLines[164]);
		gamesMenu = new MenuCommand("Games");
		howToPlayItem = new MenuCommand("How to Play");
		payoutItem = new MenuCommand("Payout Calculation");
		topUpItem = new MenuCommand("TopUp mGold$");
		settingsMenu = new MenuCommand(AppResources.textLines[165]);
		// sound toggle and internationalization
		soundMenu = new MenuCommand(AppResources.textLines[174]);
		soundOnItem = new MenuCommand(AppResources.textLines[172]);
		soundOffItem = new MenuCommand(AppResources.textLines[173]);
		languageMenu = new MenuCommand(AppResources.textLines[197]);
		indonesianItem = new MenuCommand(AppResources.textLines[10]);
		englishItem = new MenuCommand(AppResources.textLines[11]);
		chineseItem = new MenuCommand(AppResources.textLines[12]);
		
		// build the main menu
		rootMenu.addCommand(profileMenu);
		profileMenu.addCommand(changePhotoItem);
		profileMenu.addCommand(statusItem);
		profileMenu.addCommand(accountItem);
		profileMenu.addCommand(albumMenu);
		albumMenu.addCommand(viewAlbumItem);
		albumMenu.addCommand(uploadMenu);
		uploadMenu.addCommand(takePhotoItem);
		uploadMenu.addCommand(fromFilesItem);
		// MenuCommand.SEPARATOR is one shared object, added under the profile, the first messenger
		// submenu, the chat room submenu and the root.
		profileMenu.addCommand(MenuCommand.SEPARATOR);
		profileMenu.addCommand(creditMenu);
		creditMenu.addCommand(myCreditItem);
		creditMenu.addCommand(creditHistoryItem);
		creditMenu.addCommand(buyCreditItem);
		creditMenu.addCommand(transferCreditItem);
		rootMenu.addCommand(messengerMenu);
		messengerMenu.addCommand(yahooMenu);
		yahooMenu.addCommand(yahooLoginItem);
		yahooMenu.addCommand(yahooLogoutItem);
		yahooMenu.addCommand(MenuCommand.SEPARATOR);
		yahooMenu.addCommand(yahooAddFriendItem);
		messengerMenu.addCommand(msnMenu);
		msnMenu.addCommand(msnLoginItem);
		msnMenu.addCommand(msnLogoutItem);
		messengerMenu.addCommand(aimMenu);
		aimMenu.addCommand(aimLoginItem);
		aimMenu.addCommand(aimLogoutItem);
		messengerMenu.addCommand(gtalkMenu);
		gtalkMenu.addCommand(gtalkLoginItem);
		gtalkMenu.addCommand(gtalkLogoutItem);
		rootMenu.addCommand(MenuCommand.SEPARATOR);
		rootMenu.addCommand(chatRoomMenu);
		chatRoomMenu.addCommand(createRoomItem);
		chatRoomMenu.addCommand(enterRoomItem);
		chatRoomMenu.addCommand(MenuCommand.SEPARATOR);
		chatRoomMenu.addCommand(roomListItem);
		rootMenu.addCommand(exploreMenu);
		exploreMenu.addCommand(communityItem);
		exploreMenu.addCommand(mobileFunItem);
		rootMenu.addCommand(gamesMenu);
		gamesMenu.addCommand(howToPlayItem);
		gamesMenu.addCommand(payoutItem);
		gamesMenu.addCommand(topUpItem);
		rootMenu.addCommand(MenuCommand.SEPARATOR);
		rootMenu.addCommand(settingsMenu);
		settingsMenu.addCommand(soundMenu);
		soundMenu.addCommand(soundOnItem);
		soundMenu.addCommand(soundOffItem);
		settingsMenu.addCommand(languageMenu);
		languageMenu.addCommand(indonesianItem);
		languageMenu.addCommand(englishItem);
		languageMenu.addCommand(chineseItem);
		// add the logout item to the main menu
		rootMenu.addCommand(logoutItem);
		// now set the root menu
		setMenu(rootMenu, null, null);
	}
	
	/**
	 * A null command means the row itself was fired. Otherwise the command is compared by
	 * reference against the menu fields in a chain of ifs, each of which returns after its action.
	 * A command that matches nothing does nothing.
	 */
	public final void onAction(ActionEvent evt)
	{
		ChatListScreen chatList;
	
		if (evt.command == null)
		{
			// The cast assumes the screen at chatListIndex is a ChatListScreen.
			chatList = (ChatListScreen)app.getScreenManager().getScreen(chatListIndex);
			// Tile 10 of the icon sheet is the icon given to the new chat entry.
			chatList.addChat(chatRoomId, app.iconSheet.getTile(10));
			app.joinRoom(chatRoomId);
			app.showScreen(chatListIndex, false);
			//enter chatroom log
			HttpRequest httpRequest = new HttpRequest(app, "http://www.portal.example/mobile_service/api.php?m=chatroom&c=do_enter_chatroom_log&partner_code=PARTNER_CODE&user_id=USER_ID&password=" + Message.decode("F4H.8p@J2.7F") + "&lang_code=id_ID&country_code=" + app.getHomePanel().countryCode + "&version=4.2");
			httpRequest.send();
			// app.mode works as a once-only guard. The first entry made while mode is 0 or less
			// starts a 20000 ms invite reminder on the chat list and increments mode, so later
			// entries skip the reminder while mode stays above 0.
			if (app.mode <= 0)
			{
				DelayedTask task = new DelayedTask("Invite", "make this chatroom more crowded! Invite more friend", 20000L, chatList, chatRoomId, app);
				task.start();
				app.mode++;
			}
			return;
		}
		// logout
		if (evt.command == logoutItem)
		{
			// The home panel's chat list is emptied before app.logout runs.
			app.getHomePanel().chatList.removeAll();
			app.logout();
			return;
		}
		// change photo
		if (evt.command == changePhotoItem)
		{
			app.getHomePanel().openCamera(0);
			return;
		}
		// set status
		if (evt.command == statusItem)
		{
			app.getHomePanel().openStatusEdit();
			return;
		}
		// my account
		if (evt.command == accountItem)
		{
			app.getHomePanel().openAccount();
			return;
		}
		// view album
		if (evt.command == viewAlbumItem)
		{
			app.getHomePanel().openAlbum();
			return;
		}
		// take photo
		if (evt.command == takePhotoItem)
		{
			app.getHomePanel().openCamera(2);
			return;
		}
		if (evt.command == fromFilesItem)
		{
			// Picking a photo from files goes straight to screen index 15.
			app.showScreen(15, false);
			return;
		}
		if (evt.command == myCreditItem)
		{
			app.getHomePanel();
			return;
		}
		if (evt.command == creditHistoryItem)
		{
			app.getHomePanel();
			return;
		}
		if (evt.command == buyCreditItem)
		{
			app.getHomePanel();
			return;
		}
		if (evt.command == transferCreditItem)
		{
			app.getHomePanel();
			return;
		}
		// chat via Yahoo!
		if (evt.command == yahooLoginItem)
		{
			((praaat)app.getMidlet()).otherLogin.setServiceName("Yahoo");
			// The service name must be set on the shared other-login form before screen 10 is
			// shown. All four messenger logins use that same screen and differ only in this name.
			app.showScreen(10, false);
			return;
		}
		// log out of Yahoo!
		if (evt.command == yahooLogoutItem)
		{
			// The logout address is a network prefix joined to AppState.serverHost. For example,
			// host "chat.host" gives "yahoo.chat.host".
			app.logoutIM(new StringBuffer().append("yahoo.").append(AppState.serverHost).toString());
			return;
		}
		// add a Yahoo! friend
		if (evt.command == yahooAddFriendItem)
		{
			app.getHomePanel().openAddYahooFriend();
			return;
		}
		// chat via MSN
		if (evt.command == msnLoginItem)
		{
			((praaat)app.getMidlet()).otherLogin.setServiceName("MSN");
			app.showScreen(10, false);
			return;
		}
		// log out of MSN
		if (evt.command == msnLogoutItem)
		{
			app.logoutIM(new StringBuffer().append("msn.").append(AppState.serverHost).toString());
			return;
		}
		// chat via AIM
		if (evt.command == aimLoginItem)
		{
			((praaat)app.getMidlet()).otherLogin.setServiceName("AIM");
			app.showScreen(10, false);
			return;
		}
		// log out of AIM
		if (evt.command == aimLogoutItem)
		{
			app.logoutIM(new StringBuffer().append("aim.").append(AppState.serverHost).toString());
			return;
		}
		// chat via GTalk
		if (evt.command == gtalkLoginItem)
		{
			((praaat)app.getMidlet()).otherLogin.setServiceName("Gtalk");
			app.showScreen(10, false);
			return;
		}
		// log out of GTalk
		if (evt.command == gtalkLogoutItem)
		{
			app.logoutIM(new StringBuffer().append("gtalk.").append(AppState.serverHost).toString());
			return;
		}
		// create chatroom
		if (evt.command == createRoomItem)
		{
			// The result is not stored. Screen 0 is passed as both of its screen arguments.
			new CreateRoomScreen(true, AppResources.textLines[160], app.getScreenManager().getScreen(0), app.getScreenManager().getScreen(0), app);
			return;
		}
		// enter the room
		if (evt.command == enterRoomItem)
		{
			// These are the same steps as a fire press, minus the entry-log request.
			chatList = (ChatListScreen)app.getScreenManager().getScreen(chatListIndex);
			chatList.addChat(chatRoomId, app.iconSheet.getTile(10));
			app.joinRoom(chatRoomId);
			app.showScreen(chatListIndex, false);
			if (app.mode <= 0)
			{
				DelayedTask task = new DelayedTask("Invite", "make this chatroom more crowded! Invite more friend", 20000L, chatList, chatRoomId, app);
				task.start();
				app.mode++;
			}
			return;
		}
		// room list
		if (evt.command == roomListItem)
		{
			// Asks the controller for the room list; nothing else happens here.
			app.getRoomList();
			return;
		}
		// community
		if (evt.command == communityItem)
		{
			app.getHomePanel().openCommunity();
			return;
		}
		// mobile fun
		if (evt.command == mobileFunItem)
		{
			app.getHomePanel().openMobileFun();
			return;
		}
		// how to play
		if (evt.command == howToPlayItem)
		{
			app.getHomePanel().openGameHelp();
			return;
		}
		// top up
		if (evt.command == topUpItem)
		{
			app.getHomePanel().openBuyCredit();
			return;
		}
		// payout calculation
		if (evt.command == payoutItem)
		{
			app.getHomePanel().openCalculator();
			return;
		}
		// sound on
		if (evt.command == soundOnItem)
		{
			// buildMenus replaces every menu field and re-installs the root menu, so the menu is
			// rebuilt after each change.
			app.setSound(true);
			// rebuild the menu
			buildMenus();
			return;
		}
		// sound off
		if (evt.command == soundOffItem)
		{
			app.setSound(false);
			// rebuild the menu
			buildMenus();
			return;
		}
		// indonesian
		if (evt.command == indonesianItem)
		{
			// The language codes passed are "id", "en" and "ch" for the three language items.
			app.setLanguage("id");
			// rebuild the menu
			buildMenus();
			return;
		}
		// english
		if (evt.command == englishItem)
		{
			app.setLanguage("en");
			// rebuild the menu
			buildMenus();
			return;
		}
		// chinese
		if (evt.command == chineseItem)
		{
			app.setLanguage("ch");
			// rebuild the menu
			buildMenus();
		}
	}
}
