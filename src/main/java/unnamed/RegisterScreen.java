/*
 * Builds a scrollable sign-up form under the scaled logo: five labelled text fields, each capped
 * at 25 characters, and a sign-up button, with Help and Back on the soft keys. Pressing the button
 * shows the loading screen and starts its spinner. It then hands the five field texts, read at
 * that moment, to an account creation task on a new thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import midlet.praaat;

/**
 * The register form (screen 5, praaat.register): user name, password, phone number, country and
 * full name; Sign Up creates the account on the portal (AccountCreateTask) behind the loading
 * screen, Help opens the help screen, Back returns to the login screen.
 */
public final class RegisterScreen extends BaseForm implements ActionListener {
    private AppController app;
    private InputField userField;
    private InputField passField;
    private InputField phoneField;
    private InputField countryField;
    private InputField nameField;
    private Container signUpButton;
    private HelpScreen help;
    private MenuCommand helpCommand = new MenuCommand("Help");
    private MenuCommand backCommand = new MenuCommand(AppResources.textLines[169]);

    public RegisterScreen(AppController app) {
        this.app = app;
        help = new HelpScreen(app);

        Container root = getRootContainer();
        root.setPreferredSize(0, 0);
        root.setColor(7, 16777215);

        // The logo is scaled to the screen and placed at the top, outside the scrolling area.
        Image scaledLogo = new ImageScaler(app).scaleToScreen(app.logo);
        Container logoView = new ImageComponent(scaledLogo);
        logoView.setColor(7, 16777215);
        logoView.setFocusable(false);

        userField = field(AppResources.textLines[0], TextField.ANY);
        passField = field(AppResources.textLines[143], TextField.PASSWORD);
        phoneField = field(AppResources.textLines[182], TextField.PHONENUMBER);
        countryField = field("Country", TextField.ANY);
        nameField = field("Full Name", TextField.ANY);

        signUpButton = new AlertPanel(AppResources.textLines[152]);
        signUpButton.setColor(0, AppResources.colorPrimary);

        // Each field follows its own title label, and the sign-up button comes last, so it is
        // reached after all the fields.
        Container panel = new Container();
        panel.add(title(AppResources.textLines[0]));
        panel.add(userField);
        panel.add(title(AppResources.textLines[143]));
        panel.add(passField);
        panel.add(title(AppResources.textLines[182]));
        panel.add(phoneField);
        panel.add(title("Country"));
        panel.add(countryField);
        panel.add(title("Full Name"));
        panel.add(nameField);
        panel.add(signUpButton);

        ScrollableContainer scrollView = new ScrollableContainer(panel);
        scrollView.layout();
        root.add(logoView);
        root.add(scrollView, 100);
        root.layout();

        AppScreen menuBar = new MenuBar();
        menuBar.setLeftCommand(helpCommand);
        menuBar.setRightCommand(backCommand);
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        setMenu(menuBar);

        signUpButton.setActionListener(this);
        setActionListener(this);
    }

    private static LabelItem title(String text) {
        LabelItem label = new LabelItem(text, Graphics.LEFT);
        label.setFocusable(false);
        return label;
    }

    /**
     * Each field is editable with room for 25 characters, so longer names or numbers cannot be
     * typed.
     */
    private static InputField field(String label, int constraints) {
        InputField f = InputField.create(label, constraints, true);
        InputField.setAlignment(Graphics.LEFT);
        f.setBorder(new BevelBorder(0, 13360868, 1855872));
        f.setPadding(20, 20);
        f.setColor(0, AppResources.colorPrimary);
        f.setEditable(true);
        f.setCapacity(25);
        return f;
    }

    public final void onAction(ActionEvent event) {
        Command cmd = event.command;
        if (cmd == backCommand) {
            // Back returns to screen 3; Help shows the help screen with an instant transition
            // rather than a slide.
            app.showScreen(3, true);
        } else if (cmd == helpCommand) {
            app.getScreenManager().show(help, Transition.getInstantTransition());
        } else if (cmd == null && event.source == signUpButton) {
            // The loading screen and spinner come first and the task starts afterwards, so the
            // form is already hidden while the account is created. The field values are taken as
            // strings when the task is made.
            app.showScreen(9, false);
            ((praaat) app.getMidlet()).loading.getSpinner().startAnimation(-1, 0);
            new Thread(new AccountCreateTask(app, userField.getText(), passField.getText(),
                    phoneField.getText(), countryField.getText(), nameField.getText())).start();
        }
    }
}
