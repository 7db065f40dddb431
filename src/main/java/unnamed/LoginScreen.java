/*
 * Collects a user name and password, can remember them in a SettingsStore named login, and starts
 * the login through AppController. Records 1 to 3 of that store hold the user, the password and
 * the remember flag. When the constructor finds any records, it fills the fields and calls
 * autoLogin, which runs the same path as a press on the login button. Button presses reach
 * onAction with a null command and are told apart by their source, while the menu's back command
 * arrives with the command set. The help and exit buttons only switch screens.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import midlet.praaat;

public final class LoginScreen extends BaseForm implements ActionListener {
    private AppController app;
    private InputField userField;
    private InputField passField;
    private CheckItem rememberBox;
    private Container loginButton;
    private Container helpButton;
    private Container exitButton;
    /**
     * Record numbers start at 1 and follow the order addRecord uses: user, password, flag.
     */
    private SettingsStore savedLogin;
    private MenuCommand backCommand = new MenuCommand(AppResources.textLines[166]);

    public LoginScreen(AppController app) {
        this.app = app;

        savedLogin = new SettingsStore("login");

        Container root = getRootContainer();
        root.setPreferredSize(0, 0);
        root.setColor(7, 16777215);

        ImageScaler scaler = new ImageScaler(app);
        Image scaledLogo = scaler.scaleToScreen(app.logo);
        Container logoView = new ImageComponent(scaledLogo);
        logoView.setColor(7, 16777215);
        logoView.setFocusable(false);

        LabelItem loginTitle = new LabelItem(AppResources.textLines[182], Graphics.LEFT);
        loginTitle.setFocusable(false);

        userField = InputField.create(AppResources.textLines[182], 0, true);
        InputField.setAlignment(4);
        userField.setBorder(new BevelBorder(0, 13360868, 1855872));
        userField.setPadding(20, 20);
        userField.setColor(0, AppResources.colorPrimary);
        userField.setEditable(true);
        userField.setCapacity(25);

        LabelItem passTitle = new LabelItem(AppResources.textLines[143], Graphics.LEFT);
        passTitle.setFocusable(false);

        passField = InputField.create(AppResources.textLines[143], TextField.PASSWORD, true);
        InputField.setAlignment(4);
        passField.setBorder(new BevelBorder(0, 13360868, 1855872));
        passField.setPadding(20, 20);
        passField.setColor(0, AppResources.colorPrimary);
        passField.setEditable(true);
        passField.setCapacity(25);

        loginButton = new AlertPanel(AppResources.textLines[145]);
        loginButton.setColor(0, AppResources.colorPrimary);

        helpButton = new AlertPanel(AppResources.textLines[152]);
        helpButton.setColor(0, AppResources.colorPrimary);

        rememberBox = new CheckItem(2, AppResources.textLines[66], 0, 4);
        rememberBox.setColor(0, AppResources.colorPrimary);

        exitButton = new AlertPanel(AppResources.textLines[158]);
        exitButton.setColor(0, AppResources.colorPrimary);

        Container panel = new Container();
        panel.add(loginTitle);
        panel.add(userField);
        panel.add(passTitle);
        panel.add(passField);
        panel.add(loginButton);
        panel.add(helpButton);
        panel.add(rememberBox);
        panel.add(exitButton);

        ScrollableContainer scrollView = new ScrollableContainer(panel);
        scrollView.layout();

        root.add(logoView);
        root.add(scrollView, 100);
        root.layout();

        AppScreen menu = new MenuBar();
        menu.setRightCommand(backCommand);
        menu.setColor(10, AppResources.colorAccent);
        menu.setColor(11, AppResources.colorAccent);
        menu.setColor(12, AppResources.colorPrimary);
        menu.setColor(14, AppResources.colorSecondary);
        setMenu(menu);

        loginButton.setActionListener(this);
        helpButton.setActionListener(this);
        exitButton.setActionListener(this);
        setActionListener(this);

        // Any stored records lead to a login attempt from inside the constructor.
        if (savedLogin.getRecordCount() > 0) {
            String savedUser = savedLogin.getRecord(1);
            String savedPass = savedLogin.getRecord(2);
            String rememberFlag = savedLogin.getRecord(3);

            userField.setText(savedUser);
            passField.setText(savedPass);

            // This class only ever writes on as the flag, and unticking the box deletes the whole
            // store.
            if (rememberFlag.equalsIgnoreCase("on")) {
                rememberBox.setSelected(true);
            } else {
                rememberBox.setSelected(false);
            }

            autoLogin();
        }
    }

    // A stored login logs in by itself, as a press on the login button does
    private void autoLogin() {
        // A null command with the login button as source sends the event down the button branch of
        // onAction.
        onAction(new ActionEvent(loginButton, null));
    }

    public final void onAction(ActionEvent event) {
        Command cmd = event.command;

        if (cmd != null) {
            if (cmd == backCommand) {
                app.sendFirstTimeStats();
            }
        } else if (cmd == null) {
            Container source = event.source;

            if (source == loginButton) {
                // Save or delete login credentials
                if (rememberBox.isSelected()) {
                    if (userField.getText().length() > 0 && passField.getText().length() > 0) {
                        // An empty store gets three appended records, and a store with exactly
                        // three records is overwritten in place. A store with any other count is
                        // left as it is.
                        if (savedLogin.getRecordCount() == 0) {
                            savedLogin.addRecord(userField.getText());
                            savedLogin.addRecord(passField.getText());
                            savedLogin.addRecord("on");
                        } else if (savedLogin.getRecordCount() == 3) {
                            savedLogin.setRecord(1, userField.getText());
                            savedLogin.setRecord(2, passField.getText());
                            savedLogin.setRecord(3, "on");
                        }
                    }
                } else {
                    // Unticking remember forgets the stored login, even when both fields are
                    // empty.
                    savedLogin.deleteStore();
                }

                // If either field is empty the press goes no further, so no screen changes.
                if (userField.getText().length() > 0 && passField.getText().length() > 0) {
                    // Saving ran above, so the store keeps the text as typed while the login uses
                    // the normalised form. For example, +Alice is lowercased to +alice, then loses
                    // the plus and logs in as alice.
                    userField.setText(userField.getText().toLowerCase());
                    ((praaat) app.getMidlet()).password = passField.getText();

                    // substring(0, 1) cannot fail here, because both fields were checked to be
                    // non-empty.
                    if (userField.getText().substring(0, 1).equalsIgnoreCase("+")) {
                        userField.setText(userField.getText().substring(1, userField.getText().length()));
                    }

                    // The loading screen and its spinner start before login is called. If login
                    // throws, for example when it cannot connect, the code switches to screen 3
                    // instead.
                    app.state = 0;
                    app.showScreen(9, false);
                    ((praaat) app.getMidlet()).loading.getSpinner().startAnimation(-1, 0);

                    try {
                        app.login(userField.getText(), passField.getText());
                    } catch (Exception e) {
                        app.showScreen(3, true);
                        System.out.println("Can't connect");
                    }
                }
            } else if (source == helpButton) {
                app.showScreen(5, false);
            } else if (source == exitButton) {
                app.showScreen(14, false);
            }
        }
    }
}
