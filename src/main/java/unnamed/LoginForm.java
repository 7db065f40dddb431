/*
 * Builds a login screen that can scroll, with the logo, a title, user and password fields, and
 * login and cancel buttons; the form is the action listener for both buttons. setServiceName sets
 * the form up for one service before use. A login press then sends the user name, the password and
 * a domain built from the service name to the MIDlet, and switches to screen 9 while a spinner
 * runs. Cancel goes back to screen 0 with a slide.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import midlet.praaat;

public final class LoginForm extends BaseForm implements ActionListener {

    // private params
    private InputField inputUname;
    /**
     * serviceName must be set through setServiceName before a login press, because onAction reads
     * it.
     */
    private InputField inputPassword;
    private Container loginButton;
    private Container cancelButton;
    private AppController app;
    private LabelItem titleLabel;
    /** Creates a new instance of LoginForm */
    public LoginForm(AppController app) {
        this.app = app;

        // The root gets a preferred size of 0 by 0 and has color slot 7 set.
        Container root = getRootContainer();
        root.setPreferredSize(0, 0);
        root.setColor(7, 0xFFFFFF);

         // Center group
        ImageScaler scaler = new ImageScaler(app);
        // The logo is scaled to the screen before it is wrapped in a component.
        Image image = scaler.scaleToScreen(app.logo);
        Container logoLabel = new ImageComponent(image);
        logoLabel.setColor(7, 0xFFFFFF);
        logoLabel.setFocusable(false);

        titleLabel = new LabelItem(AppResources.textLines[45],
                                     Graphics.LEFT);
        Font defaultFont = Font.getDefaultFont();
        FontSpec boldFont = new FontSpec(defaultFont.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL);
        titleLabel.setFont(boldFont);
         titleLabel.setFocusable(false);


        StatusBar separator = new StatusBar(1);
        separator.setFocusable(false);
        separator.setColor(6, 13421772);


        LabelItem userLabel = new LabelItem(AppResources.textLines[0] + " : ",
                                             Graphics.LEFT);
        userLabel.setFocusable(false);

      // setAlignment is called on the InputField class, not on a field instance, and it runs after
      // each field is created.
      inputUname = InputField.create(AppResources.textLines[0], 0, true);
        InputField.setAlignment(4);

        // Both input fields get the same bevel border and the primary color.
        inputUname.setBorder(new BevelBorder(0, 13360868, 1855872));

        inputUname.setColor(0, AppResources.colorPrimary);
        inputUname.setFocusable(true);


        LabelItem labelPasswd = new LabelItem(AppResources.textLines[46] + " : ",
                                              Graphics.LEFT);
         labelPasswd.setFocusable(false);

     inputPassword = InputField.create(AppResources.textLines[46],
                                             TextField.PASSWORD,
                                             true);
        InputField.setAlignment(4);
        inputPassword.setBorder(new BevelBorder(0, 13360868, 1855872));
      inputPassword.setColor(0, AppResources.colorPrimary);
       inputPassword.setFocusable(true);

        // The buttons are AlertPanels, and both report presses to onAction through this form.
        loginButton = new AlertPanel(AppResources.textLines[30]);
        loginButton.setColor(0, AppResources.colorPrimary);

        // cancel button
        cancelButton = new AlertPanel(AppResources.textLines[170]);
        cancelButton.setColor(0, AppResources.colorPrimary);

        loginButton.setActionListener(this);
        cancelButton.setActionListener(this);

        Container panel = new Container();
        panel.add(logoLabel);
        panel.add(titleLabel);
        panel.add(separator);
        panel.add(userLabel);
        panel.add(inputUname);
        panel.add(labelPasswd);
         panel.add(inputPassword);
        panel.add(loginButton);
        panel.add(cancelButton);
        // The inner panel is laid out before it is wrapped in a scroll container. root is laid out
        // after the weighted add, and the form layout comes last.
        panel.layout();
        Container scrollContainer = new ScrollableContainer(panel);
        root.add(scrollContainer, 100);

        root.layout();
        layout();
    }

    /**
     * Must be called before a login press, because onAction reads serviceName. Both fields are
     * cleared each time the form is reused.
     */
    public final void setServiceName(String serviceName) {
         titleLabel.setValue(serviceName + " " +
                                    AppResources.textLines[45]);
         this.serviceName = serviceName;
        inputUname.setText("");
       inputPassword.setText("");

    }
    private String serviceName;


    public final void onAction(ActionEvent ae) {

        // Only events without a command are handled. A login press with an empty user name or an
        // empty password does nothing.
        if (ae.command == null) {
            if (ae.source == loginButton) {
                if (inputUname.getText().length() > 0 &&
                    inputPassword.getText().length() > 0) {

                        // For Yahoo, everything from the first @ onward is dropped from the user
                        // name, so name@host becomes name.
                        if (serviceName.equalsIgnoreCase("Yahoo") && inputUname.getText().indexOf("@")>=0)
                            inputUname.setText(inputUname.getText().substring(0,inputUname.getText().indexOf("@")));
                    // the lower-case service name prefixes the server host to form the domain
                    ((praaat) this.app.getMidlet()).login(inputUname.getText(), inputPassword.getText(), serviceName.toLowerCase()+"."+AppState.serverHost);
                    ((praaat) this.app.getMidlet()).loading.getSpinner().stopAnimation();
                    // The spinner is stopped just before the switch to screen 9 and restarted
                    // after it with the arguments 50 and 0.
                    this.app.showScreen(9, false);
                    ((praaat) this.app.getMidlet()).loading.getSpinner().startAnimation(50, 0);
                    return;
                }

            } else if (ae.source == cancelButton) {
                // back to Home
                app.showScreen(0, true);
            }
        }

    }
}
