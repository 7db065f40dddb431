package unnamed;

import midlet.praaat;

public final class ChatRoomScreen extends Container implements ActionListener
{
	private AppController mainCanvas;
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
	private MenuCommand yahooInfoItem;
	private MenuCommand msnMenu;
	private MenuCommand msnLoginItem;
	private MenuCommand msnLogoutItem;
	private MenuCommand aimMenu;
	private MenuCommand aimLoginItem;
	private MenuCommand aimLogoutItem;
	private MenuCommand gtalkMenu;
	private MenuCommand gtalkLoginItem;
	private MenuCommand gtalkLogoutItem;
	private MenuCommand recordsMenu;
	private MenuCommand historyItem;
	private MenuCommand rankItem;
	private MenuCommand gamesMenu;
	private MenuCommand howToPlayItem;
	private MenuCommand payoutItem;
	private MenuCommand topUpItem;
	private MenuCommand homeMenu;
	private MenuCommand chatTabItem;
	private MenuCommand profileItem;
	private MenuCommand viewItem;
	private MenuCommand communityMenu;
	private MenuCommand membersItem;
	private MenuCommand rankingMenu;
	private MenuCommand rankTabItem;
	private MenuCommand rankListItem;
	private MenuCommand shareMenu;
	private MenuCommand firstShareItem;
	private MenuCommand secondShareItem;
	private MenuCommand thirdShareItem;
	private MenuCommand fourthShareItem;
	// used to lookup the chat list container
	private int chatRoomIndex;
	private String chatRoomId;
	// the displayed chat title label
	private LabelBox titleLabel;
	
	public ChatRoomScreen(AppController canvas, String chatName, String roomName, String userCount, boolean isTemporary, int itemStyle)
	{
		// BorderLayout
		setLayout(new BorderLayout());
		setPreferredSize(0, 0);
		setColor(0, AppResources.colorPrimary);
		ImageComponent container = new ImageComponent(canvas.iconSheet.getTile(3));
		container.setFocusable(false);
		container.setColor(7, -1);
		// the chat room title
		// turn the first "&amp;" entity back into "&"
		if (chatName.indexOf("&amp;") >= 0)
		{
			chatName = chatName.substring(0, chatName.indexOf("&amp;")) + "&" + chatName.substring(chatName.indexOf("&amp;")+5, chatName.length());
		}
		titleLabel = new LabelBox(new StringBuffer(chatName).append(" (").append(userCount).append("/30)").toString(), 4);
		titleLabel.setFocusable(false);
		titleLabel.setColor(7, -1);
		Container container2 = new Container();
		container2.setFocusable(false);
		container2.setColor(7, -1);
		add(container, -4);
		add(titleLabel, -1);
		add(container2, 2);
		// lay out the children
		layout();
		setFocusable(true);
		mainCanvas = canvas;
		chatRoomIndex = 1;
		chatRoomId = roomName;
		setActionListener(this);
		buildMenus();
	}
	
	private void buildMenus()
	{
		// top-level menu
		logoutItem = new MenuCommand(AppResources.textLines[188]);
		rootMenu = new MenuCommand(AppResources.textLines[110]);
		homeMenu = new MenuCommand(AppResources.textLines[163]);
		chatTabItem = new MenuCommand(AppResources.textLines[112]);
		profileItem = new MenuCommand(AppResources.textLines[149]);
		viewItem = new MenuCommand(AppResources.textLines[195]);
		communityMenu = new MenuCommand(AppResources.textLines[151]);
		membersItem = new MenuCommand(AppResources.textLines[148]);
		rankingMenu = new MenuCommand(AppResources.textLines[199]);
		rankTabItem = new MenuCommand(AppResources.textLines[139]);
		rankListItem = new MenuCommand(AppResources.textLines[140]);
		shareMenu = new MenuCommand(AppResources.textLines[186]);
		firstShareItem = new MenuCommand(AppResources.textLines[205]);
		secondShareItem = new MenuCommand(AppResources.textLines[206]);
		thirdShareItem = new MenuCommand(AppResources.textLines[207]);
		fourthShareItem = new MenuCommand(AppResources.textLines[208]);
		messengerMenu = new MenuCommand(AppResources.textLines[189]);
		yahooMenu = new MenuCommand(AppResources.networkNames[0]);
		yahooLoginItem = new MenuCommand(AppResources.textLines[168]);
		yahooLogoutItem = new MenuCommand(AppResources.textLines[188]);
		yahooInfoItem = new MenuCommand(AppResources.textLines[125]);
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
		recordsMenu = new MenuCommand(AppResources.textLines[156]);
		historyItem = new MenuCommand(AppResources.textLines[198]);
		rankItem = new MenuCommand(AppResources.textLines[164]);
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
		rootMenu.addCommand(homeMenu);
		homeMenu.addCommand(chatTabItem);
		homeMenu.addCommand(viewItem);
		homeMenu.addCommand(profileItem);
		homeMenu.addCommand(communityMenu);
		communityMenu.addCommand(membersItem);
		communityMenu.addCommand(rankingMenu);
		rankingMenu.addCommand(rankTabItem);
		rankingMenu.addCommand(rankListItem);
		homeMenu.addCommand(MenuCommand.SEPARATOR);
		homeMenu.addCommand(shareMenu);
		shareMenu.addCommand(firstShareItem);
		shareMenu.addCommand(secondShareItem);
		shareMenu.addCommand(thirdShareItem);
		shareMenu.addCommand(fourthShareItem);
		rootMenu.addCommand(messengerMenu);
		messengerMenu.addCommand(yahooMenu);
		yahooMenu.addCommand(yahooLoginItem);
		yahooMenu.addCommand(yahooLogoutItem);
		yahooMenu.addCommand(MenuCommand.SEPARATOR);
		yahooMenu.addCommand(yahooInfoItem);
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
		rootMenu.addCommand(recordsMenu);
		recordsMenu.addCommand(historyItem);
		recordsMenu.addCommand(rankItem);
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
	
	public final void onAction(ActionEvent evt)
	{
		ChatListScreen chatList;
	
		if (evt.command == null)
		{
			chatList = (ChatListScreen)mainCanvas.getScreenManager().getScreen(chatRoomIndex);
			chatList.addChat(chatRoomId, mainCanvas.iconSheet.getTile(10));
			mainCanvas.joinRoom(chatRoomId);
			mainCanvas.showScreen(chatRoomIndex, false);
			//enter chatroom log
			HttpRequest httpRequest = new HttpRequest(mainCanvas, "http://www.portal.example/mobile_service/api.php?m=chatroom&c=do_enter_chatroom_log&partner_code=PARTNER_CODE&user_id=USER_ID&password=" + Message.decode("F4H.8p@J2.7F") + "&lang_code=id_ID&country_code=" + mainCanvas.getHomePanel().countryCode + "&version=4.2");
			httpRequest.send();
			if (mainCanvas.mode <= 0)
			{
				DelayedTask task = new DelayedTask("Invite", "make this chatroom more crowded! Invite more friend", 20000L, chatList, chatRoomId, mainCanvas);
				task.start();
				mainCanvas.mode++;
			}
			return;
		}
		// logout
		if (evt.command == logoutItem)
		{
			mainCanvas.getHomePanel().groupList.removeAll();
			mainCanvas.logout();
			return;
		}
		// chat
		if (evt.command == chatTabItem)
		{
			mainCanvas.getHomePanel().openCamera(0);
			return;
		}
		// view
		if (evt.command == viewItem)
		{
			mainCanvas.getHomePanel().openStatusEdit();
			return;
		}
		// profile
		if (evt.command == profileItem)
		{
			mainCanvas.getHomePanel().openAccount();
			return;
		}
		// members
		if (evt.command == membersItem)
		{
			mainCanvas.getHomePanel().openAlbum();
			return;
		}
		// rank tab
		if (evt.command == rankTabItem)
		{
			mainCanvas.getHomePanel().openCamera(2);
			return;
		}
		if (evt.command == rankListItem)
		{
			mainCanvas.showScreen(15, false);
			return;
		}
		if (evt.command == firstShareItem)
		{
			mainCanvas.getHomePanel();
			return;
		}
		if (evt.command == secondShareItem)
		{
			mainCanvas.getHomePanel();
			return;
		}
		if (evt.command == thirdShareItem)
		{
			mainCanvas.getHomePanel();
			return;
		}
		if (evt.command == fourthShareItem)
		{
			mainCanvas.getHomePanel();
			return;
		}
		// chat via Yahoo!
		if (evt.command == yahooLoginItem)
		{
			((praaat)mainCanvas.getMidlet()).otherLogin.setServiceName("Yahoo");
			mainCanvas.showScreen(10, false);
			return;
		}
		// log out of Yahoo!
		if (evt.command == yahooLogoutItem)
		{
			mainCanvas.logoutIM(new StringBuffer().append("yahoo.").append(AppState.serverHost).toString());
			return;
		}
		// get information about Yahoo!
		if (evt.command == yahooInfoItem)
		{
			mainCanvas.getHomePanel().openProviderDialog();
			return;
		}
		// chat via MSN
		if (evt.command == msnLoginItem)
		{
			((praaat)mainCanvas.getMidlet()).otherLogin.setServiceName("MSN");
			mainCanvas.showScreen(10, false);
			return;
		}
		// log out of MSN
		if (evt.command == msnLogoutItem)
		{
			mainCanvas.logoutIM(new StringBuffer().append("msn.").append(AppState.serverHost).toString());
			return;
		}
		// chat via AIM
		if (evt.command == aimLoginItem)
		{
			((praaat)mainCanvas.getMidlet()).otherLogin.setServiceName("AIM");
			mainCanvas.showScreen(10, false);
			return;
		}
		// log out of AIM
		if (evt.command == aimLogoutItem)
		{
			mainCanvas.logoutIM(new StringBuffer().append("aim.").append(AppState.serverHost).toString());
			return;
		}
		// chat via GTalk
		if (evt.command == gtalkLoginItem)
		{
			((praaat)mainCanvas.getMidlet()).otherLogin.setServiceName("Gtalk");
			mainCanvas.showScreen(10, false);
			return;
		}
		// log out of GTalk
		if (evt.command == gtalkLogoutItem)
		{
			mainCanvas.logoutIM(new StringBuffer().append("gtalk.").append(AppState.serverHost).toString());
			return;
		}
		// create chatroom
		if (evt.command == createRoomItem)
		{
			new CreateRoomScreen(true, AppResources.textLines[160], mainCanvas.getScreenManager().getScreen(0), mainCanvas.getScreenManager().getScreen(0), mainCanvas);
			return;
		}
		// enter the room
		if (evt.command == enterRoomItem)
		{
			chatList = (ChatListScreen)mainCanvas.getScreenManager().getScreen(chatRoomIndex);
			chatList.addChat(chatRoomId, mainCanvas.iconSheet.getTile(10));
			mainCanvas.joinRoom(chatRoomId);
			mainCanvas.showScreen(chatRoomIndex, false);
			if (mainCanvas.mode <= 0)
			{
				DelayedTask task = new DelayedTask("Invite", "make this chatroom more crowded! Invite more friend", 20000L, chatList, chatRoomId, mainCanvas);
				task.start();
				mainCanvas.mode++;
			}
			return;
		}
		// room list
		if (evt.command == roomListItem)
		{
			mainCanvas.getRoomList();
			return;
		}
		// history
		if (evt.command == historyItem)
		{
			mainCanvas.getHomePanel().openCommunity();
			return;
		}
		// rank
		if (evt.command == rankItem)
		{
			mainCanvas.getHomePanel().openMobileFun();
			return;
		}
		// how to play
		if (evt.command == howToPlayItem)
		{
			mainCanvas.getHomePanel().openGameHelp();
			return;
		}
		// top up
		if (evt.command == topUpItem)
		{
			mainCanvas.getHomePanel().openBuyCredit();
			return;
		}
		// payout calculation
		if (evt.command == payoutItem)
		{
			mainCanvas.getHomePanel().openCalculator();
			return;
		}
		// sound on
		if (evt.command == soundOnItem)
		{
			mainCanvas.setSound(true);
			// rebuild the menu
			buildMenus();
			return;
		}
		// sound off
		if (evt.command == soundOffItem)
		{
			mainCanvas.setSound(false);
			// rebuild the menu
			buildMenus();
			return;
		}
		// indonesian
		if (evt.command == indonesianItem)
		{
			mainCanvas.setLanguage("id");
			// rebuild the menu
			buildMenus();
			return;
		}
		// english
		if (evt.command == englishItem)
		{
			mainCanvas.setLanguage("en");
			// rebuild the menu
			buildMenus();
			return;
		}
		// chinese
		if (evt.command == chineseItem)
		{
			mainCanvas.setLanguage("ch");
			// rebuild the menu
			buildMenus();
		}
	}
}
