package midlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdInfo;
import unnamed.Alert;
import unnamed.AdsFetcher;
import unnamed.AppController;
import unnamed.AppResources;
import unnamed.AppRegistry;
import unnamed.AppState;
import unnamed.Transition;
import unnamed.RosterScreen;
import unnamed.PasswordRecoveryScreen;
import unnamed.InviteScreen;
import unnamed.ChatListScreen;
import unnamed.AvatarScreen;
import unnamed.BaseForm;
import unnamed.ChatContact;
import unnamed.ContactSelectScreen;
import unnamed.DownloadScreen;
import unnamed.HomePanel;
import unnamed.LanguageScreen;
import unnamed.LoadingScreen;
import unnamed.LoginForm;
import unnamed.LoginScreen;
import unnamed.AddressBookLoginScreen;
import unnamed.PhoneBookPanel;
import unnamed.ScreenManager;
import unnamed.SettingsStore;
import unnamed.UserAddress;
import unnamed.Base64;
import unnamed.ChatMessage;
import unnamed.Message;
import unnamed.Registration;
import unnamed.SessionFetcher;
import unnamed.ThreadMessage;
import unnamed.XmppSession;
import unnamed.WelcomeTimer;

/**
 * The MIDlet the phone starts: sets up the UI system, the screens and the text table, and is the
 * connection manager the XMPP listener and the screens call.
 */
public final class praaat extends MIDlet {

    private boolean started;
    private ScreenManager screenManager;
    private AppController controller;
    private HomePanel homePanel;

    // Screens and panels other classes reach through the MIDlet
    public LoadingScreen loading;
    public LoginScreen login;
    public BaseForm register;
    public LoginForm otherLogin;
    public DownloadScreen welcome;
    public AddressBookLoginScreen emailInvite;
    public ContactSelectScreen addressBookPanel;
    public PhoneBookPanel phoneBookPanel;
    public RosterScreen guestList;

    // Settings and session state
    public AppResources resources = new AppResources();
    public boolean sound = true;
    public boolean hide;
    public String password;
    public String agent_id = "";
    public String defaultLanguage = "en";
    public long startfirst, endfirst;

    // Connection-manager state shared with ChatListener
    public int internal_state;
    public UserAddress currentContact;
    public ChatContact currentChat;
    public Hashtable pendingParams = new Hashtable();
    public PresenceTask presenceTask = new PresenceTask(null, null, 0);

    // Portal state
    public WelcomeTimer adsTimer;
    public AdInfo chatAd = new AdInfo(1, "", "");

    protected final void startApp() {
        if (started) {
            return;
        }
        started = true;
        String ip = getAppProperty("Server-IP");
        if (ip != null) {
            AppState.serverIp = ip.trim();
        }
        AppState.init();
        AppRegistry.initialize(this);
        startfirst = System.currentTimeMillis();

        // The text table of the stored language, English before one is chosen
        SettingsStore langStore = new SettingsStore("praatLang");
        boolean languageChosen = langStore.getRecordCount() > 0;
        resources.loadTexts(languageChosen ? langStore.getRecord(1) : defaultLanguage);
        SettingsStore soundStore = new SettingsStore("praatSound");
        sound = soundStore.getRecordCount() == 0 || !"off".equals(soundStore.getRecord(1));

        // The canvas made by the controller sets the screen size the forms are built for
        screenManager = new ScreenManager();
        controller = new AppController(screenManager, this);
        AvatarScreen avatarScreen = new AvatarScreen(controller);
        homePanel = new HomePanel(controller, avatarScreen);
        loading = new LoadingScreen(controller);
        welcome = new DownloadScreen(controller);
        otherLogin = new LoginForm(controller);
        emailInvite = new AddressBookLoginScreen(controller);
        addressBookPanel = new ContactSelectScreen(controller);
        screenManager.addScreen(0, homePanel);
        screenManager.addScreen(1, new ChatListScreen(controller, avatarScreen));
        screenManager.addScreen(2, welcome);
        register = new unnamed.RegisterScreen(controller);
        screenManager.addScreen(5, register);
        screenManager.addScreen(6, new InviteScreen(controller));
        screenManager.addScreen(7, avatarScreen);
        screenManager.addScreen(9, loading);
        screenManager.addScreen(10, otherLogin);
        screenManager.addScreen(12, emailInvite);
        screenManager.addScreen(13, addressBookPanel);
        screenManager.addScreen(14, new PasswordRecoveryScreen(controller));
        guestList = new RosterScreen(controller);
        screenManager.addScreen(15, guestList);
        screenManager.addScreen(18, welcome);
        if (System.getProperty("microedition.pim.version") != null) {
            phoneBookPanel = new PhoneBookPanel(controller);
        }
        // The login screen last: a stored login logs in from its constructor
        login = new LoginScreen(controller);
        screenManager.addScreen(3, login);

        controller.showDisplayable(controller.getMainCanvas());
        if (languageChosen) {
            controller.showScreen(3, true);
        } else {
            screenManager.show(new LanguageScreen(controller), Transition.getInstantTransition());
        }
    }

    protected final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        if (session != null) {
            session.close(); // the server and friends see the user go, as on logout
        }
        notifyDestroyed();
    }

    public final Display getDisplay() {
        return Display.getDisplay(this);
    }

    public final HomePanel getHomePanel() {
        return homePanel;
    }

    // ---- GUI members ----
    public final String getMyProfileName() { return AppState.getUsername(); }
    public final void setSound(boolean enabled) { sound = enabled; }
    /**
     * Switches to the screen at index screen (0 home, 3 login) and puts an alert over it; level is
     * the alert's level on that form (callers pass 2).
     */
    public final void showPopUp(int screen, String title, String text, int level) {
        controller.showScreen(screen, false);
        BaseForm form = screenManager.getScreen(screen);
        new Alert(true, title, text, form, form, level, controller);
    }
    // The games notice shown on the home screen once the room list is first ready
    public final void GamesPopUp(String title, String text) {
        showPopUp(0, title, text, 2);
    }

    // ---- XMPP connection-manager members ----
    /** The session with the chat server while logged in (null otherwise). */
    public XmppSession session;
    private static final String[] SHOWS = {"", "away", "dnd", "xa"};
    private static final javax.microedition.lcdui.Command YES = new javax.microedition.lcdui.Command("Yes", javax.microedition.lcdui.Command.OK, 1);
    private static final javax.microedition.lcdui.Command NO = new javax.microedition.lcdui.Command("No", javax.microedition.lcdui.Command.CANCEL, 2);

    /** Logs in to the chat server; the listener reports the outcome. */
    public final void login(String name, String password) {
        AppState.setUsername(name);
        AppState.setDomain(AppState.serverHost);
        AppState.entryTable.clear();
        AppState.currentUser = new UserAddress(name + "@" + AppState.serverHost + "/" + XmppSession.RESOURCE, Base64.toStatus("online"));
        internal_state = 0;
        currentContact = null;
        currentChat = null;
        session = new XmppSession(name, password, new ChatListener(this), 0);
        session.connect();
    }
    /** Gateway login to another IM network's host: in-band registration with the gateway. */
    public final void login(String name, String password, String domain) {
        Registration.register(name, password, domain);
    }
    public final void logout() {
        if (session != null) {
            session.close();
            session = null;
        }
        internal_state = 0;
        controller.showScreen(3, true);
    }
    /** A chat message, or a room message when the address is a room's. */
    public final void sendMessage(String to, String msg) {
        String type = to.indexOf("@conference") >= 0 ? "groupchat" : "chat";
        ((ThreadMessage) session.getChat(UserAddress.stripResource(to), type)).sendMessage(new Message(to, msg));
    }
    /** Adds a friend (a user name on this server, or a full address) to a roster group and asks to see their presence; a friend already there moves to that group. */
    public final void addFriend(String contact, String group) {
        String jid = contact.indexOf('@') < 0 ? contact + "@" + AppState.serverHost : contact;
        UserAddress known = (UserAddress) AppState.entryTable.get(jid);
        if (known != null) {
            editFriend(jid, known.group, group);
            return;
        }
        session.send("<iq type='set' id='add1'><query xmlns='jabber:iq:roster'><item jid='" + Message.escape(jid)
                + "'><group>" + Message.escape(group) + "</group></item></query></iq>");
        session.send("<presence to='" + Message.escape(jid) + "' type='subscribe'/>");
    }
    /** Answers the subscription request of currentContact, then restores what the choice screen replaced. */
    public final void addFriendResponse(boolean accept) {
        String jid = Message.escape(currentContact.getBareAddress());
        session.send("<presence to='" + jid + "' type='" + (accept ? "subscribed" : "unsubscribed") + "'/>");
        if (accept) {
            session.send("<presence to='" + jid + "' type='subscribe'/>");
        }
        Integer state = (Integer) pendingParams.remove("internal_state");
        internal_state = state == null ? 1 : state.intValue();
        currentContact = (UserAddress) pendingParams.remove("currentjid");
        refreshHomePanel();
    }
    /** Moves a friend to another roster group. */
    public final void editFriend(String nick, String oldGroup, String newGroup) {
        String jid = nick.indexOf('@') < 0 ? nick + "@" + AppState.serverHost : nick;
        UserAddress user = (UserAddress) AppState.entryTable.get(jid);
        if (user != null) {
            user.group = newGroup;
        }
        session.send("<iq type='set' id='edit1'><query xmlns='jabber:iq:roster'><item jid='" + Message.escape(jid)
                + "'><group>" + Message.escape(newGroup) + "</group></item></query></iq>");
        refreshHomePanel();
    }
    /** Removes a friend from the roster (the server ends both subscriptions). */
    public final void removeFriend(String uname) {
        String jid = uname.indexOf('@') < 0 ? uname + "@" + AppState.serverHost : UserAddress.stripResource(uname);
        AppState.entryTable.remove(jid);
        session.send("<iq type='set' id='remove1'><query xmlns='jabber:iq:roster'><item jid='" + Message.escape(jid)
                + "' subscription='remove'/></query></iq>");
        refreshHomePanel();
    }
    /** The roster screen's remove: the subscription with that address ends and the friend goes. */
    public final void endSubscription(String jid) {
        removeFriend(jid);
    }
    /** Sends the user's presence (show index 0 online, 1 away, 2 busy, 3 extended away) and status text; to a gateway when serviceName is a host. */
    public final void changePresence(String serviceName, String text, int show) {
        StringBuffer sb = new StringBuffer("<presence");
        if (serviceName != null && serviceName.indexOf('.') > 0) {
            sb.append(" to='").append(Message.escape(serviceName)).append("'");
        }
        sb.append('>');
        if (show > 0 && show < SHOWS.length) {
            sb.append("<show>").append(SHOWS[show]).append("</show>");
        }
        if (text.length() > 0) {
            sb.append("<status>").append(Message.escape(text)).append("</status>");
        }
        session.send(sb.append("</presence>").toString());
        AppState.currentUser.setDisplayAndMessage(Base64.toStatus(show == 2 ? "dnd" : show > 0 ? "away" : "online"), text);
        refreshHomePanel();
    }
    /** After a login: the status this same user saved with the status form (RMS praatStatus) goes out again. */
    public final void restoreStatus() {
        SettingsStore store = new SettingsStore("praatStatus");
        if (store.getRecordCount() > 1 && store.getRecord(1).equals(AppState.getUserKey())) {
            changePresence(AppResources.presenceValues[1], store.getRecord(2), 0);
        }
    }
    /** Asks the room service for its public rooms (disco#items); updateRoomList shows them. */
    public final void getRoomList() {
        if (session != null) {
            session.send("<iq type='get' id='rooms2' to='conference." + AppState.serverHost
                    + "'><query xmlns='http://jabber.org/protocol/disco#items'/></iq>");
        }
    }
    /** Shows the public rooms on the home panel, as many as its room limit, with their occupant counts. */
    public final void updateRoomList() {
        Vector names = new Vector();
        Vector ids = new Vector();
        Vector counts = new Vector();
        for (int i = 0; i < session.roomIds.size() && i < homePanel.roomLimit; i++) {
            names.addElement(session.roomNames.elementAt(i));
            ids.addElement(session.roomIds.elementAt(i));
            counts.addElement(session.roomCounts.elementAt(i));
        }
        homePanel.updateRooms(names, ids, counts);
    }
    /** Enters a room (its address, or a new room's name, whose tab is then opened). */
    public final void joinRoom(String name) {
        String room = name;
        if (name.indexOf('@') < 0) {
            room = name.toLowerCase() + "@conference." + AppState.serverHost;
            ((ChatListScreen) screenManager.getScreen(1)).addChat(room, controller.iconSheet.getTile(10));
            controller.showScreen(1, false);
        }
        session.send("<presence to='" + Message.escape(room) + "/" + Message.escape(AppState.currentUser.getBareName())
                + "'><x xmlns='http://jabber.org/protocol/muc'><history maxstanzas='20'/></x></presence>");
    }
    /** Invites a friend (user name or address) into a room. */
    public final void invite(String name, String room) {
        String jid = name.indexOf('@') < 0 ? name + "@" + AppState.serverHost : name;
        session.send("<message to='" + Message.escape(room) + "'><x xmlns='http://jabber.org/protocol/muc#user'><invite to='"
                + Message.escape(jid) + "'/></x></message>");
    }
    /** Answers the invitation kept in pendingParams: joins the room, or declines. */
    public final void inviteResponse(boolean accept) {
        String room = (String) pendingParams.remove("invit_room");
        String from = (String) pendingParams.remove("invit_from");
        Integer state = (Integer) pendingParams.remove("invit_internal_state");
        internal_state = state == null ? 1 : state.intValue();
        if (accept) {
            ((ChatListScreen) screenManager.getScreen(1)).addChat(room, controller.iconSheet.getTile(10));
            joinRoom(room);
            controller.showScreen(1, false);
        } else {
            session.send("<message to='" + Message.escape(room) + "'><x xmlns='http://jabber.org/protocol/muc#user'><decline to='"
                    + Message.escape(from) + "'/></x></message>");
        }
    }
    /** Signs out of another IM network's gateway. */
    public final void logoutIM(String serviceName) {
        session.send("<presence type='unavailable' to='" + Message.escape(serviceName) + "'/>");
    }
    /** Adds a friend of another IM network: the contact's address at the gateway host (prefix is e.g. "yahoo."). */
    public final void addFriendIM(String contact, String group, String prefix) {
        addFriend(contact.replace('@', '%') + "@" + prefix + AppState.serverHost, group);
    }
    /**
     * Shows a message in its chat tab: chat is the conversation's address, sender the full sender
     * address (a room's sender ends in "/nick"). Without a body, sender is the text of a message of
     * the user's own (the photo being sent).
     */
    public final void receivedMessage(String chat, String sender, Image icon, String body) {
        ChatListScreen chats = (ChatListScreen) screenManager.getScreen(1);
        if (body == null) {
            chats.showMessage(chat, new ChatMessage(getMyProfileName(), sender, ""), icon, AppState.currentUser.getBareName());
            return;
        }
        String nick = sender.substring(sender.indexOf('/') + 1);
        chats.showMessage(chat, new ChatMessage(chat.indexOf("@conference") >= 0 ? sender : UserAddress.stripResource(sender), body, ""), icon, nick);
    }
    /** Logged in: the home screen; the portal session is fetched. */
    public final void connectedEvent() {
        presenceTask = session.presence;
        loading.getSpinner().stopAnimation();
        controller.showScreen(0, true);
        new SessionFetcher(controller, AppState.loginUrl + "?username=" + Message.urlEncode(AppState.getUsername())).startFetch();
    }
    /** Redraws the home panel's profile and friends (offline friends hidden in hidden mode). */
    public final void refreshHomePanel() {
        homePanel.filterFriends(hide, "");
    }
    /** The connection is gone: back to the login screen. */
    public final void showLoggedOut() {
        session = null;
        internal_state = 0;
        controller.showScreen(3, true);
    }
    /** The choice screen for a subscription request (kind "Subscription") or a room invitation. */
    public final void showChoice(final String kind) {
        String text = kind.equals("Subscription")
                ? currentContact.getBareAddress() + " wants to add you as a friend. Accept?"
                : pendingParams.get("invit_from") + " invites you to " + pendingParams.get("invit_room") + ". Join?";
        javax.microedition.lcdui.Alert choice = new javax.microedition.lcdui.Alert(kind, text, null, javax.microedition.lcdui.AlertType.CONFIRMATION);
        choice.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
        choice.addCommand(YES);
        choice.addCommand(NO);
        choice.setCommandListener(new javax.microedition.lcdui.CommandListener() {
            public void commandAction(javax.microedition.lcdui.Command c, javax.microedition.lcdui.Displayable d) {
                controller.showDisplayable(controller.getMainCanvas());
                if (kind.equals("Subscription")) {
                    addFriendResponse(c == YES);
                } else {
                    inviteResponse(c == YES);
                }
            }
        });
        getDisplay().setCurrent(choice);
    }
    /** Someone entered a room: a line in the room's tab. */
    public final void joinChatNotif(String from, String nick) {
        ((ChatListScreen) screenManager.getScreen(1)).showMessage(from, new ChatMessage(from + "/" + nick, nick + " joined", ""), null, UserAddress.extractNode(from));
    }
    /** Someone left a room: a line in the room's tab. */
    public final void leftChatNotif(String from, String nick) {
        ((ChatListScreen) screenManager.getScreen(1)).showMessage(from, new ChatMessage(from + "/" + nick, nick + " left", ""), null, UserAddress.extractNode(from));
    }
    /** The room's guests on the guest list (screen 15, the user's own name marked; back to the chat). */
    public final void guestListPopUp(Vector guests) {
        guestList.setContacts(guests);
        controller.showScreen(15, false);
    }
    /** No connection to the chat server: the error over the login screen. */
    public final void notifyFailedConnect() {
        session = null;
        internal_state = 0;
        loading.getSpinner().stopAnimation();
        showPopUp(3, AppResources.textLines[101], AppResources.textLines[104], 2);
    }
    public final void pingSound() {
        if (sound) {
            javax.microedition.lcdui.AlertType.INFO.playSound(getDisplay());
        }
    }
    public final void buzz(int duration) {
        getDisplay().vibrate(duration);
    }
    /** The avatar from the user's vCard onto the home panel. */
    public final void setAvatar() {
        homePanel.setAvatar(UserAddress.createAvatarImage(AppState.currentUser.getAvatar()));
    }

    // ---- Portal members ----
    /**
     * Called once the portal session is stored on the home panel: keeps the session's chat ad
     * (type "image" is an image ad, any other a text link) and fetches the ads.
     */
    public final void FetchAds() {
        HomePanel hp = getHomePanel();
        chatAd = new AdInfo("image".equals(hp.actionType) ? 2 : 1, hp.popupUrl, hp.wapUrl);
        new AdsFetcher(controller, "http://www.chatter.example/mobile_service/api.php?m=ads&c=get_ads&partner_code=PARTNER_CODE&user_id=PARTNER_USER&password=PARTNER_PASSWORD&usr_id="
                + hp.userId + "&country_code=" + hp.countryCode + "&lang_code=" + defaultLanguage + "&version=4.2" + agent_id).startFetch();
    }

    /**
     * The ad's banner image address and its text (the terms) for the Mobile Fun download screen.
     */
    public final void welcomeBanner(String url, String description) {
        welcome.setBannerAndTerms(url, description);
    }

    /**
     * Fills the Mobile Fun download screen: names, item addresses and item ids; the prices are
     * not shown. Six seconds on, the focused item is offered for subscription (WelcomeTimer
     * action 1, SubscribeScreen).
     */
    public final void MFListPopUp(Vector names, Vector urls, Vector ids, Vector prices) {
        welcome.showDownloads(names, urls, ids);
        new WelcomeTimer(controller, "", "", 6000, 1).start();
    }
}
