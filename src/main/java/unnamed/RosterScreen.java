package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A chat room's guest list (Browse Rooms): one row per guest, the user's own name in red, with
 * Remove Friend and Chat in the options menu.
 */
public final class RosterScreen extends BaseForm implements ActionListener {
    private AppController controller;

	/**
	 * Labels are indexes into AppResources.textLines, so reordering that table changes these
	 * captions.
	 */
	private MenuCommand backButton = new MenuCommand(AppResources.textLines[169]);

	private MenuCommand contactMenu = new MenuCommand(AppResources.textLines[153]);

	private MenuCommand removeButton = new MenuCommand(AppResources.textLines[37]);

	private MenuCommand openChatButton = new MenuCommand(AppResources.textLines[38]);


	private Container contactList;

	private Vector contacts = new Vector();

    /**
     * Stacks logo, user label, status bar and the scrolling contact list. The list has weight 100,
     * so it takes the remaining height.
     */
    public RosterScreen(AppController controller) {
        this.controller = controller;
		Container verticalContainer = getRootContainer();
		verticalContainer.setPreferredSize(0, 0);
		verticalContainer.setColor(7, 0x00FFFFFF);
                
		
		
		final ImageScaler scaler = new ImageScaler(controller);
        // The logo is scaled to the screen before it is wrapped.
        Image resizedLogo = scaler.scaleToScreen(controller.logo);
        Container logo = new ImageComponent(resizedLogo);
		logo.setColor(7, 0x00FFFFFF);
		logo.setFocusable(false);



		LabelItem userLabel = new LabelItem(AppResources.textLines[39] + " : ", Graphics.LEFT);
		userLabel.setFocusable(false);

		StatusBar statusBar = new StatusBar(1);
		statusBar.setFocusable(false);
		statusBar.setColor(6, 0xCCCCCC);
		this.contactList = new Container();
               
		// contactList is wrapped once here; setContacts refills it in place, so the scroll pane is
		// not rebuilt.
		Container listContainer = new Container();
		listContainer.add(this.contactList);
		listContainer.layout();

		ScrollableContainer scrollPane = new ScrollableContainer(listContainer);
		scrollPane.layout();  
                
                // add all components:
		verticalContainer.add(logo);
		verticalContainer.add(userLabel);
		verticalContainer.add(statusBar);
		verticalContainer.add(scrollPane, 100);
		verticalContainer.layout();

		// The left command opens a menu holding remove and open chat; the right command is back.
		AppScreen screen = new MenuBar();
                // create menu:
		this.contactMenu.addCommand(this.removeButton);
                this.contactMenu.addCommand(this.openChatButton);

		// add all components to the screen:
		screen.setLeftCommand(this.contactMenu);
		screen.setRightCommand(this.backButton);
		screen.setColor(10, AppResources.colorAccent);
		screen.setColor(11, AppResources.colorAccent);
		screen.setColor(12, AppResources.colorPrimary);
		screen.setColor(14, AppResources.colorSecondary);

                setMenu(screen);
                setActionListener(this);
	}

   
    /**
     * Refills the list with one label per contact's toString(). The entry equal to the current
     * user's bare name, ignoring case, gets its colour 3 set to red.
     */
    public final void setContacts(final Vector contacts) {
		this.contactList.removeAll();
                this.contactList.setColor(0, AppResources.colorPrimary);
                int i = 0;
		for (i = 0; i < contacts.size(); i++) {
                LabelItem item = new LabelItem(contacts.elementAt(i).toString(), Graphics.LEFT);
                item.setColor(0, AppResources.colorPrimary);
                // highlight the current user
                if(contacts.elementAt(i).toString().equalsIgnoreCase(AppState.currentUser.getBareName())){     
                item.setColor(3, 0xFF0000);                
                }
		this.contactList.add(item);
		}
		// An empty vector shows one unfocusable placeholder instead.
		if (contacts.size() <= 0) {
                        LabelItem item = new LabelItem(AppResources.textLines[40], Graphics.LEFT);
                        item.setFocusable(false);
			this.contactList.add(item);
		}
		this.contactList.layout();
		// Stored last; onAction checks its size, so the placeholder is never acted on.
		this.contacts = contacts;
		loaded = true;
	}

    /** Whether a list has been set; a loaded list is built again before the screen is shown. */
    public boolean loaded;

    public final void reload() {
        setContacts(contacts);
    }
    
            public final void onAction(final ActionEvent event) {
		if (event.command == this.backButton) {
                this.controller.showScreen(1, true);
                }else if (event.command == this.removeButton ) {
                    // Skipped for the current user. The target is the label text plus "@" and
                    // AppState.serverHost, sent to endSubscription, followed by an alert.
                    if (this.contacts.size() > 0) {
				LabelItem item = (LabelItem) this.contactList.getSelectedItem();
				if (!item.getText().equalsIgnoreCase(AppState.currentUser.getBareName())) {
					String jid = item.getText() + "@" + AppState.serverHost;
					this.controller.endSubscription(jid);
					new Alert(true, AppResources.textLines[101], AppResources.textLines[108], this, this, 2, this.controller);
				}
                    }
                }
                else if (event.command == this.openChatButton) {
                    if (this.contacts.size() > 0) {
                        LabelItem item = (LabelItem) this.contactList.getSelectedItem();
                        if (!item.getText().equalsIgnoreCase(AppState.currentUser.getBareName())) {
                            // Screen 1 of the screen manager must be a ChatListScreen, or the cast
                            // fails.
                            ChatListScreen chatListScreen = (ChatListScreen)this.controller.getScreenManager().getScreen(1);
                            chatListScreen.addChat(item.getText() + "@" + AppState.serverHost, null);
                            // Uses the same switch as the back button after the chat is added.
                            this.controller.showScreen(1, true);
                        }
                    }
                }

	}

  
}
