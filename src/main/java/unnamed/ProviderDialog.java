/*
 * Shows a popup over a parent form where the user types a name and picks one of six groups, then
 * asks AppController to add that contact. The groups sit in a SingleSelection with the first one
 * preselected, so getSelected has a choice even if the user never touches the list. The title both
 * heads the popup and picks the add call, and any title containing Yahoo uses addFriendIM with the
 * yahoo. argument. Both buttons hide the popup and give the parent back its own root, and an Ok
 * with a name also shows a confirmation alert.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Add Friend: a user name and a group. A title naming Yahoo adds the friend through the Yahoo
 * gateway.
 */
public final class ProviderDialog extends PopupMenu implements ActionListener {
    private InputField nameField;
    private Container okButton;
    private Container cancelButton;
    private AppController app;
    private BaseForm parent;
    private String title;
    /**
     * Holds the six group CheckItems, and the one it returns from getSelected becomes the group
     * label passed to the add call.
     */
    private SingleSelection groupSelection;

    public ProviderDialog(boolean modal, String title, BaseForm parent, Container anchor, AppController app) {
        super(true);
        this.app = app;
        this.parent = parent;

        Container root = new Container();

        LabelItem titleLabel = new LabelItem(title, Graphics.LEFT);
        Font defaultFont = Font.getDefaultFont();
        titleLabel.setFont(new FontSpec(defaultFont.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
        titleLabel.setFocusable(false);

        StatusBar separator = new StatusBar(1);
        separator.setFocusable(false);
        separator.setColor(6, 13421772);

        LabelItem nameLabel = new LabelItem(AppResources.textLines[0] + " : ", Graphics.LEFT);
        nameLabel.setFocusable(false);

        nameField = InputField.create(AppResources.textLines[0], 0, true);
        InputField.setAlignment(4);
        nameField.setBorder(new BevelBorder(0, 13360868, 1855872));
        nameField.setColor(0, AppResources.colorPrimary);
        nameField.setEditable(true);
        nameField.setCapacity(25);

        LabelItem groupLabel = new LabelItem(AppResources.textLines[1] + " : ", Graphics.LEFT);
        groupLabel.setFocusable(false);

        String[] groupNames = new String[] {
            AppResources.textLines[2], AppResources.textLines[3], AppResources.textLines[4],
            AppResources.textLines[5], AppResources.textLines[6], AppResources.textLines[7]
        };

        groupSelection = new SingleSelection(true);
        Container groupContainer = new Container();

        for (int i = 0; i < groupNames.length; i++) {
            CheckItem checkItem = new CheckItem(1, groupNames[i]);
            groupSelection.add(checkItem);
            // Only the first group starts ticked, so there is a default group when the popup
            // opens.
            if (i == 0) {
                checkItem.setSelected(true);
            }
            groupContainer.add(checkItem);
        }

        groupContainer.layout();
        groupContainer.setBorder(new BevelBorder(0, 13360868, 1855872));

        okButton = new AlertPanel(AppResources.textLines[30]);
        okButton.setColor(0, AppResources.colorPrimary);

        cancelButton = new AlertPanel(AppResources.textLines[170]);
        cancelButton.setColor(0, AppResources.colorPrimary);

        okButton.setActionListener(this);
        cancelButton.setActionListener(this);

        root.add(titleLabel);
        root.add(separator);
        root.add(nameLabel);
        root.add(nameField);
        root.add(groupLabel);
        root.add(groupContainer);
        root.add(okButton);
        root.add(cancelButton);

        // The content goes inside a scroll container so that the fixed-size popup can reach all
        // eight items.
        ScrollableContainer scrollContainer = new ScrollableContainer(root);
        root.layout();
        add(scrollContainer, 100);

        // Centres the popup on the parent. A parent 240 wide with listWidth 200 gives x = (240 -
        // 200) / 2 = 20, and the same formula on the heights gives y.
        int x = (parent.getWidth() - AppResources.listWidth) / 2;
        int y = (parent.getHeight() - AppResources.listHeight) / 2;

        layout();
        show(parent, anchor, x, y, AppResources.listWidth, AppResources.listHeight, true);

        // Set only after show returns; onAction reads it to choose between the two add calls.
        this.title = title;
    }

    public final void onAction(ActionEvent event) {
        Command command = event.command;

        if (command == null) {
            Container source = event.source;

            if (source == okButton) {
                // An empty name leaves the popup open and sends nothing.
                if (nameField.getText().length() > 0) {
                    if (title.indexOf("Yahoo") >= 0) {
                        app.addFriendIM(nameField.getText(), groupSelection.getSelected().getLabel(), "yahoo.");
                    } else {
                        app.addFriend(nameField.getText(), groupSelection.getSelected().getLabel());
                    }

                    hide();
                    // Hiding alone does not restore the form, so its root container is set back
                    // explicitly, as the cancel branch also does.
                    parent.setRoot(parent.getRootContainer());
                    new Alert(true, AppResources.textLines[13], AppResources.textLines[209], parent, parent, 2, app);
                }
            } else if (source == cancelButton) {
                hide();
                parent.setRoot(parent.getRootContainer());
            }
        }
    }
}
