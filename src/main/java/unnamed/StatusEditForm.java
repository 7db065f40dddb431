package unnamed;

import javax.microedition.lcdui.Font;

public final class StatusEditForm extends PopupMenu implements ActionListener
{
	private AppController mainCanvas;
	private BaseForm parentScreen;
	private ChoiceList languageChoice;
	private InputField statusField;
	private Container saveButton;
	private Container cancelButton;
	
	public StatusEditForm(boolean makeTransparent, String name, BaseForm back, Container backPopup, AppController mainWindow)
	{
		// Popup
		super(true);
		mainCanvas = mainWindow;
		parentScreen = back;
		int ht = AppResources.listHeight;
		Container list = new Container();
		// the title text
		LabelItem nameLabel = new LabelItem(name, 4);
		Font font = Font.getDefaultFont();
		nameLabel.setFont(new FontSpec(font.getFace(), Font.STYLE_BOLD, 8));
		nameLabel.setFocusable(false);
		// a separator under the name
		StatusBar separator = new StatusBar(1);
		separator.setFocusable(false);
		separator.setColor(6, 13421772);
		// the presence chooser and its prompt
		LabelItem languageLabel = new LabelItem(new StringBuffer().append(AppResources.textLines[74]).append(" : ").toString(), 4);
		languageLabel.setFocusable(false);
		// a chooser with a bevel border and ten pixels of padding
		languageChoice = new ChoiceList(AppResources.presenceValues);
		languageChoice.setBorder(new BevelBorder(0, 13360868, 1855872));
		languageChoice.setSpacing(2, 2);
		languageChoice.setPadding(10, 10);
		languageChoice.setFocusable(true);
		// add the status message editor and prompt
		LabelItem statusLabel = new LabelItem(new StringBuffer().append(AppResources.textLines[75]).append(" : ").toString(), 4);
		statusLabel.setFocusable(false);
		// an input field
		statusField = InputField.create(AppResources.textLines[76], 0, true);
		InputField.setSharedMode(4);
		statusField.setBorder(new BevelBorder(0, 13360868, 1855872));
		statusField.setColor(0, AppResources.colorPrimary);
		statusField.setFocusable(true);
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
		list.add(nameLabel);
		list.add(separator);
		list.add(languageLabel);
		list.add(languageChoice);
		list.add(statusLabel);
		list.add(statusField);
		list.add(buttonPane);
		ScrollableContainer scroller = new ScrollableContainer(list);
		list.layout(); // recompute since we added widgets
		// now add the scroller to the popup
		add(scroller, 100);
		// center the popup on the parent screen
		int xPos = (parentScreen.getWidth() - AppResources.listWidth) / 2;
		int yPos = (parentScreen.getHeight() - ht) / 2;
		layout();
		show(parentScreen, backPopup, xPos, yPos, AppResources.listWidth, ht, true);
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
				mainCanvas.changePresence(AppResources.presenceValues[1], statusField.getText(), languageChoice.getSelectedIndex());
				hide();
				parentScreen.setRoot(parentScreen.getRootContainer());
				return;
			}
			// cancel
			if (evt.source == cancelButton)
			{
				hide();
				parentScreen.setRoot(parentScreen.getRootContainer());
			}
		}
	}
}
