/*
 * Lists the phone's contacts that have a number, lets the user narrow them with a name filter and
 * tick some, and invites the ticked numbers. loadContacts fills the parallel names and numbers
 * vectors. setFilter rebuilds the check list from them and records in shown which contact each row
 * stands for. onAction maps the ticked rows back to numbers for invite, which sends the portal's
 * SMS text or, failing that, the user's own. Search input goes through a separate TextBox whose
 * commands come back through commandAction.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/**
 * Invites friends from the phone book, on phones with the PIM API (microedition.pim.version set).
 * Lists the phone's contacts that have a number, filtered by name; the chosen ones are invited the
 * way the SMS invite screen does it: do_invite_friend at the portal, an SMS with the portal's text
 * to each number, or the user's own invitation SMS where the portal's did not go out. The first child of the list is the select-all box; shown contact i is child
 * i + 1.
 */
public final class PhoneBookPanel extends BaseForm implements ActionListener, CommandListener {
    private AppController app;
    private String userName = "";
    /**
     * names and numbers are parallel: entry i of each belongs to the same contact, in phone-book
     * order.
     */
    private Vector names = new Vector();
    private Vector numbers = new Vector();
    /**
     * Holds Integer indexes into names and numbers, one per listed contact; row r of contactList
     * (r >= 1) stands for shown.elementAt(r - 1).
     */
    private Vector shown = new Vector();
    private String filter = "";
    private Container contactList;
    private CheckItem selectAllItem;
    /**
     * Select-all state, flipped each time the select-all box fires and reset on every rebuild of
     * the list.
     */
    private boolean allSelected = false;
    private TextBox filterBox;

    private MenuCommand menuCommand = new MenuCommand(AppResources.textLines[153]);
    private MenuCommand inviteCommand = new MenuCommand(AppResources.textLines[9]);
    private MenuCommand filterCommand = new MenuCommand("Search");
    private MenuCommand backCommand = new MenuCommand(AppResources.textLines[166]);
    private Command okCmd = new Command("OK", Command.OK, 1);
    private Command cancelCmd = new Command("Cancel", Command.BACK, 2);

    public PhoneBookPanel(AppController app) {
        this.app = app;
        Container container = getRootContainer();
        LabelItem titleLabel = new LabelItem(AppResources.textLines[8], Graphics.HCENTER);
        titleLabel.setFocusable(false);
        StatusBar separator = new StatusBar(Graphics.HCENTER);
        separator.setColor(6, 13421772);
        contactList = new Container();
        Container scrollContainer = new Container();
        scrollContainer.add(contactList);
        scrollContainer.layout();
        ScrollableContainer scrollableContainer = new ScrollableContainer(scrollContainer);
        scrollableContainer.layout();
        container.add(titleLabel);
        container.add(separator);
        container.add(scrollableContainer, 100);
        AppScreen menuBar = new MenuBar();
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        menuCommand.addCommand(inviteCommand);
        menuCommand.addCommand(filterCommand);
        menuBar.setLeftCommand(menuCommand);
        menuBar.setRightCommand(backCommand);
        setMenu(menuBar);
        setActionListener(this);
    }

    /**
     * Shows the phone book for the user who sends the invitations.
     */
    public final void open(String user) {
        // Must be set before an invite, because the fallback SMS text names this user.
        userName = user;
        loadContacts();
        setFilter("");
    }

    /**
     * Reads the phone's contact list: one row per contact with its first number.
     */
    public final void loadContacts() {
        // New vectors are made before reading, so a failed read leaves only the contacts read so
        // far, never those of an earlier load.
        names = new Vector();
        numbers = new Vector();
        try {
            ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            Enumeration items = list.items();
            while (items.hasMoreElements()) {
                Contact contact = (Contact) items.nextElement();
                if (contact.countValues(Contact.TEL) > 0) {
                    String number = contact.getString(Contact.TEL, 0);
                    // A contact without a formatted name is listed under its number. Only the
                    // first number of each contact is used.
                    String name = number;
                    if (contact.countValues(Contact.FORMATTED_NAME) > 0) {
                        name = contact.getString(Contact.FORMATTED_NAME, 0);
                    }
                    names.addElement(name);
                    numbers.addElement(number);
                }
            }
            list.close();
        } catch (Exception e) {
            System.out.println("Phone book: " + e.getMessage());
        }
    }

    /**
     * Lists the contacts whose name contains text (any case) and shows the panel.
     */
    public final void setFilter(String text) {
        // Every call rebuilds the list from scratch, so ticks made before a new search are lost.
        // Matching is a case-insensitive substring test: with names Anna, Bob and Hannah and the
        // text "AN", shown becomes [0, 2]. An empty text matches every contact.
        filter = text.toLowerCase();
        shown = new Vector();
        contactList.removeAll();
        // A new select-all box is made each time, so onAction's identity test against
        // selectAllItem matches only the box now on screen.
        selectAllItem = new CheckItem(2, "Select All Contacts", 4, 4);
        selectAllItem.setActionListener(this);
        contactList.add(selectAllItem);
        allSelected = false;
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if (name.toLowerCase().indexOf(filter) >= 0) {
                shown.addElement(new Integer(i));
                contactList.add(new CheckItem(2, name + " (" + numbers.elementAt(i) + ")", 4, 4));
            }
        }
        contactList.layout();
        app.getScreenManager().show(this, Transition.getSlideTransition());
    }

    public final void onAction(ActionEvent event) {
        Container[] items = contactList.getChildren();
        if (event.command == backCommand) {
            app.exitOnClose = true;
            app.sendFirstTimeStats();
        } else if (event.command == filterCommand) {
            // Search opens a system TextBox prefilled with the current filter and limited to 40
            // characters; its OK and Cancel come back through commandAction.
            filterBox = new TextBox("Search", filter, 40, TextField.ANY);
            filterBox.addCommand(okCmd);
            filterBox.addCommand(cancelCmd);
            filterBox.setCommandListener(this);
            app.showDisplayable(filterBox);
        } else if (event.command == inviteCommand) {
            Vector chosen = new Vector();
            // Starts at row 1 to skip the select-all box. With shown = [0, 2], a tick on row 2
            // picks numbers.elementAt(2).
            for (int index = 1; index < items.length; ++index) {
                if (((CheckItem) items[index]).isSelected()) {
                    chosen.addElement(numbers.elementAt(((Integer) shown.elementAt(index - 1)).intValue()));
                }
            }
            // With nothing ticked, an alert appears and the panel stays; no request is sent.
            if (chosen.size() == 0) {
                new Alert(true, AppResources.textLines[51], "You Have To Select At Least One Contact", this, this, 2, app);
                return;
            }
            // invite runs on this thread, so screen 0 appears only after the portal request and
            // every SMS launch have finished.
            invite(chosen);
            app.showScreen(0, true);
        } else if (event.command == null && event.source == selectAllItem) {
            // Sets every row, the select-all box included, to the new state. The state flips even
            // if some rows were changed by hand in the meantime.
            allSelected = !allSelected;
            for (int index = 0; index < items.length; ++index) {
                ((CheckItem) items[index]).setSelected(allSelected);
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The main canvas goes back on the display first, because the TextBox replaced it. OK then
        // rebuilds the list with the typed text; Cancel shows the panel again as it was.
        app.showDisplayable(app.getMainCanvas());
        if (command == okCmd) {
            setFilter(filterBox.getString());
        } else {
            app.getScreenManager().show(this, Transition.getSlideTransition());
        }
    }

    /**
     * do_invite_friend with the numbers as phone_1, phone_2, ...; on the portal's 200 answer each
     * number gets an SMS with the answer's msg text; otherwise each gets the user's invitation SMS.
     */
    private void invite(Vector chosen) {
        boolean sent = false;
        // Each chosen number is URL-encoded and added as phone_1, phone_2 and so on, in the order
        // chosen.
        StringBuffer url = new StringBuffer("http://www.chatter.example/mobile_service/api.php?m=friend&c=do_invite_friend&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&lang_code=en&usr_id=")
                .append(app.getHomePanel().userId).append("&country_code=").append(app.getHomePanel().countryCode);
        for (int i = 0; i < chosen.size(); i++) {
            url.append("&phone_").append(i + 1).append('=').append(Message.urlEncode((String) chosen.elementAt(i)));
        }
        url.append("&version=4.2").append(app.getAgentId());
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url.toString());
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = connection.openInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                StringBuffer answer = new StringBuffer();
                int ch;
                while ((ch = reader.read()) != -1) {
                    answer.append((char) ch);
                }
                in.close();
                // Double quotes become apostrophes, so the msg attribute is found whichever quotes
                // the answer uses: msg="Join me"> becomes msg='Join me'>, giving the SMS text Join
                // me.
                String text = answer.toString().replace('"', '\'');
                if (text.indexOf("<return_code>200</return_code>") >= 0) {
                    String sms = text.substring(text.indexOf("msg='") + 5, text.indexOf("'>"));
                    for (int i = 0; i < chosen.size(); i++) {
                        new BrowserLauncher((String) chosen.elementAt(i), sms).launch();
                    }
                    sent = true;
                }
            }
            connection.close();
        } catch (Exception e) {
            System.out.println("Phone book invite: " + e.getMessage());
        }
        // This point is also reached when the request throws or the answer lacks return code 200.
        // sent then stays false, and each number gets this invitation text instead.
        String smsMessage = "User " + userName + " has invited you to chat in Chatter IM messenger for FREE. Download at http://im.chatter.example/";
        // The !sent test skips this loop entirely once the portal's text has gone out.
        for (int i = 0; i < chosen.size() && !sent; i++) {
            new BrowserLauncher((String) chosen.elementAt(i), smsMessage).launch();
        }
    }
}
