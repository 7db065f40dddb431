/*
 * Fetches an item list over HTTP on a background thread, cuts it into a name, URL, price and id
 * for each element, and hands the four lists to the MIDlet's popup. start sets the loading text
 * and spawns the thread that executes run; run reads the whole body, checks the return-code
 * marker, walks each att element and fills four parallel vectors at the same index. The loading
 * text is cleared at the end in every case.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import midlet.praaat;

public final class MobileFunLoader implements Runnable{

    private AppController controller;
	/**
	 * Chooses the follow-up after the popup; only 0 has an extra step.
	 */
	private int source;
	private String url;	
	/**
	 * Parallel lists, where index i in each belongs to the same element. They are never cleared,
	 * so running the same instance twice appends to the earlier items.
	 */
	private Vector names = new Vector();
	private Vector urls = new Vector();
	private Vector prices = new Vector();    
	private Vector ids = new Vector();
        
        public MobileFunLoader(AppController controller, final String url, final int source){
        this.controller = controller;
        this.url=url;
        this.source=source;
        }
	/**
	 * Returns at once; the network work happens in run on the new thread, so the caller is not
	 * blocked.
	 */
	public final void start() {
                ((praaat)(controller.getMidlet())).loading.setStatus("Getting Mobile Fun");
                new Thread(this).start();
	}


        public final void run() {
        // The finally block clears the loading text and closes the stream and the connection
        // whether parsing finished or an exception stopped it.
        HttpConnection connection = null;
        InputStream in = null;
        // An exception anywhere, such as a value with no closing quote, ends parsing and skips the
        // popup.
        try {
            connection = (HttpConnection)Connector.open(url);
            System.out.println("URL API MF = "+url);
                // Any status other than 200 skips parsing, so no popup is shown and only the
                // loading text is cleared.
                if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                        in = connection.openInputStream();
                        InputStreamReader reader = new InputStreamReader(in);
                        StringBuffer body = new StringBuffer();
                        int ch;
                        // Reads one character at a time through the reader's default encoding
                        // until the end of the stream.
                        while((ch = reader.read()) != -1){
                        body.append((char)ch);
                        }

                        String answer = body.toString();
                        // Double quotes become single quotes, so the parser below only has to look
                        // for values written as e0='...', whichever quote the server used.
                        answer = answer.replace('"', '\'');

                        int codeIndex;
                        String afterCode;
                        String text;
                        // Without the 200 return-code marker, nothing is parsed or shown.
                        codeIndex = answer.indexOf("<return_code>200</return_code>");
                        if(codeIndex >= 0){ // jika mendapatkan hasil

                        afterCode = answer.substring(codeIndex+32); //32 karakter
                        // proses substring
                        int propIndex = afterCode.indexOf("<prop attnum='");
                        int index;
                        // 14 is the length of <prop attnum=', so text begins at the count value.
                        text = afterCode.substring(propIndex+14);
                        index = text.indexOf("'");
                        // the attribute count itself is not used
                        text.substring(0,index);
                        //======================================================
                        //proses ekstraksi
                        while(true){
                        // Each pass cuts the text to the next "<att" and reads e0 to e3 in that
                        // order, within that element only; the next pass starts at the following
                        // "<att". The loop ends when no "<att" remains.
                        index = text.indexOf("<att");
                        if(index >= 0){
                        String itemName;
                        text = text.substring(text.indexOf("<att")); // potong menjadi <att
                        int nextAtt = text.indexOf("<att", 4);
                        String rest = nextAtt >= 0 ? text.substring(nextAtt) : "";
                        // Cutting at the next <att keeps a missing key in this element from
                        // picking up a value from a later element.
                        text = nextAtt >= 0 ? text.substring(0, nextAtt) : text;
                        // inisialisasi e0
                        if(text.indexOf("e0=") >= 0){
                        text = text.substring(text.indexOf("e0='")+4); // +4 berarti panjang dari e0='
                        itemName = text.substring(0,text.indexOf("'"));
                        }else{
                        itemName = "Not found";
                        }
                        // inisialisasi e1
                        String itemUrl;
                        if(text.indexOf("e1=") >= 0){
                        text = text.substring(text.indexOf("e1='")+4);
                        itemUrl = text.substring(0,text.indexOf("'"));
                        }else{
                        itemUrl = "Not found";
                        }

                        // inisialisasi e2
                        String itemPrice;
                        if(text.indexOf("e2=") >= 0){
                        text = text.substring(text.indexOf("e2='")+4);
                        itemPrice = text.substring(0,text.indexOf("'"));
                        }else{
                        itemPrice = "Not found";
                        }                        

                        // inisialisasi e3
                        String itemId;
                        if(text.indexOf("e3=") >= 0){
                        text = text.substring(text.indexOf("e3='")+4);
                        itemId = text.substring(0,text.indexOf("'"));
                        }else{
                        itemId = "Not found";
                        }
                        names.addElement(itemName);
                        urls.addElement(itemUrl);
                        prices.addElement(itemPrice);
                        ids.addElement(itemId);
                        text = rest;
                        }else{
                        break;	
                        }

                        }// end while true

                        ((praaat)(controller.getMidlet())).MFListPopUp(names, urls, ids, prices);
                        // MFListPopUp above gets the ids before the prices. Source 0 also
                        // submits the welcome input and switches to screen 2.
                        if(source == 0){
                        ((praaat)(controller.getMidlet())).welcome.linkRequestTimer.start();
                        controller.showScreen(2, false);
                        }

                        }

                }

                } catch (Exception e) {
                // failures are ignored
                }finally{
                ((praaat)(controller.getMidlet())).loading.setStatus("");
                // Close errors are dropped, so a failed close does not escape the thread.
                try {
                    if (in != null) in.close();
                    if (connection != null) connection.close();
                } catch (Exception e) {
                }
                }   

}


}
