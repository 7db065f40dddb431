/*
 * Builds a form that asks for an account login, a password and a provider from a fixed list, then
 * fetches that account's address book in the background. The constructor lays out label and field
 * pairs, the provider choice, a submit button and a menu bar with a back command. This screen
 * listens to both the button and the form, so one onAction handles them. Back returns to screen 0.
 * Submit with both fields filled starts an AddressBookFetcher on its own thread behind the loading
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import midlet.praaat;

public final class AddressBookLoginScreen extends BaseForm implements ActionListener {

    private AppController owner;
    private InputField loginField;
    private InputField passwordField;
    private Container submitButton;

    /**
     * The index selected in providerChoice picks the name from this array, lowercased, so the list
     * and the array must stay in the same order. For example, index 1 sends "yahoo" to the
     * fetcher.
     */
    private static final String[] PROVIDER_NAMES = {
        "Facebook", "Yahoo", "MSN", "Hotmail", "AOL", "Gmail", "Friendster", "Twitter", "Flickr", "Myspace","Orkut"
    };
    public ChoiceList providerChoice;
    private MenuCommand backCommand = new MenuCommand(AppResources.textLines[169]);

    public AddressBookLoginScreen(AppController owner) {
        this.owner = owner;
        
        Container form = getRootContainer();
        
        form.setSpacing(0, 0);

        // 0 Intro
        LabelItem titleItem = new LabelItem(AppResources.textLines[8], Graphics.HCENTER);
        titleItem.setFocusable(false);

        StatusBar separator = new StatusBar(Graphics.HCENTER);
        separator.setColor(6, 0xCCCCCC);

        // 1. username    
        LabelItem usernameLabelItem = new LabelItem(AppResources.textLines[0] + " :", Graphics.LEFT);
        usernameLabelItem.setFocusable(false);
        loginField = InputField.create(AppResources.textLines[0], TextField.ANY, true);
        // setAlignment is called on the class rather than on loginField, so it is a static setting
        // and not tied to this field; the same call is repeated before the password field.
        InputField.setAlignment(Graphics.LEFT);
        loginField.setBorder(new BevelBorder(0, 0xCBDEE4, 0x1C5180));
        loginField.setPadding(20, 20);
        loginField.setColor(0, AppResources.colorPrimary);
        loginField.setFocusable(true);

        // 1. password    
        LabelItem passwordLabelItem = new LabelItem(AppResources.textLines[46] + " :", Graphics.LEFT);
        passwordLabelItem.setFocusable(false);
        passwordField = InputField.create(AppResources.textLines[143], TextField.PASSWORD, true);
        InputField.setAlignment(Graphics.LEFT);
        passwordField.setBorder(new BevelBorder(0, 0xCBDEE4, 0x1C5180));
        passwordField.setPadding(20, 20);
        passwordField.setColor(0, AppResources.colorPrimary);
        passwordField.setFocusable(true);

        // 2. Select provider
        LabelItem providerLabel = new LabelItem(AppResources.textLines[48] + " :", Graphics.LEFT);
        providerLabel.setFocusable(false);

        Container submitBox = new Container(new BorderLayout());
        submitButton = new AlertPanel(AppResources.textLines[49]);
        submitButton.setPadding(20, 20);
        submitButton.setColor(0, AppResources.colorPrimary);
        submitBox.add(submitButton, -4);
        submitBox.layout();

        // 3. choice provider option
        Container selectProviderBox = new Container(new BorderLayout());
        providerChoice = new ChoiceList(PROVIDER_NAMES);
        BevelBorder border = new BevelBorder(0, 0xCBDEE4, 0x1C5180);
        providerChoice.setBorder(border);
        providerChoice.setColor(0, AppResources.colorPrimary);
        selectProviderBox.add(providerChoice, -1);
        selectProviderBox.layout();

        // 4. information about 3
        LabelItem noteLabel = new LabelItem(AppResources.textLines[50], Graphics.LEFT);
        noteLabel.setFocusable(false);

        form.add(titleItem);
        form.add(separator);

        // 1. Username / password
        form.add(usernameLabelItem);    
        form.add(loginField);
        
        form.add(passwordLabelItem);    
        form.add(passwordField);

        // 2. Select provider  
        form.add(providerLabel);                

        // 3. choice provider option      
        form.add(providerChoice);  
        form.add(submitBox, 1);

        // Commands
        AppScreen menuBar = new MenuBar();
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        menuBar.setLeftCommand(backCommand);
        setMenu(menuBar);

        // Both the button and the form report here, so onAction sees soft-key commands with a
        // non-null command and button presses with a null command and the panel as source.
        submitButton.setActionListener(this);
        setActionListener(this);
    }

    @Override
    public final void onAction(ActionEvent actionEvent) {
        // A command other than backCommand falls through and does nothing.
        if (actionEvent.command != null) {
            if (actionEvent.command == backCommand) {
                owner.showScreen(0, true);
                return;
            }
        } else if (actionEvent.command == null && actionEvent.source instanceof AlertPanel) {
            if (actionEvent.source == submitButton) {
                // Only empty strings are refused: a login of spaces passes this check. A refused
                // submit shows an alert over this form, and no fetch or screen change happens.
                if (loginField.getText().equals("") || passwordField.getText().equals("")) {
                    new Alert(true, AppResources.textLines[51], AppResources.textLines[52], this, this, 2, owner);
                    return;
                }
                String provider = PROVIDER_NAMES[providerChoice.getSelectedIndex()].toLowerCase();
                // The fetcher gets this screen and the loading screen's spinner, the same spinner
                // started just below once the thread is running.
                AddressBookFetcher fetcher = new AddressBookFetcher(owner, this, ((praaat)owner.getMidlet()).loading.getSpinner(), provider, loginField.getText(), passwordField.getText());
                // Screen 9 is the index where the MIDlet registered the loading screen. The fetch
                // runs on its own thread so network work does not block the event thread that
                // called onAction.
                owner.showScreen(9, false);

                Thread thread = new Thread(fetcher);
                thread.start();
                ((praaat)owner.getMidlet()).loading.getSpinner().startAnimation(-1, 12);
            }
        }
    }
}
