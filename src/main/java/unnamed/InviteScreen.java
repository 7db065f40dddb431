/*
 * Lets the user invite up to three phone numbers by SMS. The screen holds three phone fields and
 * an invite button, and onAction handles both button and menu events. On invite, phone1 must be
 * filled. sendInviteSms then asks a web service for the SMS text over HTTP and opens a message for
 * each filled number. If that call fails or the reply lacks a success code, onAction opens its own
 * fixed text for the same numbers instead. Both paths clear the fields and return to screen 0, as
 * the back command also does.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class InviteScreen extends BaseForm implements ActionListener{

    private AppController app;
    public InputField phone1;
    public InputField phone2;
    public InputField phone3;
    private Container inviteButton;
    private Container cancelButton;
    private AppScreen menuBar;


    /**
     * onAction compares commands by identity, so this instance is the one set as the menu's left
     * command below.
     */
    private MenuCommand backCommand = new MenuCommand(AppResources.textLines[169]);
    private MenuCommand exitCommand = new MenuCommand(AppResources.textLines[166]);
    public InviteScreen(AppController app){
        this.app = app;

        Container windowContent = getRootContainer();
        windowContent.setSpacing(0, 0);

        LabelItem title = new LabelItem(AppResources.textLines[8],Graphics.LEFT);
        title.setFocusable(false);
        windowContent.add(title);

        StatusBar separator;
        separator = new StatusBar(Graphics.HCENTER);
        separator.setFocusable(false);
        separator.setColor(6, 13421772);// separator color
        windowContent.add(separator);

        LabelBox label = new LabelBox(AppResources.textLines[57] + " :",4);
        label.setFocusable(false);
        label.layout();
        windowContent.add(label);

        phone1 = InputField.create(AppResources.textLines[58], TextField.PHONENUMBER, true);
        // Called through the class rather than on phone1, once before each field is configured.
        InputField.setAlignment(Graphics.LEFT);
        phone1.setBorder(new BevelBorder(0, 13360868, 1855872));
        phone1.setPreferredSize(20, 20);
        phone1.setColor(0, AppResources.colorPrimary);
        phone1.setFocusable(true);

        phone2 = InputField.create(AppResources.textLines[58], TextField.PHONENUMBER, true);
        InputField.setAlignment(Graphics.LEFT);
        phone2.setBorder(new BevelBorder(0, 13360868, 1855872));
        phone2.setPreferredSize(20, 20);
        phone2.setColor(0, AppResources.colorPrimary);
        phone2.setFocusable(true);

        phone3 = InputField.create(AppResources.textLines[58], TextField.PHONENUMBER, true);
        InputField.setAlignment(Graphics.LEFT);
        phone3.setBorder(new BevelBorder(0, 13360868, 1855872));
        phone3.setPreferredSize(20, 20);
        phone3.setColor(0, AppResources.colorPrimary);
        phone3.setFocusable(true);

        Container inviteRow;
        inviteRow = new Container(new BorderLayout());
        inviteButton = new AlertPanel(AppResources.textLines[9]);
        inviteButton.setColor(0, AppResources.colorPrimary);
        inviteRow.add(inviteButton, -4);
        inviteRow.layout();

        Container cancelRow;
        cancelRow = new Container(new BorderLayout());
        cancelButton = new AlertPanel(AppResources.textLines[59]);
        cancelRow.add(cancelButton, -4);
        cancelRow.layout();

        Container phoneRow1 = new Container(new BorderLayout());
        LabelItem plusLabel1 = new LabelItem("+");
        plusLabel1.setFocusable(false);
        phoneRow1.add(plusLabel1, -4);
        phoneRow1.add(phone1, -1);
        phoneRow1.layout();
        windowContent.add(phoneRow1);

        Container phoneRow2 = new Container(new BorderLayout());
        LabelItem plusLabel2 = new LabelItem("+");
        plusLabel2.setFocusable(false);
        phoneRow2.add(plusLabel2, -4);
        phoneRow2.add(phone2, -1);
        phoneRow2.layout();
        windowContent.add(phoneRow2);

        Container phoneRow3 = new Container(new BorderLayout());
        LabelItem plusLabel3 = new LabelItem("+");
        plusLabel3.setFocusable(false);
        phoneRow3.add(plusLabel3, -4);
        phoneRow3.add(phone3, -1);
        phoneRow3.layout();
        windowContent.add(phoneRow3);

        windowContent.add(inviteRow);

        menuBar = new MenuBar();
        menuBar.setColor(10, AppResources.colorAccent);
        menuBar.setColor(11, AppResources.colorAccent);
        menuBar.setColor(12, AppResources.colorPrimary);
        menuBar.setColor(14, AppResources.colorSecondary);
        menuBar.setLeftCommand(backCommand);

        setMenu(menuBar);

        // The screen and both buttons report to the same onAction, which tells them apart by
        // event.command and event.source.
        inviteButton.setActionListener(this);
        cancelButton.setActionListener(this);
        setActionListener(this);
    }

    // true when the portal's SMS text went out to the numbers
    private boolean sendInviteSms(){
        // Only the three phone values pass through encodeParam; user id, country code and the
        // agent id string are concatenated as they are.
        String url="http://www.chatter.example/mobile_service/api.php?m=friend&c=do_invite_friend&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&lang_code=en&usr_id=" + app.getHomePanel().userId+"&country_code="+app.getHomePanel().countryCode+"&phone_1="+encodeParam(phone1.getText())
                                                                                          +"&phone_2="+encodeParam(phone2.getText())+"&phone_3="+encodeParam(phone3.getText())+"&country_code="+app.getHomePanel().countryCode+"&version=4.2"+app.getAgentId();

        StringBuffer answer = new StringBuffer();
        int codeIndex;
        int ch;
        String answerText;
        String rest;
        String sms;
        InputStream in = null;
        HttpConnection connection = null;

        try{
            // For an HttpConnection, the request goes out when getResponseCode is called, so a
            // network failure surfaces there and lands in the catch.
            connection = (HttpConnection) Connector.open(url);
            // only the endpoint is logged, the query carries the credentials
            System.out.println("URL API = "+url.substring(0, url.indexOf('?')));
            //HTTP Request
            if (connection.getResponseCode() == HttpConnection.HTTP_OK)
            {
                //Response from the server
                in = connection.openInputStream();
                // Uses the platform default encoding and reads one char at a time until -1, so the
                // whole body is buffered before parsing.
                InputStreamReader reader = new InputStreamReader(in);

                while((ch=reader.read())!=-1)
                answer.append((char)ch);

                answerText = answer.toString();
                // With double quotes turned into single quotes, the msg attribute can be found
                // with one pattern whichever quote style the server used.
                answerText = answerText.replace('\"', '\'');
                codeIndex = answerText.indexOf("<return_code>200</return_code>");

                if (codeIndex >= 0){
                    // The marker is 30 characters, so the offset of 32 starts the remainder two
                    // characters past its end.
                    rest = answerText.substring(answerText.indexOf("<return_code>200</return_code>") + 32);
                    // The text lies between the first msg=' and the first '> after that point. If
                    // '> is missing the end index is -1 and substring throws, which is caught and
                    // makes the method return false.
                    sms = rest.substring(rest.indexOf("msg='") + 5, rest.indexOf("'>"));

                    System.out.println("Sending SMS = "+sms);
                    // phone1 is sent unconditionally because onAction checks it is non-empty
                    // first; a missing plus sign is added, e.g. "123" becomes "+123".
                    BrowserLauncher launcher1 = new BrowserLauncher((phone1.getText().startsWith("+") ? "" : "+") + phone1.getText(), sms);
                    launcher1.launch();
                    // Empty second and third fields are skipped.
                    if (phone2.getText().length() > 0) {
                        BrowserLauncher launcher2 = new BrowserLauncher((phone2.getText().startsWith("+") ? "" : "+") + phone2.getText(),
                                sms);
                        launcher2.launch();
                    }
                    
                    if (phone3.getText().length() > 0) {
                        BrowserLauncher launcher3 = new BrowserLauncher((phone3.getText().startsWith("+") ? "" : "+") + phone3.getText(),
                                sms);
                        launcher3.launch();
                    }
                    // True only after every launch; a non-200 HTTP status or a reply without the
                    // success marker falls through to false.
                    return true;
                }
            }

        }catch(Exception ex)
	{
	}finally{
	    // Runs on both the true and false returns; close errors are ignored so they cannot change
	    // the result.
	    try{
	        if (in != null) in.close();
	        if (connection != null) connection.close();
	    }catch(Exception ex){
	    }
	}
        return false;
    }

    /**
     * Percent-encodes the UTF-8 bytes of value, keeping only letters, digits and - _ . ~ as is;
     * for example "+1 2" becomes "%2B1%202". It falls back to the default charset if UTF-8 is
     * unavailable.
     */
    private static String encodeParam(String value){
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte 0..255, so b >> 4 and b & 0xF each index the 16-char hex
            // table.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '~') {
                sb.append((char) b);
            } else {
                sb.append('%');
                sb.append(hex.charAt(b >> 4));
                sb.append(hex.charAt(b & 0xF));
            }
        }
        return sb.toString();
    }

    /**
     * Only the back command and the invite button reach the clearing and the switch to screen 0 at
     * the end; every other event returns early.
     */
    public final void onAction(ActionEvent event){
        if(event.command != null){


            // Any other command returns here. The exit command also sets exitOnClose and sends
            // stats first.
            if (event.command != this.backCommand){
                if (event.command == exitCommand) {

                    app.exitOnClose=true;
                    app.sendFirstTimeStats();
                                
                }
                return;
            }
        }else if (event.source == inviteButton){
            // Used only when sendInviteSms reports that the service's text did not go out.
            final String smsMessage = "User " + AppState.currentUser.getBareName() + " has invited you to chat in Chatter IM messenger for FREE. Download at http://im.chatter.example/";

            // phone1 is mandatory; an alert is shown and the screen stays as it is.
            if (phone1.getText().length() == 0){
                new Alert(true, AppResources.textLines[51], AppResources.textLines[61],this, this,2, app);
                return;
            }else{
                // Runs on the event thread, so the screen waits for the whole HTTP exchange before
                // continuing.
                boolean sent = sendInviteSms(); // the app's own SMS only where the portal's did not go out
                // substring(0,1) is safe here because phone1 was checked non-empty above.
                if(!(phone1.getText().substring(0,1).equalsIgnoreCase("+"))){
                    phone1.setText("+"+phone1.getText());
                }
                BrowserLauncher launcher1 = new BrowserLauncher(phone1.getText(), smsMessage);
                // The launcher is always built, but it opens the fallback message only if the
                // service path failed, so each number gets one message.
                if (!sent) launcher1.launch();
                // Fields are cleared as each number is handled, so the next visit starts empty.
                phone1.setText("");
                if (phone2.getText().length() > 0) {
                    if(!(phone2.getText().substring(0,1).equalsIgnoreCase("+"))){
                        phone2.setText("+"+phone2.getText());
                    }
                    BrowserLauncher launcher2 = new BrowserLauncher(phone2.getText(), smsMessage);
                    if (!sent) launcher2.launch();
                    phone2.setText("");
                }
		if (phone3.getText().length() > 0) {
                    if(!(phone3.getText().substring(0,1).equalsIgnoreCase("+"))){
                        phone3.setText("+"+phone3.getText());
                    }
                    BrowserLauncher launcher3 = new BrowserLauncher(phone3.getText(), smsMessage);
                    if (!sent) launcher3.launch();
                    phone3.setText("");
                }
            }


        }else{
            // Any other source, including the cancel button, is ignored.
            return;
        }
        // Reached after the back command or a completed invite.
        phone1.setText("");
        app.showScreen(0, true);
    }
}
