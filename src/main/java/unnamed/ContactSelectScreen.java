/*
 * Lists invite contacts as check boxes below a title, with a "Select All Contacts" box first. The
 * left command collects the checked contacts and hands them to an InvitePoster on a new thread,
 * while screen 9 shows a spinning loader; the right command returns to screen 0. setContacts must
 * run before the left command is used, because child k of contactList (k of 1 or more) stands for
 * contacts element k - 1. allSelected records the last select-all toggle, not what the boxes
 * currently show.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import midlet.praaat;

public final class ContactSelectScreen extends BaseForm implements ActionListener {
	private AppController owner;
	private CheckItem selectAllItem;
	private Container contactList;
	private boolean allSelected = false;
	private Vector contacts;
	/**
	 * Kept as a field so that onAction can recognize Back by reference; the left command is
	 * matched by its label text instead.
	 */
	private MenuCommand backCommand = new MenuCommand(AppResources.textLines[170]);

	public ContactSelectScreen(AppController owner) {
		this.owner = owner;
		Container container = getRootContainer();
		container.setPadding(0, 0);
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
		menuBar.setLeftCommand(new MenuCommand(AppResources.textLines[9]));
		menuBar.setRightCommand(backCommand);
		setMenu(menuBar);
		setActionListener(this);
	}

	public final void onAction(ActionEvent actionEvent) {
		// items[0] is the select-all box, so the contact loops below start at 1.
		Container[] items = contactList.getChildren();
		int count;
		if (actionEvent.command != null) {
			if (actionEvent.command == backCommand) {
				owner.showScreen(0, true);
			} else {
				// Matches the label that the left command was built with in the constructor.
				if (actionEvent.command.getLabel().equals(AppResources.textLines[9])) {
					count = 0;

					int index;
					CheckItem box;
					for (index = 1; index < items.length; ++index) {
						box = (CheckItem) items[index];
						if (box.isSelected()) {
							++count;
						}
					}

					// At least one checked contact (the select-all box not counted) is required;
					// otherwise an alert is shown and nothing is sent.
					if (count <= 0) {
						new Alert(true, AppResources.textLines[51], "You Have To Select At Least One Contact", this, this, 2, owner);
						return;
					}
					Vector selectedEmails = new Vector();
					// The first item is the "select all" entry
					for (index = 1; index < items.length; ++index) {
						box = (CheckItem) items[index];
						if (box.isSelected()) {
							// The offset skips the select-all box: if items[3] is checked,
							// contacts element 2 is added. The vector holds the contact objects
							// passed to setContacts.
							selectedEmails.addElement(contacts.elementAt(index - 1));
						}
					}

					InvitePoster invitePoster = new InvitePoster(owner, ((praaat) owner.getMidlet()).emailInvite, ((praaat) owner.getMidlet()).loading.getSpinner(),
							selectedEmails, "");
					// The loading screen is shown before the poster thread starts.
					owner.showScreen(9, false);
					Thread inviteThread = new Thread(invitePoster);
					inviteThread.start();
					((praaat) owner.getMidlet()).loading.getSpinner().startAnimation(-1, 12);
				}

			}
		} else if (actionEvent.command == null && actionEvent.source == selectAllItem) {
			int index;
			// The new state comes from allSelected rather than from the box's own state. The loops
			// start at 0, so the select-all box is set along with the contacts.
			if (allSelected) {
				for (index = 0; index < items.length; ++index) {
					CheckItem box = (CheckItem) items[index];
					box.setSelected(false);
				}

				allSelected = false;
			} else {
				for (index = 0; index < items.length; ++index) {
					CheckItem box = (CheckItem) items[index];
					box.setSelected(true);
				}

				allSelected = true;
			}
		}
	}

	/**
	 * Rebuilds the whole list, adding the select-all box first and then one box per contact in
	 * vector order, and clears allSelected.
	 */
	public final void setContacts(Vector contacts) {
		this.contacts = contacts;
		contactList.removeAll();
		allSelected = false;
		selectAllItem = new CheckItem(2, "Select All Contacts", 4, 4);
		selectAllItem.setActionListener(this);
		contactList.add(selectAllItem);
		Enumeration enumeration = contacts.elements();

		while (enumeration.hasMoreElements()) {
			CheckItem box = new CheckItem(2, ((InviteContact) enumeration.nextElement()).getName(), 4, 4);
			contactList.add(box);
		}

		contactList.layout();
	}
}
