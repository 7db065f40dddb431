package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Modal popup with a single text field and OK/Cancel buttons. OK with non-empty text calls
 * app.invite with the typed text and targetName.
 */
public final class TextInputScreen extends PopupMenu implements
		ActionListener {
	private InputField inputField;
	private Container okButton, cancelButton;;
	private AppController app;
	private BaseForm display;
	private String targetName;

	public TextInputScreen(boolean passOnInput, String title,
			BaseForm display1, Container container, AppController appCtrl,
			String userName) {
		super(true);
		app = appCtrl;
		display = display1;
		Container container1 = new Container();
		LabelItem labelITem = new LabelItem(title, 4);
		Font defaultFont = Font.getDefaultFont();
		labelITem.setFont(new FontSpec(defaultFont.getFace(), 1, 8));
	 

		labelITem.setFocusable(false);

		Separator statusBar = new Separator(1);
		statusBar.setFocusable(false);
		statusBar.setColor(6, 0xcccccc);

		LabelItem labelItem;
		(labelItem = new LabelItem(AppResources.textLines[0] + " : ",
				4)).setFocusable(false);

		inputField = InputField.create(AppResources.textLines[0], 0, true);
		InputField.setSharedMode(4);

		inputField.setBorder(new BevelBorder(0, 0xcbdee4, 0x1c5180));
		inputField.setColor(0, AppResources.colorPrimary);
		inputField.setEditable(true);
		inputField.setCapacity(25);

		Container cont = new Container(new GridLayout(false, 2, 1));
		okButton = new Button(AppResources.textLines[30]);
		okButton.setColor(0, AppResources.colorPrimary);
		cancelButton = new Button(AppResources.textLines[170]);
		cancelButton.setColor(0, AppResources.colorPrimary);
		cont.add(okButton);
		cont.add(cancelButton);
		cont.layout();
		// onAction tells the buttons apart by comparing evt.source with these two fields.
		okButton.setActionListener(this);
		cancelButton.setActionListener(this);

		container1.add(labelITem);
		container1.add(statusBar);
		container1.add(labelItem);
		container1.add(inputField);
		container1.add(cont);
		ScrollableContainer scrollableContainer = new ScrollableContainer(
				container1);

		container1.layout();

		add(scrollableContainer, 100);

		// Centres the popup on the display. For example, a width of 176 with listWidth 168 gives x
		// = 4.
		int x = ((display.getWidth() - AppResources.listWidth) / 2);
		int y = ((display.getHeight() - AppResources.listHeight) / 2);

		layout();

		show(display, container, x, y, AppResources.listWidth,
				AppResources.listHeight, true);

		// onAction passes this name to app.invite as the second argument.
		targetName = userName;
	}

	public final void onAction(ActionEvent evt) {
		// Only events that carry no command are handled; all others are ignored.
		if (evt.command == null) {
			if (evt.source == okButton) {
				// Empty input does nothing and the popup stays open.
				if (inputField.getText().length() > 0) {

					app.invite(inputField.getText(), targetName);
					hide();
					display.setRoot(display.getRootContainer());
				}
			} else if (evt.source == cancelButton) {

				hide();
				display.setRoot(display.getRootContainer());
			}
		}
	}
}
