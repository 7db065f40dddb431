/*
 * Asks for a phone number to recover a password. The Recover command shows screen 9, starts a
 * PasswordRequest on its own thread with a query built from the typed number, the home panel's
 * country code and the agent id, and then opens an alert. Back returns to screen 3, and
 * setInputText lets other code fill the field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class PasswordRecoveryScreen extends BaseForm implements ActionListener {
    private AppController navigator;

    private MenuCommand backButton = new MenuCommand(AppResources.textLines[169]);
    private MenuCommand recoverButton = new MenuCommand(AppResources.textLines[171]);
    private InputField inputField;
    
    public PasswordRecoveryScreen(AppController navigator) {
        this.navigator = navigator;
        
        // main panel
        Container mainContent = getRootContainer();
        
        mainContent.setPadding(0, 0);
        mainContent.setColor(7, 0xffffff);
        ImageScaler scaler = new ImageScaler(navigator);
        ImageComponent logo = new ImageComponent(scaler.scaleToScreen(navigator.logo));
        logo.setColor(7, 0xffffff);
        logo.setFocusable(false);
        LabelItem recoverLabel = new LabelItem(AppResources.textLines[158], Graphics.LEFT);
        recoverLabel.setFocusable(false);
        StatusBar separator = new StatusBar(Graphics.HCENTER);
        separator.setFocusable(false);
        separator.setColor(6, 0xCCCCCC);
        LabelItem promptText = new LabelItem(AppResources.textLines[180], Graphics.LEFT);
        promptText.setFocusable(false);
        
        // The field takes phone-number input, limited to 25 characters by setCapacity below. The
        // '+' in front of it is a separate label and is never part of the text that is sent.
        inputField = InputField.create(AppResources.textLines[182], TextField.PHONENUMBER, true);
        InputField.setAlignment(Graphics.LEFT);
        inputField.setBorder(new BevelBorder(0, 0xcbdee4, 0x1c5180));
        inputField.setPreferredSize(20, 20);
        inputField.setColor(0, AppResources.colorPrimary);        
        inputField.setFocusable(true);
        inputField.setCapacity(25);
        
        // add component
        mainContent.add(logo);
        mainContent.add(recoverLabel);
        mainContent.add(separator);
        mainContent.add(promptText);
        Container phoneRow = new Container(new BorderLayout());
        LabelItem plusSymbol = new LabelItem("+");
        plusSymbol.setFocusable(false);
        phoneRow.add(plusSymbol, -4);
        phoneRow.add(inputField, -1);
        phoneRow.layout();
        mainContent.add(phoneRow);
        mainContent.layout();

        
        // main menu
        AppScreen menuBar = new MenuBar();
        menuBar.setLeftCommand(recoverButton);
        menuBar.setRightCommand(backButton);
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        setMenu(menuBar);
        
        setActionListener(this);
    }
    
    public final void setInputText(String text) {
        inputField.setText(text);
        inputField.refresh();
    }
    
    public final void onAction(ActionEvent e) {
        if (e.command == backButton) {
            // Back uses screen 3 with true. The loading screen's cancel uses 3 with false.
            navigator.showScreen(3, true);
        } else if (e.command == recoverButton) {
            try {
                    // Screen 9 is shown before the request is created, so it is already on screen
                    // while the thread runs.
                    navigator.showScreen(9, false);
                    
                    // The typed text and the country code are joined into the query string as they
                    // are. This screen is passed as the request's last argument.
                    PasswordRequest pwRequest = new PasswordRequest(navigator,
                                                                    "http://service.example/mobile_service/api.php?m=account&c=do_get_pw&partner_code=PARTNER_CODE&user_id=USER_ID&password=" +
                                                                    "PASSWORD" + "&lang_code=ien" +
                                                                    "&PhoneNum=" + inputField.getText() +
                                                                    "&country_code=" + navigator.getHomePanel().countryCode +
                                                                    "&version=4.2" + navigator.getAgentId(),
                                                                    this);
                    // The request runs on a new thread, so the alert below is built at once,
                    // before any reply arrives.
                    new Thread(pwRequest).start();
                    new Alert(true,
                              AppResources.textLines[158], 
                              AppResources.textLines[36], 
                              this,
                              this, 
                              2, 
                              navigator);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }
}
