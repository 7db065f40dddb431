/*
 * Shows a centered modal popup for one item id: a bold title, a separator, and two buttons side by
 * side in a grid. The open button builds an address from the item id and the home panel's user id,
 * session id and country code, plus the agent id, and passes it to controller.showError. The
 * launch button hands url and message to a BrowserLauncher. Pressing either button hides the popup
 * and restores the parent screen's root container.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ShareLinkForm extends PopupMenu implements ActionListener
{
	private AppController controller;
	private DownloadScreen parentScreen;
	private Container openButton;
	private Container launchButton;
	private String gameId;
	private String message;
	private String url;
	
	public ShareLinkForm(String gameId, String url, String message, AppController controller, DownloadScreen parent)
	{
		// The true argument is passed the same way in StatusEditForm.
		super(true);
		this.controller = controller;
		parentScreen = parent;
		this.gameId = gameId;
		this.message = message;
		this.url = url;
		Container content = new Container();
		Container header = new Container();
		// the title text
		LabelItem nameLabel = new LabelItem(gameId, Graphics.HCENTER);
		Font font = Font.getDefaultFont();
		nameLabel.setFont(new FontSpec(font.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
		nameLabel.setFocusable(false);
		// a separator
		StatusBar separator = new StatusBar(Graphics.HCENTER);
		separator.setFocusable(false);
		separator.setColor(6, 13421772);
		header.add(nameLabel);
		header.add(separator);
		header.setFocusable(false);
		header.layout();
		content.add(header);
		// the two action buttons
		Container buttonPane = new Container(new GridLayout(false, 2, 1));
		openButton = new AlertPanel(AppResources.textLines[204]);
		openButton.setColor(0, AppResources.colorPrimary);
		launchButton = new AlertPanel(AppResources.textLines[152]);
		launchButton.setColor(0, AppResources.colorPrimary);
		buttonPane.add(openButton);
		buttonPane.add(launchButton);
		buttonPane.layout();
		content.add(buttonPane);
		// set the action listener
		openButton.setActionListener(this);
		launchButton.setActionListener(this);
		ScrollableContainer scroller = new ScrollableContainer(content);
		// content is laid out after the scroller wraps it and both children are added.
		content.layout(); // recompute since we added widgets
		// now add the scroller to the popup
		add(scroller, 100);
		// center the popup on the parent screen
		int xPos = (parent.getWidth() - AppResources.listWidth) / 2;
		int yPos = (parent.getHeight() - AppResources.listHeight) / 2;
		show(parent, parent, xPos, yPos, AppResources.listWidth, AppResources.listHeight, true);
		// Focus starts on the open button once the popup is shown.
		openButton.requestFocus();
	}
	
	public final void onAction(ActionEvent evt)
	{
		// Only fire presses (events with no command) are handled. Soft-key commands fall through
		// with no effect.
		if (evt.command == null)
		{
			if (evt.source == openButton)
			{
				controller.showError(new StringBuffer().append("http://wap.portal.example/index.php?m=main&c=show_mobilefun&id=")
				.append(gameId).append("&jclient=1&jc_uid=").append(controller.getHomePanel().userId).
				append("&jc_session=").append(controller.getHomePanel().sessionId).append("&country_code=").
				append(controller.getHomePanel().countryCode).append(controller.getAgentId()).toString());
			}
			else if (evt.source == launchButton)
			{
				new BrowserLauncher(url, message).launch();
			}
			hide();
			// Re-setting the parent's own root container brings the parent screen back after the
			// popup is hidden.
			parentScreen.setRoot(parentScreen.getRootContainer());
		}
	}
}
