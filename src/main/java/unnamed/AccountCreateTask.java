/*
 * Registers an account by sending the phone number, username, password, full name and country,
 * each URL-encoded, as a GET query on a fixed service URL, then reading the whole reply as text. A
 * reply that contains a return_code of 200 counts as success: the code logs in to an XmppSession
 * with the new credentials, then shows an alert that leads to the login form. Any other reply
 * shows the text between the return_message tags, on an alert that leads to the register form. A
 * non-OK HTTP status or any exception shows screen 3 instead, and each path stops the loading
 * spinner.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import midlet.ChatListener;
import midlet.praaat;

/**
 * Runnable, so the network call can run off the UI thread; every field is set once in the
 * constructor and only read in run.
 */
final public class AccountCreateTask implements Runnable{
    private AppController owner;
    private String phoneNumber;
    private String username;
    private String password;
    private String fullName;
    private String country;
    
    public AccountCreateTask(AppController owner
            , String username
            , String password
            , String phoneNumber
            , String country
            , String fullName) {
        this.owner = owner;
        this.fullName = fullName;
        this.username = username;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.country = country;
    }

    public final void run() {
        // Only the user's fields pass through Message.urlEncode; the fixed parts of the query are
        // appended as they are.
        String url = new StringBuffer()
                .append("http://api.service.example/mobile_service/api.php?m=account&c=create_account&partner_code=PARTNER_CODE&user_id=API_USER_ID&password=")
                .append(Message.urlEncode("API_PASSWORD"))
                .append("&lang_code=en&msisdn=")
                .append(Message.urlEncode(phoneNumber))
                .append("&usernamereg=")
                .append(Message.urlEncode(username))
                .append("&pwdreg=")
                .append(Message.urlEncode(password))
                .append("&fullname=")
                .append(Message.urlEncode(fullName))
                .append("&country=")
                .append(Message.urlEncode(country))
                .append("&version=4.2")
                .append(owner.getAgentId())
                .toString();
        
        HttpConnection connection = null;
        InputStream in = null;
        try {
            
            connection = (HttpConnection) Connector.open(url);

            // Only HTTP 200 goes on to read a body; any other status ends the attempt on screen 3
            // without reading anything.
            if(connection.getResponseCode() != HttpConnection.HTTP_OK){
                owner.showScreen(3, false);
                ((praaat)owner.getMidlet()).loading.getSpinner().stopAnimation();
                return;
            }
            owner.showScreen(9, false);

            in = connection.openInputStream();
            InputStreamReader reader = new InputStreamReader(in);        
            StringBuffer result = new StringBuffer();

            int ch;
            // Reads one character at a time until end of stream; the reader has no charset
            // argument, so the platform default encoding decodes the bytes.
            while((ch = reader.read()) != -1)  {
                result.append((char)ch);
            }

            // A plain substring search on the raw reply text, not an XML parse.
            if(result.toString().indexOf("<return_code>200</return_code>") >= 0){
                // The XMPP user name is the phone number with one leading '+' dropped and then
                // lowercased, so "+1AB" becomes "1ab"; the ChatListener is built on the running
                // midlet.
                new XmppSession((phoneNumber.startsWith("+") ? phoneNumber.substring(1) : phoneNumber).toLowerCase(), password, new ChatListener((praaat) owner.getMidlet()), 1).connect();
                owner.showScreen(3, false);
                new Alert(true, AppResources.textLines[152], new StringBuffer().append(AppResources.textLines[184]).append("\n").append(AppResources.textLines[185]).toString()
                    , ((praaat) owner.getMidlet()).login
                    , ((praaat) owner.getMidlet()).login
                    , 2
                    , owner);
                
                ((praaat)owner.getMidlet()).loading.getSpinner().stopAnimation();
                return;
            }

            owner.showScreen(5, false);

            // Adds 16, the length of "<return_message>", to skip past the opening tag: if that tag
            // starts at index 40, the message starts at 56. If either tag is missing, substring
            // throws, and the catch block shows screen 3.
            new Alert(true, AppResources.textLines[152], result.toString().substring(
                    result.toString().indexOf("<return_message>")+16
                    , result.toString().indexOf("</return_message>"))
                    , ((praaat) owner.getMidlet()).register
                    , ((praaat) owner.getMidlet()).register
                    , 2
                    , owner);

            ((praaat)owner.getMidlet()).loading.getSpinner().stopAnimation();

        } catch(Exception e){
            owner.showScreen(3, false);
            ((praaat)owner.getMidlet()).loading.getSpinner().stopAnimation();
        } finally {
            // Errors while closing are ignored, so they cannot replace the result the user has
            // already been shown.
            try {
                if (in != null) in.close();
                if (connection != null) connection.close();
            } catch (Exception e) {
            }
        }

    }
    
}
