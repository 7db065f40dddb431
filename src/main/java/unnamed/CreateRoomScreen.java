/*
 * Shows a centred popup that asks for a room name and, on confirm, joins that room through the
 * controller and logs the creation with a web request. The constructor builds a header, divider,
 * label, input field and two buttons, wraps them in a scroll container and shows the popup over
 * parent at anchor. onAction receives both buttons' events. Create with a non-empty name and
 * cancel both hide the popup and put the parent form's root container back.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CreateRoomScreen extends PopupMenu implements ActionListener {

    private InputField roomNameField;
    private Container createButton;
    private Container cancelButton;
    private AppController controller;
    private BaseForm parentScreen;

    public CreateRoomScreen(boolean modal, String title, BaseForm parent, Container anchor, AppController parentController) {

	super(true);
	controller = parentController;
	this.parentScreen = parent;

	Container container = new Container();
	LabelItem headerTitle = new LabelItem(title, Graphics.LEFT);
	headerTitle.setFont(new FontSpec(Font.getDefaultFont().getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
	headerTitle.setFocusable(false);

	StatusBar line = new StatusBar(1);
	line.setFocusable(false);
	line.setColor(6, 0xcccccc);

	LabelItem messageLabel = new LabelItem(new StringBuffer().append(AppResources.textLines[29]).
		append(" : ").toString(), Graphics.LEFT);
	messageLabel.setFocusable(false);

	roomNameField = InputField.create(AppResources.textLines[29], 0, true);
	InputField.setAlignment(4);
	roomNameField.setBorder(new BevelBorder(0, 0xcbdee4, 0x1c5180));
	roomNameField.setColor(0, AppResources.colorPrimary);
	roomNameField.setFocusable(true);
	// Room names are capped at 25 characters.
	roomNameField.setCapacity(25);

	createButton = new AlertPanel(AppResources.textLines[30]);
	createButton.setColor(0, AppResources.colorPrimary);
	cancelButton = new AlertPanel(AppResources.textLines[170]);
	cancelButton.setColor(0, AppResources.colorPrimary);

	createButton.setActionListener(this);
	cancelButton.setActionListener(this);

	container.add(headerTitle);
	container.add(line);
	container.add(messageLabel);
	container.add(roomNameField);
	container.add(createButton);
	container.add(cancelButton);

	ScrollableContainer sc = new ScrollableContainer(container);
	// Layout runs on the inner container and then on the popup, so sizes are known before show
	// places it.
	container.layout();
	add(sc, 100);
	// Centres a listWidth by listHeight box on the parent; for example, a width of 240 and
	// listWidth of 200 give x = 20.
	int x = (parent.getWidth() - AppResources.listWidth) / 2;
	int y = (parent.getHeight() - AppResources.listHeight) / 2;
	layout();
	show(parent, anchor, x, y, AppResources.listWidth, AppResources.listHeight, true);
    }

    public final void onAction(ActionEvent e) {
	// Only events without a command are handled; events carrying a command are ignored.
	if (e.command == null) {
	    if (e.source == createButton) {
		// Cuts the text at its first space, so only the first word is kept; for example, "my room
		// x" becomes "my". A leading space empties the field, so the check below then sends
		// nothing and the popup stays open.
		while (roomNameField.getText().indexOf(" ") >= 0) {
		    String s = roomNameField.getText().substring(0, roomNameField.getText().indexOf(" "));
		    roomNameField.setText(s);
		}
		if (roomNameField.getText().length() > 0) {
		    controller.joinRoom(roomNameField.getText());
		    this.hide();
		    // Hiding is followed by resetting the parent's root so that the form's own content is
		    // back in place.
		    parentScreen.setRoot(parentScreen.getRootContainer());

		    // Log the new chat room at the web service.
		    new HttpRequest(controller, new StringBuffer()
			    .append("http://www.provider.example/mobile_service/api.php?m=chatroom&c=do_create_chatroom_log&partner_code=PARTNER_CODE&user_id=USER_ID&password=")
			    .append(Message.urlEncode("PASSWORD")).append("&lang_code=id_ID&country_code=")
			    .append(controller.getHomePanel().countryCode).append("&version=4.2").toString()).send();
		    return;
		}
	    } else if (e.source == cancelButton) {
		this.hide();
		parentScreen.setRoot(parentScreen.getRootContainer());
	    }
	}
    }
}
