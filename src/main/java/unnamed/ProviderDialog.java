package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public final class ProviderDialog extends PopupMenu implements ActionListener {
    private InputField nameField;
    private Container okButton;
    private Container cancelButton;
    private AppController app;
    private BaseForm parent;
    private String provider;
    private SingleSelection serviceGroup;

    public ProviderDialog(boolean isVisible, String providerName, BaseForm parent, Container anchor, AppController app) {
        super(true);
        this.app = app;
        this.parent = parent;

        Container root = new Container();

        LabelItem providerLabel = new LabelItem(providerName, 4);
        Font defaultFont = Font.getDefaultFont();
        providerLabel.setFont(new FontSpec(defaultFont.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL));
        providerLabel.setFocusable(false);

        Separator statusBar = new Separator(1);
        statusBar.setFocusable(false);
        statusBar.setColor(6, 13421772);

        LabelItem nameLabel = new LabelItem(AppResources.textLines[0] + " : ", 4);
        nameLabel.setFocusable(false);

        nameField = InputField.create(AppResources.textLines[0], 0, true);
        InputField.setAlignment(4);
        nameField.setBorder(new BevelBorder(0, 13360868, 1855872));
        nameField.setColor(0, AppResources.colorPrimary);
        nameField.setEditable(true);
        nameField.setCapacity(25);

        LabelItem serviceLabel = new LabelItem(AppResources.textLines[1] + " : ", 4);
        serviceLabel.setFocusable(false);

        String[] serviceNames = new String[] {
            AppResources.textLines[2], AppResources.textLines[3], AppResources.textLines[4],
            AppResources.textLines[5], AppResources.textLines[6], AppResources.textLines[7]
        };

        serviceGroup = new SingleSelection(true);
        Container serviceContainer = new Container();

        for (int i = 0; i < serviceNames.length; i++) {
            CheckItem checkItem = new CheckItem(1, serviceNames[i]);
            serviceGroup.add(checkItem);
            if (i == 0) {
                checkItem.setSelected(true);
            }
            serviceContainer.add(checkItem);
        }

        serviceContainer.layout();
        serviceContainer.setBorder(new BevelBorder(0, 13360868, 1855872));

        okButton = new Button(AppResources.textLines[30]);
        okButton.setColor(0, AppResources.colorPrimary);

        cancelButton = new Button(AppResources.textLines[170]);
        cancelButton.setColor(0, AppResources.colorPrimary);

        okButton.setActionListener(this);
        cancelButton.setActionListener(this);

        root.add(providerLabel);
        root.add(statusBar);
        root.add(nameLabel);
        root.add(nameField);
        root.add(serviceLabel);
        root.add(serviceContainer);
        root.add(okButton);
        root.add(cancelButton);

        ScrollableContainer scrollContainer = new ScrollableContainer(root);
        root.layout();
        add(scrollContainer, 100);

        int x = (parent.getWidth() - AppResources.listWidth) / 2;
        int y = (parent.getHeight() - AppResources.listHeight) / 2;

        layout();
        show(parent, anchor, x, y, AppResources.listWidth, AppResources.listHeight, true);

        this.provider = providerName;
    }

    public final void onAction(ActionEvent event) {
        Command command = event.command;

        if (command == null) {
            Container source = event.source;

            if (source == okButton) {
                if (nameField.getText().length() > 0) {
                    if (provider.indexOf("Yahoo") >= 0) {
                        app.addFriendIM(nameField.getText(), serviceGroup.getSelected().getLabel(), "yahoo.");
                    } else {
                        app.addFriend(nameField.getText(), serviceGroup.getSelected().getLabel());
                    }

                    hide();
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
