/*
 * Shows the open one-to-one and room conversations as tabs, one tab per chat, and turns incoming
 * and outgoing messages into on-screen widgets. addChat builds a chat's panel and records it at
 * the same index in tabs, chats and chatNames. showMessage finds or creates that chat and appends
 * a sender heading, then text, smiley, image, dice or card widgets parsed from the message body.
 * User input reaches sendInput from the full-screen TextBox (commandAction) or from a tap
 * (onAction); sendInput either forwards game commands to the gamebot address or sends a normal
 * message. updateMenu rebuilds the options menu whenever a chat is opened or the selected tab
 * changes, so its entries match the chat type.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.praaat;

/**
 * Acts as its own action, entry and LCDUI command listener, so onAction, onEntryChanged and
 * commandAction all work on the shared chat state below.
 */
public final class ChatListScreen
    extends BaseForm
    implements ActionListener, EntryListener, javax.microedition.lcdui.CommandListener {

    /**
     * Controller used to send messages, switch screens and reach the home panel, whose chat list
     * mirrors this screen.
     */
    private AppController app;
    /**
     * Holds one tab per open chat. A tab's index equals the chat's index in chats and chatNames,
     * and getSelectedIndex drives most actions.
     */
    public TabContainer tabs;
    /**
     * ContactEntry objects in tab order. Each add or remove must be matched in chatNames and tabs,
     * as addChat and closeChat do.
     */
    public java.util.Vector chats;
    /**
     * Chat addresses, parallel to chats; indexOfChat searches it and chatNameAt reads it.
     */
    public java.util.Vector chatNames;

    /**
     * Menu commands are created once and re-added to the options menu by updateMenu; onAction
     * tells them apart by reference.
     */
    private MenuCommand backItem = new MenuCommand(AppResources.textLines[169]);
    private MenuCommand optionsMenu = new MenuCommand(AppResources.textLines[153]);
    private MenuCommand startGameItem = new MenuCommand("Start Game");
    private MenuCommand joinGameItem = new MenuCommand("Join Game");
    private MenuCommand callBotItem = new MenuCommand("Call Bot");

    /**
     * Entries of the bot submenu under callBotItem; each one sends a fixed '/bot' body to gamebot
     * in onAction.
     */
    private MenuCommand russianRouletteItem = new MenuCommand("Russian Roulette");
    private MenuCommand diceItem = new MenuCommand("Dice");
    private MenuCommand rockPaperScissorsItem = new MenuCommand("Rock Paper Scissors");
    private MenuCommand headOrTailItem = new MenuCommand("Head or Tail");
    private MenuCommand lowCardItem = new MenuCommand("Low Card");

    private MenuCommand inviteItem = new MenuCommand(AppResources.textLines[9]);
    private MenuCommand browseRoomsItem = new MenuCommand(AppResources.textLines[19]);
    private MenuCommand sendPhotoItem = new MenuCommand(AppResources.textLines[20]);
    private MenuCommand closeChatItem = new MenuCommand(AppResources.textLines[21]);
    private MenuCommand buzzItem = new MenuCommand(AppResources.textLines[22]);
    private MenuCommand userProfileItem = new MenuCommand("User Profile");
    /**
     * inputField, inputBox and avatar are reassigned by every addChat call, so they refer to the
     * widgets of the most recently created chat. onAction also replaces inputBox with the label
     * that was tapped.
     */
    private InputField inputField;
    private LabelItem inputBox;


    /**
     * Receives a mode and a recipient before the camera preview opens to send a photo.
     */
    private AvatarScreen avatarScreen;

    private AppScreen menuBar;
    private ImageComponent avatar;
	/**
	 * Full-screen editor, created anew on each tap of the input label in onAction; appendInput and
	 * commandAction read and write it.
	 */
	public javax.microedition.lcdui.TextBox textBox;

    /**
     * These commands are static, so every instance shares them; commandAction matches them by
     * reference.
     */
    private static javax.microedition.lcdui.Command clearCmd = new javax.microedition.lcdui.Command(AppResources.textLines[169], javax.microedition.lcdui.Command.CANCEL, 0);
    private static javax.microedition.lcdui.Command sendCmd = new javax.microedition.lcdui.Command(AppResources.textLines[16], javax.microedition.lcdui.Command.OK, 1);
    private static javax.microedition.lcdui.Command exitCmd = new javax.microedition.lcdui.Command(AppResources.textLines[17], javax.microedition.lcdui.Command.OK, 2);
	
	/**
	 * Hold the ad widget of the most recently created chat. Their tag is the ad link that opens
	 * when either one is tapped.
	 */
	private LabelBox adLinkItem;
	private ImageComponent adImageItem;

    /**
     * Builds the fixed layout: a header holding the logo scaled to the screen, the tab container,
     * and a menu bar whose commands start as the room menu (type 0). Chats are added later through
     * addChat.
     */
    public ChatListScreen(AppController app, AvatarScreen avatarScreen) {
        this.app = app;
        this.avatarScreen = avatarScreen;
        this.chats = new java.util.Vector();
        this.chatNames = new java.util.Vector();

        Container rootPanel = getRootContainer();
        rootPanel.setPreferredSize(0, 0);

        Container headerPanel = new Container();

        // The logo is scaled to the screen before it is wrapped, so the header fits the display
        // width.
        ImageScaler imageScaler = new ImageScaler(app);
        Image image = imageScaler.scaleToScreen(app.logo);

        ImageComponent logo = new ImageComponent(image);
        logo.setColor(7, 0xffffff);
        logo.setFocusable(false);

        headerPanel.add(logo);
        headerPanel.layout();
        headerPanel.setFocusable(false);

        tabs = new TabContainer();
        tabs.setColor(3, 0xFF9730);
        tabs.setColor(4, 0xFF9730);
        tabs.setColor(6, 0xFF7710);
        
        tabs.setColor(0, 0xffffff);
        tabs.setColor(1, 0xffffff);

        rootPanel.add(headerPanel);
        rootPanel.add(this.tabs, 100);

        menuBar = new MenuBar();
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);

        // Starts with the room menu before any chat exists; addChat and onEntryChanged replace it
        // for each chat.
        updateMenu(0);

        // Registers this screen for actions and menu entry changes; without these calls onAction
        // and onEntryChanged would never run.
        setActionListener(this);
        setEntryListener(this);
    }

    /**
     * Rebuilds the options menu for a chat type. Type 0 gives the game and bot entries plus browse
     * rooms and invite; 1 gives profile, photo and buzz; 2 gives photo only; any other value
     * leaves only close chat. Close chat is added last in every case.
     */
    private void updateMenu(int type) {
        // Both lists are cleared first, so repeated calls do not stack duplicate entries.
        callBotItem.clearCommands();

        optionsMenu.clearCommands();
        if (type == 0) {
            optionsMenu.addCommand(startGameItem);
            optionsMenu.addCommand(joinGameItem);
            optionsMenu.addCommand(callBotItem);

            callBotItem.addCommand(russianRouletteItem);
            callBotItem.addCommand(diceItem);
            callBotItem.addCommand(rockPaperScissorsItem);
            callBotItem.addCommand(headOrTailItem);
            callBotItem.addCommand(lowCardItem);

            optionsMenu.addCommand(browseRoomsItem);
            optionsMenu.addCommand(inviteItem);
        } else if (type == 1) {
            optionsMenu.addCommand(userProfileItem);
            optionsMenu.addCommand(sendPhotoItem);
            optionsMenu.addCommand(buzzItem);
        } else if (type == 2) {
            optionsMenu.addCommand(sendPhotoItem);
        }
        optionsMenu.addCommand(closeChatItem);

        // Back stays on the left soft key and the rebuilt options menu on the right. setMenu
        // installs the bar again so the new entries take effect.
        menuBar.setLeftCommand(backItem);
        menuBar.setRightCommand(optionsMenu);
        setMenu(menuBar);
    }

    /**
     * Opens a tab for an address or, if one already exists, selects that tab and returns its
     * index, ignoring the photo. The address must contain '@', because the tab title is the part
     * before it: 'alice@host' gives the title 'alice'. Returns the chat's index, which is the same
     * in chats, chatNames and tabs.
     */
    public final int addChat(String address, Image photo) {
        String shortened = address.substring(0, address.indexOf("@"));

        int index = indexOfChat(address);
        if (index >= 0) {
            selectChat(index);
            return index;
        }

        // Chat layout: a scrollable message area (headerPanel inside scrollArea) sits above an
        // input row that holds a separator, the user's own avatar and the tappable input label.
        Container chatPanel = new Container(new BorderLayout());

        Container headerPanel = new Container();
        headerPanel.setColor(0, AppResources.colorPrimary);

        Container inputPanel = new Container(new BorderLayout());

        // The avatar is the home panel's profile avatar, scaled to 16 by 16.
        this.avatar = new ImageComponent(ImageScaler.scaleTo(app.getHomePanel().profileItem.getAvatar(), 16, 16));
        this.avatar.setFocusable(false);

        // inputField holds the typed text and is not focusable; the visible, focusable element is
        // inputBox.
        this.inputField = InputField.create(AppResources.textLines[159], 0, true);
        InputField.setAlignment(4);
        inputField.setColor(0, AppResources.colorPrimary);
        inputField.setFocusable(false);
        // The capacity of 160 matches the TextBox created in onAction, so text copied between them
        // fits.
        inputField.setCapacity(160);

        this.inputBox = new LabelItem("", Graphics.LEFT);
        // The empty label tagged 'input' is the tap target; its taps reach onAction with no
        // command.
        this.inputBox.tag = "input";
        this.inputBox.setBorder(new BevelBorder(1, 0xffffff, 0x000000));
        inputBox.setColor(0, AppResources.colorPrimary);
        inputBox.setFocusable(true);
        inputBox.setActionListener(this);

        inputPanel.add(AppController.createSeparator(), -2);
        inputPanel.add(this.avatar, -4);
        inputPanel.add(this.inputBox, -1);
        inputPanel.setFocusable(true);
        inputPanel.layout();

        // Messages are appended to headerPanel, which becomes the chat's contentPanel; scrollArea
        // scrolls it.
        ScrollableContainer scrollArea = new ScrollableContainer(headerPanel);
        scrollArea.setColor(0, AppResources.colorPrimary);
		
		AdInfo ad;
		// An ad is shown only when the midlet's chatAd has a non-empty link. The message area and
		// the input row are then grouped in chatArea, so the ad can take the slot the input row
		// uses otherwise.
		if((ad = ((praaat)app.getMidlet()).chatAd).getLink().length() > 0){
			Container chatArea;
			chatArea = new Container(new BorderLayout());
			chatArea.add(scrollArea, -1);
			chatArea.add(inputPanel, 0);
			chatArea.layout();
			chatPanel.add(chatArea, -1);
			// Type 1 shows the ad as text and any other type shows its image. In both cases the
			// widget's tag holds the link that onAction opens.
			if (ad.getType() == 1) {
				this.adLinkItem = new LabelBox(ad.getText(), Graphics.LEFT);
				adLinkItem.tag = ad.getLink();
				adLinkItem.setColor(0, AppResources.colorPrimary);
				adLinkItem.setActionListener(this);
				adLinkItem.layout();
			
				chatPanel.add(this.adLinkItem, 0);
			} else {
				this.adImageItem = new ImageComponent(ad.getImage());
				adImageItem.tag = ad.getLink();
				adImageItem.setColor(0, AppResources.colorPrimary);
				adImageItem.setActionListener(this);
			
				chatPanel.add(this.adImageItem, 0);
			}
		} else {
			chatPanel.add(scrollArea, -1);
			chatPanel.add(inputPanel, 0);
		}
		
        chatPanel.layout();

        // ContactEntry bundles the widgets that showMessage, selectChat and sendInput need later:
        // container, scrollable, contentPanel, inputPanel and input, plus the photo.
        ContactEntry chat = new ContactEntry(
            address, chatPanel,
            scrollArea, headerPanel,
            inputPanel, this.inputField,
            photo, true);
        // The address goes into chatNames at the same index as the entry in chats, and the tab is
        // added next, keeping all three aligned.
        this.chats.addElement(chat);
        this.chatNames.addElement(address);

        tabs.addTab(chatPanel, shortened);
        tabs.invalidate();
        // The new chat is last, so its index is size - 1, which is also the value returned.
        selectChat(chats.size() - 1);

        // Room addresses contain '@conference' and get the room menu (0); any other address gets
        // the direct-chat menu (1).
        if (address.indexOf("@conference") < 0)
            updateMenu(1);
        else
            updateMenu(0);

        return this.chats.size() - 1;
    }

    /**
     * Renders one message into the chat for address, creating the chat first if needed. The order
     * is: sender heading, smileys and text, any <image>, <photo/>, <dice> or <card> markup, then
     * the leftover text. Finally the home panel's chat list is updated, marked incoming unless
     * nick is the current user. A null message only opens the chat.
     */
    public final void showMessage(String address, ChatMessage message, Image photo, String nick) {
        int index = indexOfChat(address);
        if (index < 0) {
            index = addChat(address, photo);
        }
        // nothing more to show without a message
        if (message == null)
            return;

        ContactEntry chat = (ContactEntry) this.chats.elementAt(index);

        // The labelled block lets a filtered message skip all rendering with break render, while
        // the home chat list below is still updated.
        render: {
        Container component = null;
        // In rooms the heading uses nick. The current user's nick gets one colour and any other
        // nick another, and bodies from other members that start with '!' are not rendered.
        if ((message.from.indexOf("@conference") >= 0)) {
            if (nick.equalsIgnoreCase(AppState.currentUser.getBareName())) {
                component = new LabelItem(shortenJid(nick) + ":", Graphics.LEFT);
                component.setColor(6, 0x3399);
            }else{
				// bot commands from other room members are not shown
				if (message.body.substring(0, 1).equalsIgnoreCase("!"))
					break render;
				
				component = new LabelItem(shortenJid(nick) + ":", Graphics.LEFT);
				component.setColor(6, 0xff9900);
			}
        } else {
            // In a direct chat, a sender equal to the chat address is the partner and is labelled
            // with the part before '@'. Any other sender, such as the profile name that sendInput
            // passes, is labelled as given.
            if (message.from.equalsIgnoreCase(chat.email)) {
                String nameSend = message.from.substring(0, message.from.indexOf("@"));
                component = new LabelItem(shortenJid(nameSend) + ":", Graphics.LEFT);
                component.setColor(6, 0xff9900);
            } else {
                component = new LabelItem(shortenJid(message.from) + ":", Graphics.LEFT);
                component.setColor(6, 0x3399);
            }
        }
        component.setFocusable(false);
        // The heading is added only when the sender differs from chat.lastSender, so consecutive
        // messages from one sender share a single heading. Rooms track the nick and direct chats
        // track the from address.
        if (message.from.indexOf("@conference") >= 0) {
            if (!nick.equalsIgnoreCase(chat.lastSender)) {
                chat.contentPanel.add(component);
                chat.lastSender = nick;
            }
        } else {
            if (!message.from.equalsIgnoreCase(chat.lastSender)) {
                chat.contentPanel.add(component);
                chat.lastSender = message.from;
            }
        }
        Container messagePanelSmile = null;
        ImageComponent smiley = null;
        // substringCounter stays 0. In the loop below, the first branch therefore handles a token
        // at the very start of text and the second handles a token that follows some text.
        int substringCounter = 0;
        int smileyIndex = -1, smileyLength = 0;
        Image smileyImage = null;
        String text = null;

        // Room messages containing 'This room' are blanked, so only their heading is shown.
        if ((message.from.indexOf("@conference") >= 0) &&
            message.body.indexOf("This room") >= 0) {
            message.body = "";
        }

        text = message.body;

        // find positions ot smiles
        if (text.indexOf(":)") >= 0) {
            // The first pass looks for ':)' and the ':smileNN:' tokens. From smile02 on, a token
            // replaces the current match only when it starts earlier or nothing has matched yet.
            // smileyLength is the token length used to cut the token off: 2 for ':)' and 9 for
            // ':smileNN:'.
            smileyIndex = text.indexOf(":)");
            smileyImage = this.app.iconSheet.getTile(14);
            smileyLength = 2;
        }
        if (text.indexOf(":smile01:") >= 0) {
            smileyIndex = text.indexOf(":smile01:");
            smileyImage = this.app.iconSheet.getTile(14);
            smileyLength = 9;
        }
        if (text.indexOf(":smile02:") >= 0) {
            if (smileyIndex > text.indexOf(":smile02:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile02:");
                smileyImage = this.app.iconSheet.getTile(15);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile03:") >= 0) {
            if (smileyIndex > text.indexOf(":smile03:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile03:");
                smileyImage = this.app.iconSheet.getTile(16);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile04:") >= 0) {
            if (smileyIndex > text.indexOf(":smile04:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile04:");
                smileyImage = this.app.iconSheet.getTile(17);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile05:") >= 0) {
            if (smileyIndex > text.indexOf(":smile05:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile05:");
                smileyImage = this.app.iconSheet.getTile(18);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile06:") >= 0) {
            if (smileyIndex > text.indexOf(":smile06:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile06:");
                smileyImage = this.app.iconSheet.getTile(19);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile07:") >= 0) {
            if (smileyIndex > text.indexOf(":smile07:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile07:");
                smileyImage = this.app.iconSheet.getTile(21);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile08:") >= 0) {
            if (smileyIndex > text.indexOf(":smile08:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile08:");
                smileyImage = this.app.iconSheet.getTile(22);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile09:") >= 0) {
            if (smileyIndex > text.indexOf(":smile09:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile09:");
                smileyImage = this.app.iconSheet.getTile(23);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile10:") >= 0) {
            if (smileyIndex > text.indexOf(":smile10:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile10:");
                smileyImage = this.app.iconSheet.getTile(24);
                smileyLength = 9;
            }
        }
        if (text.indexOf(":smile11:") >= 0) {
            if (smileyIndex > text.indexOf(":smile11:") ||
                smileyIndex == -1) {
                smileyIndex = text.indexOf(":smile11:");
                smileyImage = this.app.iconSheet.getTile(25);
                smileyLength = 9;
            }
        }
        // Consumes text one smiley at a time. For 'hi :smile02: yo' the match is at 3, so a
        // LabelBox 'hi ' and the smiley panel are added and text becomes ' yo'. The rescan finds
        // nothing and the loop ends; ' yo' is added later as the final label.
        while (smileyIndex >= 0) {
            // Token at the start: only the smiley panel is added, then text is cut just after the
            // token.
            if (smileyIndex == substringCounter) {
                smiley = new ImageComponent(smileyImage);
                smiley.setFocusable(false);
                smiley.setColor(7, -1);

                messagePanelSmile = new Container(new BorderLayout());
                messagePanelSmile.add(smiley, -4);

                messagePanelSmile.setFocusable(true);
                messagePanelSmile.layout();
                chat.contentPanel.add(messagePanelSmile);
                // substring back of array
                text = text.substring(smileyIndex + smileyLength);
            } else if (smileyIndex > substringCounter) {
                // The text before the token becomes its own label.
                Container messagePanel = new LabelBox(text.substring(0, smileyIndex));
                messagePanel.layout();

                // That label is skipped for the current user's own room messages; it is added for
                // direct chats and for other room members.
                if ((message.from.indexOf("@conference") < 0) ||
                    (!nick.equalsIgnoreCase(AppState.currentUser.getBareName())))
                    chat.contentPanel.add(messagePanel);

                smiley = new ImageComponent(smileyImage);
                smiley.setFocusable(false);
                smiley.setColor(7, -1);

                messagePanelSmile = new Container(new BorderLayout());
                messagePanelSmile.setColor(7, -1);
                messagePanelSmile.add(smiley, -4);

                messagePanelSmile.setFocusable(true);
                messagePanelSmile.layout();
                chat.contentPanel.add(messagePanelSmile);
                // substring back of array
                text = text.substring(smileyIndex + smileyLength);
            }
            // Reset, so the loop ends unless the rescan finds another token.
            smileyIndex = -1;

            // while any text remains
            if (text.length() > 0) {
                // find positions ot smiles
                if (text.indexOf(":smile01:") >= 0) {
                    // The rescan looks only for the ':smileNN:' forms, using the same
                    // earlier-match rule, and runs only while some text is left.
                    smileyIndex = text.indexOf(":smile01:");
                    smileyImage = this.app.iconSheet.getTile(14);
                    smileyLength = 9;
                }
                if (text.indexOf(":smile02:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile02:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile02:");
                        smileyImage = this.app.iconSheet.getTile(15);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile03:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile03:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile03:");
                        smileyImage = this.app.iconSheet.getTile(16);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile04:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile04:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile04:");
                        smileyImage = this.app.iconSheet.getTile(17);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile05:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile05:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile05:");
                        smileyImage = this.app.iconSheet.getTile(18);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile06:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile06:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile06:");
                        smileyImage = this.app.iconSheet.getTile(19);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile07:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile07:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile07:");
                        smileyImage = this.app.iconSheet.getTile(21);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile08:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile08:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile08:");
                        smileyImage = this.app.iconSheet.getTile(22);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile09:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile09:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile09:");
                        smileyImage = this.app.iconSheet.getTile(23);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile10:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile10:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile10:");
                        smileyImage = this.app.iconSheet.getTile(24);
                        smileyLength = 9;
                    }
                }
                if (text.indexOf(":smile11:") >= 0) {
                    if (smileyIndex > text.indexOf(":smile11:") ||
                        smileyIndex == -1) {
                        smileyIndex = text.indexOf(":smile11:");
                        smileyImage = this.app.iconSheet.getTile(25);
                        smileyLength = 9;
                    }
                }
            }
        }
        // find "<image>" in the array
        if (text.indexOf("<image>") >= 0) {
            // Loads an image from the address between <image> and </image> (7 is the length of
            // '<image>'), scales it to 140 by 140 and shows it instead of the text. Any failure is
            // caught: a non-http address, a missing closing tag, or a connection or decoding
            // error. text then stays as it was and is shown as plain text.
            StreamConnection streamConnection = null;
            InputStream inputStream = null;
            try {
                String imageUrl = text.substring(text.indexOf("<image>") + 7,
                    text.indexOf("</image>"));
                // Only http and https addresses are opened; any other address throws straight into
                // the catch.
                if (!isHttpUrl(imageUrl)) {
                    throw new java.io.IOException();
                }
                streamConnection = (StreamConnection)
                    Connector.open(imageUrl, Connector.READ);
                inputStream = streamConnection.openInputStream();

                Image image = ImageScaler.scaleTo(AppResources.imageFromStream(inputStream), 140, 140);

                ImageComponent imageItem = new ImageComponent(image);
                imageItem.setFocusable(false);

                messagePanelSmile = new Container(new BorderLayout());
                messagePanelSmile.setColor(7, -1);
                messagePanelSmile.add(imageItem, -4);

                messagePanelSmile.setFocusable(true);
                messagePanelSmile.layout();
                chat.contentPanel.add(messagePanelSmile);
                // empty string message
                text = "";

            } catch (Exception io) {
            } finally {
                // The stream and the connection are closed on every path, failure included, each
                // only if it was opened.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (streamConnection != null) {
                        streamConnection.close();
                    }
                } catch (java.io.IOException io) {
                }
            }

        }
        // A '<photo/>' marker shows the home panel's iconImage rather than anything carried in the
        // message, and clears the text.
        if (text.indexOf("<photo/>") >= 0) {
            Image image = this.app.getHomePanel().iconImage;

            ImageComponent photoItem = new ImageComponent(image);
            photoItem.setFocusable(false);

            messagePanelSmile = new Container(new BorderLayout());
            messagePanelSmile.add(photoItem, -4);

            messagePanelSmile.setFocusable(true);
            messagePanelSmile.layout();
            chat.contentPanel.add(messagePanelSmile);
            // empty string message
            text = "";
        }
        
        // Dice markup 'before<dice>digits</dice>after' shows before as a label, followed by one
        // tile per digit. text keeps only what follows the closing tag; 6 and 7 are the lengths of
        // the two tags.
        if (text.indexOf("<dice>") >= 0) {
            try {
                // image of dice
                String before = text.substring(0, text.indexOf("<dice>"));
                String dice = text.substring(text.indexOf("<dice>") + 6,
                    text.indexOf("</dice>"));

                text = text.substring(text.indexOf("</dice>") + 7,
                    text.length());

                Container imageContainer = new Container();
                imageContainer.add(new LabelItem(before, Graphics.LEFT));

                messagePanelSmile = new Container(new GridLayout(false, 7, 1));
                messagePanelSmile.setColor(7, -1);

                for (int i = 0; i < dice.length(); i++) {
                    char ch = dice.charAt(i);
                    // Each character must be a digit. Integer.parseInt throws on anything else,
                    // and the catch drops the whole block after text has already been cut to the
                    // part after </dice>.
                    int diceNumber = Integer.parseInt("" + ch);
                    // Digits 1 to 6 map to tiles 28 to 33, and 0, 7, 8 or 9 become 7, which is
                    // tile 34. For example, '35' gives tiles 30 and 32.
                    if ((diceNumber <= 0) ||
                        (diceNumber > 6)) {
                        diceNumber = 7;
                    }
                    Image icon = this.app.iconSheet.getTile(diceNumber + 27);
                    ImageComponent imageComponent = new ImageComponent(icon);
                    imageComponent.setFocusable(false);
                    messagePanelSmile.add(imageComponent);
                }

                messagePanelSmile.setFocusable(false);
                messagePanelSmile.layout();

                imageContainer.add(messagePanelSmile);
                imageContainer.layout();
                chat.contentPanel.add(imageContainer);
            } catch (Exception ex) {
            }
        }
        // Card markup works like dice, but each card takes two characters: a rank character
        // followed by a suit character.
        if (text.indexOf("<card>") >= 0) {
            try {
                // images of cards
                String before = text.substring(0, text.indexOf("<card>"));
                String cards = text.substring(text.indexOf("<card>") + 6,
                    text.indexOf("</card>"));

                text = text.substring(text.indexOf("</card>") + 7,
                    text.length());

                Container imageContainer = new Container();
                imageContainer.add(new LabelItem(before, Graphics.LEFT));

                messagePanelSmile = new Container(new GridLayout(false, 7, 1));
                messagePanelSmile.setColor(7, -1);

                for (int i = 0; i < cards.length(); i++) {
                    char ch = cards.charAt(i);
                    int rank = 0;
                    // Ranks '2' to '9' map to 2 to 9 and 'a' to 'f' map to 10 to 15; any other
                    // character counts as 15.
                    switch (ch) {
                        case '2':
                            rank = 2;
                            break;
                        case '3':
                            rank = 3;
                            break;
                        case '4':
                            rank = 4;
                            break;
                        case '5':
                            rank = 5;
                            break;
                        case '6':
                            rank = 6;
                            break;
                        case '7':
                            rank = 7;
                            break;
                        case '8':
                            rank = 8;
                            break;
                        case '9':
                            rank = 9;
                            break;
                        case 'a':
                            rank = 10;
                            break;
                        case 'b':
                            rank = 11;
                            break;
                        case 'c':
                            rank = 12;
                            break;
                        case 'd':
                            rank = 13;
                            break;
                        case 'e':
                            rank = 14;
                            break;
                        case 'f':
                            rank = 15;
                            break;
                        default:
                            rank = 15;
                    }
                    // The suit is the next character: '1' to '4' give 0 to 3, and anything else
                    // leaves 0. An odd number of characters makes charAt throw, and the catch
                    // drops the block.
                    ch = cards.charAt(++i);
                    int suit = 0;
                    switch (ch) {
                        case '1':
                            suit = 0;
                            break;
                        case '2':
                            suit = 1;
                            break;
                        case '3':
                            suit = 2;
                            break;
                        case '4':
                            suit = 3;
                            break;
                    }
                    // Tile = suit * 14 + rank + 33. For '<card>a2e4</card>', 'a2' is rank 10, suit
                    // 1, giving tile 14 + 43 = 57; 'e4' is rank 14, suit 3, giving tile 42 + 47 =
                    // 89.
                    Image icon = this.app.iconSheet.getTile((suit * 14) + (rank + 33));
                    ImageComponent imageComponent = new ImageComponent(icon);
                    imageComponent.setFocusable(false);
                    messagePanelSmile.add(imageComponent);
                }

                messagePanelSmile.setFocusable(false);
                messagePanelSmile.layout();

                imageContainer.add(messagePanelSmile);
                imageContainer.layout();
                chat.contentPanel.add(imageContainer);
            } catch (Exception ex) {
            }
        }

        // Whatever text remains after the markup steps becomes the last label, added only when it
        // is non-empty.
        Container messagePanel = new LabelBox(text);
        messagePanel.layout();

        if (text.length() > 0)
            chat.contentPanel.add(messagePanel);

        // Layout runs after all additions, so the new widgets have positions before focus moves to
        // them.
        chat.contentPanel.layout();
        chat.contentPanel.invalidate();

        chat.lastMessage = message;
        // Focus passes from the chat container to the scrollable, then to contentPanel, then to
        // the newest widget: the text label if one was added, otherwise the last image panel. This
        // brings the end of the conversation into view.
        chat.container.setFocus(chat.scrollable);
        chat.scrollable.setFocus(chat.contentPanel);

        if (text.length() > 0) {
            chat.contentPanel.setFocus(messagePanel);
        } else {
            chat.contentPanel.setFocus(messagePanelSmile);
        }
        // Re-selecting the current tab returns focus to its input row; a message for a background
        // chat does not switch tabs.
        selectChat(tabs.getSelectedIndex());
        }

        // nick may be null for direct messages. The empty string never equals the user's name, so
        // such messages count as incoming.
        if (nick == null)
            nick = "";

        if (nick.equalsIgnoreCase(AppState.currentUser.getBareName()))
            updateHomeChats(false);
        else
            updateHomeChats(true);
    }

    /**
     * Passes the whole chats vector to the home panel. incoming is false for the user's own
     * messages and for closed chats.
     */
    private void updateHomeChats(boolean incoming) {
        this.app.getHomePanel().updateChats(chats, incoming);
    }

    /**
     * Selects the tab and moves focus to that chat's input row, so the next key press goes to the
     * input.
     */
    private void selectChat(int index) {
        this.tabs.selectTab(index);

        ContactEntry chat = (ContactEntry) this.chats.elementAt(index);
        chat.container.setFocus(chat.inputPanel);
        chat.inputPanel.requestFocus();
    }

    /**
     * Exact, case-sensitive match through Vector.indexOf; returns -1 when the address has no chat.
     */
    private int indexOfChat(String name) {
        return this.chatNames.indexOf(name);
    }

    /**
     * The index must lie inside chatNames. Callers pass the selected tab index, which is valid
     * while tabs and chatNames stay aligned.
     */
    private String chatNameAt(int index) {
        return (String) this.chatNames.elementAt(index);
    }

    /**
     * Appends text to the selected chat's input and to the open TextBox, so the two stay equal.
     * The call is ignored while that chat's contentPanel is laying out.
     */
    public final void appendInput(String message) {
        int index = this.tabs.getSelectedIndex();
        ContactEntry chat = (ContactEntry) this.chats.elementAt(index);
        if (!chat.contentPanel.isLayingOut()) {
            chat.input.setText(chat.input.getText() + message);
            this.textBox.setString(this.textBox.getString() + message);
        }
    }

    /*
    * @param name The jid of the user or group that we want to shorten.
    *
    * @return A shortened version of the JID of user or group.
    *
    */
    private static String shortenJid(String name) {

        // The name is too short for shoertening
        if (name.length() < 4) {
            return name;
        } else {

            // Shorten phone numbers
            int n;
            // Counts the leading digits; n reaches the length only when every character is a
            // digit.
            for (n = 0; n < name.length(); n++) {
                if (name.charAt(n) < '0' || name.charAt(n) > '9') {
                    break;
                }
            }
            // An all-digit name keeps all but its last three characters, which become 'xxx':
            // '60123456789' becomes '60123456xxx'. A name containing any other character is
            // returned unchanged.
            if (n >= name.length()) {
                // Mask the last three digits
                name = name.substring(0, name.length() - 3) + "xxx";
            }

            // Return shortened name
            return name;
        }
    }

    // Images in messages are only fetched over http or https
    private static boolean isHttpUrl(String url) {
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    // Escapes text placed into an XML stanza
    private static String escapeXml(String text) {
        // Replaces the five XML special characters with entities and copies the rest: 'a<b & c'
        // becomes 'a&lt;b &amp; c'. An empty string gives an empty result.
        StringBuffer escaped = new StringBuffer();
        for (int n = 0; n < text.length(); n++) {
            char ch = text.charAt(n);
            if (ch == '&') {
                escaped.append("&amp;");
            } else if (ch == '<') {
                escaped.append("&lt;");
            } else if (ch == '>') {
                escaped.append("&gt;");
            } else if (ch == '\'') {
                escaped.append("&apos;");
            } else if (ch == '"') {
                escaped.append("&quot;");
            } else {
                escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    /**
     * Sends the selected chat's input; empty input does nothing. Direct chats echo the text
     * locally and then send it. Room input starting with '/bot' or '!' goes only to the gamebot
     * address and returns early, and other room input is sent to the room without a local echo
     * here.
     */
    private void sendInput(int index, ContactEntry chat) {
        if (chat.input.getText().length() > 0) {
        
	    // Direct chats show the message at once, with the profile name as sender and the user's
	    // bare name as nick, so it counts as outgoing.
	    if (chatNameAt(index).indexOf("@conference") < 0)			
	        showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), chat.input.getText(), ""), chat.icon, AppState.currentUser.getBareName());
            else {
		// send all /bot commands to gamebot
		if ((chat.input.getText().length() >= 4) && (chat.input.getText().substring(0, 4).equalsIgnoreCase("/bot"))) {
	        	// The gamebot body is the command, the room name (the address part before
	        	// '@conference') and the country code, separated by tabs. The first five
	        	// characters are replaced by '/bot ': '/bot dice' sends '/bot dice', and a bare
	        	// '/bot' sends '/bot ' with nothing after it.
	        	AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" + 
				"/bot " + escapeXml(chat.input.getText().substring(Math.min(5, chat.input.getText().length()), chat.input.getText().length())) + "\t" +
		        	chatNameAt(index).substring(0, chatNameAt(index).indexOf("@conference")) + "\t" +
	        		app.getHomePanel().countryCode + "</body></message>");
            		showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), chat.input.getText(), ""), chat.icon, AppState.currentUser.getBareName());
			
		            	// Clearing and returning keeps the command from also going to the room
		            	// through app.sendMessage.
		            	chat.input.setText("");
	        		return;
		}
	
		// or all '!' commands to gamebot
		if (chat.input.getText().charAt(0) == '!') {
	        	// '!' commands go to gamebot whole and escaped, with the same room and country
	        	// fields.
	        	AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" + 
				escapeXml(chat.input.getText()) + "\t" +
		    		chatNameAt(index).substring(0, chatNameAt(index).indexOf("@conference")) + "\t" +
				app.getHomePanel().countryCode + "</body></message>");
            		showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), chat.input.getText(), ""), chat.icon, AppState.currentUser.getBareName());
		            	chat.input.setText("");
		
				return;
			}
            }
            // Normal sends go through the controller; the input and the visible label are then
            // cleared.
            app.sendMessage(chatNameAt(index), chat.input.getText());
            chat.input.setText("");
            inputBox.setValue("");
	    // After each normal send, a logging request carrying the user id and the country code is
	    // sent over HTTP.
	    HttpRequest req = new HttpRequest(app,"http://www.chatservice.example/mobile_service/api.php?m=chatroom&c=do_send_message_log&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&lang_code=id_ID&usr_id="+app.getHomePanel().userId+"&country_code="+app.getHomePanel().countryCode+"&version=4.2");
	    req.send();
        }
    }

    /**
     * Handles taps, which have no command, and menu commands. A tap on the ad opens its link and a
     * tap on the input label opens the full-screen editor. Every other tap path then tries to send
     * the selected chat's pending input.
     */
    public final void onAction(ActionEvent event) {
        if (event.command == null) {
	    if(event.source == this.adLinkItem ||event.source == this.adImageItem){
		// The tag set in addChat holds the ad link.
		this.app.runInBackground(event.source.tag);
		return;
	    }
            // A source whose string form is empty is taken as the input label. It becomes
            // inputBox, and a new TextBox with the clear, send and exit commands replaces the
            // display, with this screen as its listener.
            if (event.source.toString().length() == 0) {
                this.inputBox = (LabelItem) event.source;
                this.textBox = new javax.microedition.lcdui.TextBox(AppResources.textLines[159], "", 160, 0);
                this.textBox.addCommand(clearCmd);
                this.textBox.addCommand(sendCmd);
                this.textBox.addCommand(exitCmd);
                this.textBox.setCommandListener(this);
                ((praaat) app.getMidlet()).getDisplay().setCurrent(this.textBox);
            }

            // Sending is skipped while the chat is laying out, and sendInput itself ignores empty
            // input.
            int index = this.tabs.getSelectedIndex();

            ContactEntry chat = (ContactEntry) this.chats.elementAt(index);
            if (!chat.contentPanel.isLayingOut()) {
                sendInput(index, chat);
            }
            return;
        }

        // was any option selected?
        if ((event.source != null ||
            event.source.toString().length() == 0) &&
            event.source.toString().length() > 0) {

            // Menu commands are compared by reference with the fields above; only the branch for
            // the matching command runs.
            if (event.command == this.backItem) {
                this.app.showScreen(0, true);
                return;
            } else
                // close chat
                if (event.command == this.closeChatItem) {
                    // The unavailable presence goes out before closeChat removes the entry,
                    // because the address is read by index from chatNames.
                    int index = this.tabs.getSelectedIndex();
                    AppState.writer.send("<presence from='" + AppState.currentUser.getFullAddress() + "' to='" + chatNameAt(index) + "' type='unavailable'/>");
                    closeChat(this.tabs.getSelectedIndex());
                    app.showHomeInstantly(0);
                    app.getRoomList();
                    return;
                } else
                    if (event.command == this.inviteItem) {
                        // Direct chats get an alert; rooms open a text input for the room address.
                        int index = this.tabs.getSelectedIndex();
                        if (chatNameAt(index).indexOf("@conference") < 0) {
                            new Alert(true, AppResources.textLines[8], AppResources.textLines[24], this, this, 2, this.app);
                        } else {
                            new TextInputScreen(true, AppResources.textLines[8], this, this,
                                this.app, this.chatNameAt(index));
                        }
                    } else
                        if (event.command == this.browseRoomsItem) {
                            int index = this.tabs.getSelectedIndex();
                            // Asks the selected chat's address for its items with a disco#items
                            // query, id 'rooms1'.
                            AppState.writer.send("<iq from='" + AppState.currentUser.getFullAddress() + "'"
                                + " id='rooms1' to='" + chatNameAt(index) + "'"
                                + " type='get'><query xmlns='http://jabber.org/protocol/disco#items'/></iq>");
                        } else
                            if (event.command == this.sendPhotoItem) {
                                // Photos are sent only in direct chats whose address contains none
                                // of '@conference' or the other listed domain markers. Rooms and
                                // those other addresses get an alert whose text depends on whether
                                // the chat is a room.
                                int index = this.tabs.getSelectedIndex();

                                // video capture only for direct chats of this server
                                if (chatNameAt(index).indexOf("@conference") < 0 &&
                                    chatNameAt(index).indexOf("@aim") < 0 &&
                                    chatNameAt(index).indexOf("@msn") < 0 &&
                                    chatNameAt(index).indexOf("@yahoo") < 0 &&
                                    chatNameAt(index).indexOf("@gtalk") < 0) {

                                    // The camera preview opens only when the system property
                                    // supports.video.capture is 'true'; otherwise nothing happens.
                                    String type = System.getProperty("supports.video.capture");
                                    if ("true".equals(type)) {
                                        // The avatar screen gets mode 1 and the recipient before
                                        // the preview starts, so the captured photo is addressed
                                        // to this chat.
                                        avatarScreen.setMode(1);
                                        avatarScreen.setRecipient(chatNameAt(index));

                                        CameraCanvas videoPreview = new CameraCanvas(this.app, this.avatarScreen);
                                        ((praaat) app.getMidlet()).getDisplay().setCurrent(videoPreview);
                                        videoPreview.startPreview();
                                    }
                                } else {
                                    if (chatNameAt(index).indexOf("@conference") >= 0) {
                                        new Alert(true, AppResources.textLines[20], AppResources.textLines[27], this, this, 2, this.app);
                                    } else {
                                        new Alert(true, AppResources.textLines[20], AppResources.textLines[28], this, this, 2, this.app);
                                    }
                                }
                            } else
                                if (event.command == this.buzzItem) {
                                    // Buzzes through the controller with the value 1000.
                                    this.app.buzz(1000);
                                } else
                                    if (event.command == this.userProfileItem) {
                                        int index = this.tabs.getSelectedIndex();
                                        // Builds a profile address from the part of the chat
                                        // address before '@' and passes it to app.showError.
                                        this.app.showError("http://wap.chatservice.example/index.php?m=account&c=shw_profile&jclient=1&jc_uid=USER_ID&ref_from=updates&jc_session=SESSION_TOKEN&country_code=MY&lang_code=en&username=" + chatNameAt(index).substring(0, chatNameAt(index).indexOf("@")));
                                    } else
                                        if (event.command == this.startGameItem) {
                                            // Game commands send a fixed body to gamebot with the
                                            // room name and the country code, then echo it
                                            // locally. They need an '@conference' address. These
                                            // entries appear only in the type 0 menu, which
                                            // addChat and onEntryChanged build for room addresses.
                                            int index = this.tabs.getSelectedIndex();
                                            String body = "!start";
                                            AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                body + "\t" +
                                                this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                this.app.getHomePanel().countryCode + "</body></message>");
                                            // Echoed with a null photo; the chat already exists,
                                            // so addChat is not called.
                                            showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                        } else
                                            if (event.command == this.joinGameItem) {
                                                int index = this.tabs.getSelectedIndex();
                                                String body = "!j";
                                                AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                    body + "\t" +
                                                    this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                    this.app.getHomePanel().countryCode + "</body></message>");
                                                showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                            } else
                                                if (event.command == this.russianRouletteItem) {
                                                    // Same pattern as start game, with the body '/bot
                                                    // rr'.
                                                    int index = this.tabs.getSelectedIndex();
                                                    String body = "/bot rr";
                                                    AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                        body + "\t" +
                                                        this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                        this.app.getHomePanel().countryCode + "</body></message>");
                                                    showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                                } else
                                                    if (event.command == this.headOrTailItem) {
                                                        int index = this.tabs.getSelectedIndex();
                                                        String body = "/bot hot";
                                                        AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                            body + "\t" +
                                                            this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                            this.app.getHomePanel().countryCode + "</body></message>");
                                                        showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                                    } else
                                                        if (event.command == this.diceItem) {
                                                            // Same pattern, with '/bot dice'; the reply can then
                                                            // carry the <dice> markup that showMessage renders.
                                                            int index = this.tabs.getSelectedIndex();
                                                            String body = "/bot dice";
                                                            AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                                body + "\t" +
                                                                this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                                this.app.getHomePanel().countryCode + "</body></message>");
                                                            showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                                        } else
                                                            if (event.command == this.lowCardItem) {
                                                                // Same pattern, with '/bot lowcard'; card replies
                                                                // use the <card> markup handled in showMessage.
                                                                int index = this.tabs.getSelectedIndex();
                                                                String body = "/bot lowcard";
                                                                AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                                    body + "\t" +
                                                                    this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                                    this.app.getHomePanel().countryCode + "</body></message>");
                                                                showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                                            } else
                                                                if (event.command == this.rockPaperScissorsItem) {
                                                                    int index = this.tabs.getSelectedIndex();
                                                                    String body = "/bot rps";
                                                                    AppState.writer.send("<message type='chat' from = '" + AppState.currentUser.getFullAddress() + "' to ='gamebot@" + AppState.serverHost + "'><body>" +
                                                                        body + "\t" +
                                                                        this.chatNameAt(index).substring(0, this.chatNameAt(index).indexOf("@conference")) + "\t" +
                                                                        this.app.getHomePanel().countryCode + "</body></message>");
                                                                    showMessage(chatNameAt(index), new ChatMessage(app.getProfileName(), body, ""), null, AppState.currentUser.getBareName());
                                                                }
        }
    }

    /**
     * Removes the same index from tabs, chats and chatNames, keeping them aligned, then refreshes
     * the home list as not incoming.
     */
    private void closeChat(int index) {
        this.tabs.removeTab(index);
        this.chats.removeElementAt(index);
        this.chatNames.removeElementAt(index);
        updateHomeChats(false);
    }

    /**
     * Method implementing the EntryListener interface
     *
     * @param entry The menu entry that the user selected.
     */
    public final void onEntrySelected(MenuEntry entry) {
    }

    /**
     * Method implementing the EntryListener interface
     *
     * @param entry The menu entry that the user changed.
     */
    public final void onEntryChanged(MenuEntry entry) {

        // rebuild the menu for the selected chat
        int index = this.tabs.getSelectedIndex();

        // Menu type by address: rooms get 0, direct chats on AppState.serverHost get 1, and any
        // other address gets 2, which offers only photo and close.
        if (chatNameAt(index).indexOf("@conference") < 0) {
            if (chatNameAt(index).indexOf(AppState.serverHost) < 0)
                updateMenu(2);
            else
                updateMenu(1);
        } else updateMenu(0);
    }

    /**
     * Handles the TextBox commands; the screen manager is refreshed first for every command.
     */
    public final void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
        app.getScreenManager().refresh();
        if (command == clearCmd) {
            textBox.setString("");
            return;
        } else if (command == sendCmd) {
            int index = tabs.getSelectedIndex();
            ContactEntry chat = (ContactEntry) this.chats.elementAt(index);
            // Send copies the editor text into the chat input before sendInput reads it; sendInput
            // is skipped while the chat is laying out.
            chat.input.setText(this.textBox.getString());
            chat.input.removeAll();
            if (!chat.contentPanel.isLayingOut()) {
                sendInput(index, chat);
            }
            return;
        } else if (command == exitCmd) {
            // Exit asks for confirmation in a dialog, with this screen as its listener.
            new ConfirmDialog(true, AppResources.textLines[17], this, this, app);
        }
    }
}
