/*
 * Connects the UI to the MIDlet: the constructor builds the shared font, icon tiles, logo and the
 * main HomeCanvas, and most other methods pass chat, friend, room and presence requests straight
 * on to the MIDlet. Screen changes go through the ScreenManager with one of three transitions
 * built when the object is created, and showDisplayable makes a Displayable current on the
 * MIDlet's Display. Sound and language settings are written to their own record stores before the
 * MIDlet is told to apply them. mainCanvas and the icon array are filled only in the constructor,
 * so the object must be fully built before screens are shown.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import midlet.praaat;

public final class AppController {

    /**
     * The screens by index, and the one shown
     */
    private ScreenManager screenManager;
    /**
     * The MIDlet that most requests are forwarded to; it is set once in the constructor, which
     * also hands it to BrowserLauncher.
     */
    private praaat midlet;
    /**
     * Screens fade in, or slide in when showScreen is asked to slide; home can appear instantly.
     */
    private Transition fadeTransition = Transition.getFadeTransition();
    public TextRenderer font;
    private Transition slideTransition = Transition.getSlideTransition();
    private Transition instantTransition = Transition.getInstantTransition();
    /**
     * Two icons cut from the icon sheet: index 0 is tile 12 and index 1 is tile 11. getIcons
     * returns this same array, not a copy.
     */
    private Image icons[] = new Image[2];
    /**
     * The icon sheet is cut into 16 by 16 pixel tiles.
     */
    public TileSet iconSheet;
    /**
     * Toplevel canvas on which UI controls lies
     */
    private HomeCanvas mainCanvas;

    public int state = 0, mode = 0;
    public float progress;
    public String label;
    /**
     * When true, sendFirstTimeStats closes the application if no first-run timing is pending. It
     * is cleared on devices that report a PIM version.
     */
    public boolean exitOnClose = true;

    public Image logo;

    /** Creates a new instance of AppController */
    public AppController(ScreenManager sm, praaat root) {
        this.screenManager = sm;
        this.midlet = root;
        // BrowserLauncher keeps the MIDlet in a static field, so this one value is shared by all
        // of its uses.
        BrowserLauncher.midlet = root;

        // Load the required fonts and icons
        Font curFont = Font.getDefaultFont();
        font = new FontSpec(curFont.getFace(), Font.STYLE_PLAIN, 8);
        new FontSpec(curFont.getFace(), Font.STYLE_BOLD + Font.STYLE_UNDERLINED, 8);
        // Any exception while loading the icon sheet or the logo is printed and construction goes
        // on, so the icons and logo can stay null.
        try {
            iconSheet = new TileSet(loadImage("/icons.png"), 16, 16);
            icons[0] = iconSheet.getTile(12);
            icons[1] = iconSheet.getTile(11);
            logo = Image.createImage("/logo.png");
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        // Create the main canvas
        mainCanvas = new HomeCanvas(this);

        // Load the tab arrow
        TileSet arrows = new TileSet(loadImage("/arrow_tb.png"), 12, 6);
        // The arrow sheet is cut into 12 by 6 tiles, and its first four tiles go to the main
        // canvas.
        Image arrowsArr[] = new Image[4];
        for (int i = 0; i < 4; ++i) {
            arrowsArr[i] = arrows.getTile(i);
        }
        mainCanvas.setArrowImages(arrowsArr);
    }

    // Runs a UrlLauncher for the given URL on a new thread
    public final void runInBackground(String url) {
        // Each call starts its own thread, so the caller does not wait for the URL work.
        Thread thread = new Thread(new UrlLauncher(this, url));
        thread.start();
    }

    /*
     * Sends the first-run statistics, or exits the application when none are pending
     */
    public final void sendFirstTimeStats() {
        // A startfirst above 0 means first-run timing is pending. It is reset to 0 once the stats
        // are sent, so the report goes out only once for each start value.
        if (midlet.startfirst > 0) {
            midlet.endfirst = new Date().getTime();
            if (midlet.endfirst > 0) {
                // Worked example: startfirst 1000 and endfirst 5500 give a delay of 4500 ms, which
                // integer division by 1000 sends as 4.
                long delay = (midlet.endfirst - midlet.startfirst); // delay in milliseconds
                System.out.println("Start at = " + midlet.startfirst + "\nEnd at = " + midlet.endfirst);

                HttpRequest httpReq = new HttpRequest(this, "http://im.chat.example/firsttime.php?country=" + midlet.getHomePanel().countryCode + "&delay=" + (delay / 1000) + "&usr_id=" + midlet.getHomePanel().userId);
                httpReq.send();

                midlet.startfirst = 0;

                // When the device reports a PIM version, a later call no longer closes the app,
                // and the phone book loads its contacts with an empty filter.
                if (System.getProperty("microedition.pim.version") != null) {
                    exitOnClose = false;
                    midlet.phoneBookPanel.loadContacts();
                    midlet.phoneBookPanel.setFilter("");
                }
            }
        } else {
            if (exitOnClose) {
                midlet.destroyApp(true);
            }
        }
    }

    // Shows screen index with the slide or the fade transition
    public final void showScreen(int index, boolean slide) {

        // Screen 15 reloads its guest list before being shown if it was already loaded.
        if (index == 15 && midlet.guestList.loaded) midlet.guestList.reload();
        
        // A true slide picks the slide transition; false picks the fade.
        screenManager.show(screenManager.getScreen(index),
                slide ? slideTransition : fadeTransition);
       
    }

    /**
     * Always shows screen 0 with the instant transition, whatever index is.
     */
    public final void showHomeInstantly(int index) {
       screenManager.show(screenManager.getScreen(0), instantTransition);

    }

    public static Container createSeparator() {
        // Builds a StatusBar one pixel high with color slot 6 set, for use as a horizontal rule.
        // It keeps the separator's current width.
        Container separator = new StatusBar(1);
        separator.setColor(6, 13421772);
        separator.setPreferredSize(separator.width, 1);
        return separator;
    }

    /**
     * Prints a message and returns null instead of throwing when the image cannot be created.
     */
    private static Image loadImage(String name) {

        Image im = null;
        try {
            im = Image.createImage(name);
        } catch (Exception ee) {
            System.out.println("Failed to load data");
        }
        return im;
    }

    public final MIDlet getMidlet() {
        return midlet;
    }

    public final ScreenManager getScreenManager() {
        return screenManager;
    }

    public final void login(String name, String password) {
        midlet.login(name, password);
    }

    public final void logout() {
        // The presence task is stopped before the MIDlet logs out.
        midlet.presenceTask.stop();
        midlet.logout();
    }

    public final String getProfileName() {
        return midlet.getMyProfileName();
    }

    public final void sendMessage(String to, String msg) {
        midlet.sendMessage(to, msg);
    }

    public final void addFriend(String contact, String group) {
        midlet.addFriend(contact, group);
    }

    public final void addFriendResponse(boolean accept) {
        midlet.addFriendResponse(accept);
    }

    public final void editFriend(String nick, String oldGroup, String newGroup) {
        midlet.editFriend(nick, oldGroup, newGroup);
    }

    public final void removeFriend(String uname) {
        midlet.removeFriend(uname);
    }

    public final void getRoomList() {
        midlet.getRoomList();
    }

    public final void joinRoom(String name) {
        midlet.joinRoom(name);
    }

    public final void logoutIM(String serviceName) {
        midlet.logoutIM(serviceName);
    }

    public final void changePresence(String serviceName, String text, int show) {
        midlet.changePresence(serviceName, text, show);
    }

    public final void addFriendIM(String contact, String group, String prefix) {
        midlet.addFriendIM(contact, group, prefix);
    }

    public final void endSubscription(String jid) {
        midlet.endSubscription(jid);
    }

    public final void setHidden(boolean enable) {
        // The hide flag lives on the MIDlet. The home panel at screen 0 then filters its friends
        // again with an empty search text, and the cast assumes that screen 0 is a HomePanel.
        midlet.hide = enable;
        HomePanel homePanel = (HomePanel) screenManager.getScreen(0);
        homePanel.filterFriends(enable, "");
     }

    public final boolean isHidden() {
        return midlet.hide;
    }

    public final void invite(String name, String room) {
        midlet.invite(name, room);
    }

    public final void inviteResponse(boolean accept) {
        midlet.inviteResponse(accept);
    }

    // Passes a received message on to the MIDlet
    public final void onMessageReceived(String from,
            String message, Image icon,
            String feature) {
        midlet.receivedMessage(from, message, null, null);
    }

    public final HomePanel getHomePanel() {
        return midlet.getHomePanel();
    }

    public final Image[] getIcons() {
        return icons;
    }

    public final void buzz(int duration) {
        midlet.buzz(1000);
    }

    public final void showDisplayable(Displayable d) {
        Display.getDisplay(midlet).setCurrent(d);
        // Only the main canvas is switched to full-screen mode when it is shown.
        if (d == mainCanvas) {
            mainCanvas.setFullScreenMode(true);
        }
    }

    public final void showError(String msg) {
        System.out.println(msg);
        // The message is printed, shown on the main canvas, and then the main canvas is made
        // current.
        mainCanvas.showMessage(msg, null);
        showDisplayable(mainCanvas);
    }

    public final void showHome() {
        screenManager.goHome();
    }

    public final HomeCanvas getMainCanvas() {
        return mainCanvas;
    }

    public final void setSound(boolean enabled) {
        String enabledSound;
        if (enabled) {
            enabledSound = "on";
        } else {
            enabledSound = "off";
        }
        // The setting is kept in record 1 of its store. That record is overwritten when the store
        // already has records and added otherwise. A count of -1 from a failed read also leads to
        // an add.
        SettingsStore store = new SettingsStore("praatSound");
        if (store.getRecordCount() > 0) {
            store.setRecord(1, enabledSound);
        } else {
            store.addRecord(enabledSound);
        }
        midlet.setSound(enabled);
    }

    public final void setLanguage(String language) {
        SettingsStore store = new SettingsStore("praatLang");
        if (store.getRecordCount() > 0) {
            store.setRecord(1, language);
        } else {
            store.addRecord(language);
        }
        // The texts are reloaded before the popup, so AppResources.textLines[201] is read in the
        // new language.
        midlet.resources.loadTexts(language);
        midlet.showPopUp(0, "Language", AppResources.textLines[201], 2);
    }

    public final String getAgentId() {
        return midlet.agent_id;
    }

}
