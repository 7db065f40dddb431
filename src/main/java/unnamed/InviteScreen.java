package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class InviteScreen extends BaseForm implements ActionListener{

    private AppController app;
    public InputField phone1;
    public InputField phone2;
    public InputField phone3;
    private Container inviteButton;
    private Container cancelButton;
    private AppScreen style;


    private MenuCommand inviteIcon = new MenuCommand(AppResources.textLines[169]);
    private MenuCommand backIcon = new MenuCommand(AppResources.textLines[166]);
    public InviteScreen(AppController app){
        this.app = app;

        Container windowContent = getRootContainer();
        windowContent.setSpacing(0, 0);

        LabelItem title = new LabelItem(AppResources.textLines[8],4);
        title.setFocusable(false);
        windowContent.add(title);

        StatusBar statusbar;
        statusbar = new StatusBar(1);
        statusbar.setFocusable(false);
        statusbar.setColor(6, 13421772);// statusbar color
        windowContent.add(statusbar);

        String label1 = AppResources.textLines[57] + " :";

        LabelBox label = new LabelBox(label1,4);
        label.setFocusable(false);
        label.layout();
        windowContent.add(label);

        phone1 = InputField.create(AppResources.textLines[58], 3, true);
        InputField.setSharedMode(4);
        phone1.setBorder(new BevelBorder(0, 13360868, 1855872));
        phone1.setPreferredSize(20, 20);
        phone1.setColor(0, AppResources.colorPrimary);
        phone1.setFocusable(true);

        phone2 = InputField.create(AppResources.textLines[58], 3, true);
        InputField.setSharedMode(4);
        phone2.setBorder(new BevelBorder(0, 13360868, 1855872));
        phone2.setPreferredSize(20, 20);
        phone2.setColor(0, AppResources.colorPrimary);
        phone2.setFocusable(true);

        phone3 = InputField.create(AppResources.textLines[58], 3, true);
        InputField.setSharedMode(4);
        phone3.setBorder(new BevelBorder(0, 13360868, 1855872));
        phone3.setPreferredSize(20, 20);
        phone3.setColor(0, AppResources.colorPrimary);
        phone3.setFocusable(true);

        Container sendNow;
        sendNow = new Container(new BorderLayout());
        inviteButton = new AlertPanel(AppResources.textLines[9]);
        inviteButton.setColor(0, AppResources.colorPrimary);
        sendNow.add(inviteButton, -4);
        sendNow.layout();

        Container close;
        close = new Container(new BorderLayout());
        cancelButton = new AlertPanel(AppResources.textLines[59]);
        close.add(cancelButton, -4);
        close.layout();

        Container country1 = new Container(new BorderLayout());
        LabelItem code1 = new LabelItem("+");
        code1.setFocusable(false);
        country1.add(code1, -4);
        country1.add(phone1, -1);
        country1.layout();
        windowContent.add(country1);

        Container country2 = new Container(new BorderLayout());
        LabelItem code2 = new LabelItem("+");
        code2.setFocusable(false);
        country2.add(code2, -4);
        country2.add(phone2, -1);
        country2.layout();
        windowContent.add(country2);

        Container country3 = new Container(new BorderLayout());
        LabelItem code3 = new LabelItem("+");
        code3.setFocusable(false);
        country3.add(code3, -4);
        country3.add(phone3, -1);
        country3.layout();
        windowContent.add(country3);

        windowContent.add(sendNow);

        style = new PopupMenu2();
        style.setColor(10, AppResources.colorAccent);
        style.setColor(11, AppResources.colorAccent);
        style.setColor(12, AppResources.colorPrimary);
        style.setColor(14, AppResources.colorSecondary);
        style.setLeftCommand(inviteIcon);

        setMenu(style);

        inviteButton.setActionListener((ActionListener) this);
        cancelButton.setActionListener((ActionListener) this);
        setActionListener((ActionListener) this);
    }

    // true when the portal's SMS text went out to the numbers
    private boolean sendInviteSms(){
        String URL_api="http://www.chatter.example/mobile_service/api.php?m=friend&c=do_invite_friend&partner_code=PARTNER_CODE&user_id=PARTNER_USER_ID&password=PARTNER_PASSWORD&lang_code=en&usr_id=" + app.getHomePanel().userId+"&country_code="+app.getHomePanel().countryCode+"&phone_1="+encodeParam(phone1.getText())
                                                                                          +"&phone_2="+encodeParam(phone2.getText())+"&phone_3="+encodeParam(phone3.getText())+"&country_code="+app.getHomePanel().countryCode+"&version=4.2"+app.getAgentId();

        StringBuffer sendsms_api = new StringBuffer(), tempTitle = null;
        int msgBegIndex;
        int ch;
        String sendsms;
        String title;
        String sms;
        InputStream is = null;
        HttpConnection c = null;

        try{
            c = (HttpConnection) Connector.open(URL_api);
            // only the endpoint is logged, the query carries the credentials
            System.out.println("URL API = "+URL_api.substring(0, URL_api.indexOf('?')));
            //HTTP Request
            if (c.getResponseCode() == HttpConnection.HTTP_OK)
            {
                //Response from the server
                is = c.openInputStream();
                InputStreamReader isr = new InputStreamReader(is);

                while((ch=isr.read())!=-1)
                sendsms_api.append((char)ch);

                sendsms = sendsms_api.toString();
                sendsms = sendsms.replace('\"', '\'');
                msgBegIndex = sendsms.indexOf("<return_code>200</return_code>");

                if (msgBegIndex >= 0){
                    tempTitle = new StringBuffer(sendsms.substring(sendsms.indexOf("<return_code>200</return_code>") + 32));
                    title = tempTitle.toString();
                    sms = title.substring(title.indexOf("msg='") + 5, title.indexOf("'>"));

                    System.out.println("Sending SMS = "+sms);
                    BrowserLauncher connect1 = new BrowserLauncher((phone1.getText().startsWith("+") ? "" : "+") + phone1.getText(), sms);
                    connect1.launch();
                    if (phone2.getText().length() > 0) {
                        BrowserLauncher connect22 = new BrowserLauncher((phone2.getText().startsWith("+") ? "" : "+") + phone2.getText(),
                                sms);
                        connect22.launch();
                    }
                    
                    if (phone3.getText().length() > 0) {
                        BrowserLauncher connect3 = new BrowserLauncher((phone3.getText().startsWith("+") ? "" : "+") + phone3.getText(),
                                sms);
                        connect3.launch();
                    }
                    return true;
                }
            }

        }catch(Exception ex)
	{
	}finally{
	    try{
	        if (is != null) is.close();
	        if (c != null) c.close();
	    }catch(Exception ex){
	    }
	}
        return false;
    }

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

    public final void onAction(ActionEvent event){
        if(event.command != null){


            if (event.command != this.inviteIcon){
                if (event.command == backIcon) {

                    app.exitOnClose=true;
                    app.sendFirstTimeStats();
                                
                }
                return;
            }
        }else if (event.source == inviteButton){
            final String smsMessage = "User " + AppState.currentUser.getBareName() + " has invited you to chat in Chatter IM messenger for FREE. Download at http://im.chatter.example/";

            if (phone1.getText().length() == 0){
                new Alert(true, AppResources.textLines[51], AppResources.textLines[61],this, this,2, app);
                return;
            }else{
                boolean sent = sendInviteSms(); // the app's own SMS only where the portal's did not go out
                if(!(phone1.getText().substring(0,1).equalsIgnoreCase("+"))){
                    phone1.setText("+"+phone1.getText());
                }
                BrowserLauncher connect1 = new BrowserLauncher(phone1.getText(), smsMessage);
                if (!sent) connect1.launch();
                phone1.setText("");
                if (phone2.getText().length() > 0) {
                    if(!(phone2.getText().substring(0,1).equalsIgnoreCase("+"))){
                        phone2.setText("+"+phone2.getText());
                    }
                    BrowserLauncher connect2 = new BrowserLauncher(phone2.getText(), smsMessage);
                    if (!sent) connect2.launch();
                    phone2.setText("");
                }
		if (phone3.getText().length() > 0) {
                    if(!(phone3.getText().substring(0,1).equalsIgnoreCase("+"))){
                        phone3.setText("+"+phone3.getText());
                    }
                    BrowserLauncher connect3 = new BrowserLauncher(phone3.getText(), smsMessage);
                    if (!sent) connect3.launch();
                    phone3.setText("");
                }
            }


        }else{
            return;
        }
        phone1.setText("");
        app.updateItemStyle(0, true);
    }
}
