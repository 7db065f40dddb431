/*
 * Popup for editing the user's presence and status text. It holds a presence chooser, a status
 * input capped at 30 characters, and save and cancel buttons. Save writes the user key and the
 * status text into the "praatStatus" store, calls changePresence, then hides the popup and
 * restores the parent's root container. Cancel only hides and restores.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class StatusEditForm extends PopupMenu implements ActionListener
{
	private AppController app;
	private BaseForm parentScreen;
	private ChoiceList presenceChoice;
	private InputField statusField;
	private Container saveButton;
	private Container cancelButton;
	
	public StatusEditForm(boolean modal, String title, BaseForm parent, Container anchor, AppController app)
	{
		// Popup
		super(true);
		this.app = app;
		parentScreen = parent;
		Container list = new Container();
		// the title text
		LabelItem titleLabel = new LabelItem(title, Graphics.LEFT);
		Font font = Font.getDefaultFont();
		titleLabel.setFont(new FontSpec(font.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
		titleLabel.setFocusable(false);
		// a separator under the title
		StatusBar separator = new StatusBar(1);
		separator.setFocusable(false);
		separator.setColor(6, 13421772);
		// the presence chooser and its prompt
		LabelItem presenceLabel = new LabelItem(new StringBuffer().append(AppResources.textLines[74]).append(" : ").toString(), Graphics.LEFT);
		presenceLabel.setFocusable(false);
		// a chooser with a bevel border and ten pixels of padding
		presenceChoice = new ChoiceList(AppResources.presenceValues);
		presenceChoice.setBorder(new BevelBorder(0, 13360868, 1855872));
		presenceChoice.setSpacing(2, 2);
		presenceChoice.setPadding(10, 10);
		presenceChoice.setFocusable(true);
		// add the status message editor and prompt
		LabelItem statusLabel = new LabelItem(new StringBuffer().append(AppResources.textLines[75]).append(" : ").toString(), Graphics.LEFT);
		statusLabel.setFocusable(false);
		// an input field
		statusField = InputField.create(AppResources.textLines[76], 0, true);
		// setAlignment is called on the InputField class, not on statusField.
		InputField.setAlignment(4);
		statusField.setBorder(new BevelBorder(0, 13360868, 1855872));
		statusField.setColor(0, AppResources.colorPrimary);
		statusField.setFocusable(true);
		// Caps the status text at 30 characters.
		statusField.setCapacity(30);
		// the save/cancel buttons
		Container buttonPane = new Container(new GridLayout(false, 2, 1));
		saveButton = new AlertPanel(AppResources.textLines[30]);
		saveButton.setColor(0, AppResources.colorPrimary);
		cancelButton = new AlertPanel(AppResources.textLines[170]);
		cancelButton.setColor(0, AppResources.colorPrimary);
		buttonPane.add(saveButton);
		buttonPane.add(cancelButton);
		buttonPane.layout();
		// set the action listener
		saveButton.setActionListener(this);
		cancelButton.setActionListener(this);
		// add the widgets to the list
		list.add(titleLabel);
		list.add(separator);
		list.add(presenceLabel);
		list.add(presenceChoice);
		list.add(statusLabel);
		list.add(statusField);
		list.add(buttonPane);
		ScrollableContainer scroller = new ScrollableContainer(list);
		list.layout(); // recompute since we added widgets
		// now add the scroller to the popup
		add(scroller, 100);
		// center the popup on the parent screen
		int xPos = (parentScreen.getWidth() - AppResources.listWidth) / 2;
		int yPos = (parentScreen.getHeight() - AppResources.listHeight) / 2;
		// The popup is laid out before show positions it at the centered coordinates with the
		// fixed list size.
		layout();
		show(parentScreen, anchor, xPos, yPos, AppResources.listWidth, AppResources.listHeight, true);
	}
	
	public final void onAction(ActionEvent evt)
	{
		SettingsStore store;
	
		if (evt.command == null)
		{
			if (evt.source == saveButton)
			{
				if (statusField.getText().length() <= 0)
				{
					statusField.setText("");
				}
				// If the store already has records, records 1 and 2 are overwritten in place.
				// Otherwise the key and the text are added in that same key-then-text order.
				if ((store = new SettingsStore("praatStatus")).getRecordCount() > 0)
				{
					store.setRecord(1, AppState.getUserKey());
					store.setRecord(2, statusField.getText());
				}
				else
				{
					store.addRecord(AppState.getUserKey());
					store.addRecord(statusField.getText());
				}
				// The first argument is always presenceValues[1]. The chooser's selected index
				// goes as the third argument, after the status text.
				app.changePresence(AppResources.presenceValues[1], statusField.getText(), presenceChoice.getSelectedIndex());
				hide();
				parentScreen.setRoot(parentScreen.getRootContainer());
				return;
			}
			// cancel
			if (evt.source == cancelButton)
			{
				// Cancel discards the edits: nothing is stored and no presence change is sent.
				hide();
				parentScreen.setRoot(parentScreen.getRootContainer());
			}
		}
	}
}
