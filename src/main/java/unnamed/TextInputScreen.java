package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Modal popup with a single text field and OK/Cancel buttons. OK with non-empty text calls
 * app.invite with the typed text and room.
 */
public final class TextInputScreen extends PopupMenu implements
		ActionListener {
	private InputField inputField;
	private Container okButton, cancelButton;
	private AppController app;
	private BaseForm form;
	private String room;

	public TextInputScreen(boolean modal, String title,
			BaseForm form, Container anchor, AppController app,
			String room) {
		super(true);
		this.app = app;
		this.form = form;
		Container content = new Container();
		LabelItem titleLabel = new LabelItem(title, 4);
		Font defaultFont = Font.getDefaultFont();
		titleLabel.setFont(new FontSpec(defaultFont.getFace(), 1, 8));
	 

		titleLabel.setFocusable(false);

		StatusBar separator = new StatusBar(1);
		separator.setFocusable(false);
		separator.setColor(6, 0xcccccc);

		LabelItem promptLabel;
		(promptLabel = new LabelItem(AppResources.textLines[0] + " : ",
				4)).setFocusable(false);

		inputField = InputField.create(AppResources.textLines[0], 0, true);
		InputField.setAlignment(4);

		inputField.setBorder(new BevelBorder(0, 0xcbdee4, 0x1c5180));
		inputField.setColor(0, AppResources.colorPrimary);
		inputField.setEditable(true);
		inputField.setCapacity(25);

		Container buttonRow = new Container(new GridLayout(false, 2, 1));
		okButton = new AlertPanel(AppResources.textLines[30]);
		okButton.setColor(0, AppResources.colorPrimary);
		cancelButton = new AlertPanel(AppResources.textLines[170]);
		cancelButton.setColor(0, AppResources.colorPrimary);
		buttonRow.add(okButton);
		buttonRow.add(cancelButton);
		buttonRow.layout();
		// onAction tells the buttons apart by comparing evt.source with these two fields.
		okButton.setActionListener(this);
		cancelButton.setActionListener(this);

		content.add(titleLabel);
		content.add(separator);
		content.add(promptLabel);
		content.add(inputField);
		content.add(buttonRow);
		ScrollableContainer scrollableContainer = new ScrollableContainer(
				content);

		content.layout();

		add(scrollableContainer, 100);

		// Centres the popup on the form. For example, a width of 176 with listWidth 168 gives x
		// = 4.
		int x = ((form.getWidth() - AppResources.listWidth) / 2);
		int y = ((form.getHeight() - AppResources.listHeight) / 2);

		layout();

		show(form, anchor, x, y, AppResources.listWidth,
				AppResources.listHeight, true);

		// onAction passes this name to app.invite as the second argument.
		this.room = room;
	}

	public final void onAction(ActionEvent evt) {
		// Only events that carry no command are handled; all others are ignored.
		if (evt.command == null) {
			if (evt.source == okButton) {
				// Empty input does nothing and the popup stays open.
				if (inputField.getText().length() > 0) {

					app.invite(inputField.getText(), room);
					hide();
					form.setRoot(form.getRootContainer());
				}
			} else if (evt.source == cancelButton) {

				hide();
				form.setRoot(form.getRootContainer());
			}
		}
	}
}
