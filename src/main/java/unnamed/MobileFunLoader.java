package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import midlet.praaat;

/**
 * Fetches url on its own thread, scans the text for <att elements and passes four parallel lists
 * to the midlet.
 */
public final class MobileFunLoader implements Runnable{

    private AppController controller;
	private int source;
	private String url;	
	private Vector names = new Vector();
	private Vector secondValues = new Vector();
	private Vector thirdValues = new Vector();    
	private Vector fourthValues = new Vector();
        
        public MobileFunLoader(AppController controller, final String URL, final int frompage){
        this.controller = controller;
        url=URL;
        source=frompage;
        }
	/**
	 * The loading text is set on the calling thread; the finally block in run clears it.
	 */
	public final void start2() {
                ((praaat)(controller.getMidlet())).loading.setStatus("Getting Mobile Fun");
                new Thread(this).start();
	}


        public final void run() {
        // The finally block clears the loading text and closes the stream and the connection
        // whether parsing finished or an exception stopped it.
        HttpConnection httpConnection = null;
        InputStream in = null;
        try {
            httpConnection = (HttpConnection)Connector.open(url);
            System.out.println("URL API MF = "+url);
                // Only a 200 response is parsed; any other code shows nothing.
                if (httpConnection.getResponseCode() == 200) {
                        in = httpConnection.openInputStream();
                        InputStreamReader isr = null;
                        // No charset is given, so the platform default encoding decodes the body.
                        isr = new InputStreamReader(in);
                        StringBuffer sb1 = new StringBuffer();
                        int ch;
                        while((ch = isr.read()) != -1){
                        sb1.append((char)ch);
                        }

                        String mfText;
                        mfText = sb1.toString();
                        // Double quotes become single quotes, so the attribute searches below only
                        // need to match '.
                        mfText = mfText.replace('"', '\'');

                        int mfstart;
                        String mfText2;
                        String propattnum;
                        mfstart = mfText.indexOf("<return_code>200</return_code>");
                        if(mfstart >= 0){ // jika mendapatkan hasil

                        mfText2 = mfText.substring(mfstart+32); //32 karakter
                        // proses substring
                        int mfstart2 = mfText2.indexOf("<prop attnum='");
                        int mfstart3;
                        // 14 is the length of "<prop attnum='".
                        propattnum = mfText2.substring(mfstart2+14);
                        mfstart3 = propattnum.indexOf("'");
                        // the attribute count itself is not used
                        propattnum.substring(0,mfstart3);
                        //======================================================
                        //proses ekstraksi
                        while(true){
                        // Each pass cuts the text to the next "<att" and reads e0 to e3 in that
                        // order, within that element only; the next pass starts at the following
                        // "<att". The loop ends when no "<att" remains.
                        mfstart3 = propattnum.indexOf("<att");
                        if(mfstart3 >= 0){
                        String e0;
                        propattnum = propattnum.substring(propattnum.indexOf("<att")); // potong menjadi <att
                        int nextAtt = propattnum.indexOf("<att", 4);
                        String rest = nextAtt >= 0 ? propattnum.substring(nextAtt) : "";
                        propattnum = nextAtt >= 0 ? propattnum.substring(0, nextAtt) : propattnum;
                        // inisialisasi e0
                        if(propattnum.indexOf("e0=") >= 0){
                        // Each field is searched after the one before it. A missing field stores
                        // "Not found" and does not advance the text.
                        propattnum = propattnum.substring(propattnum.indexOf("e0='")+4); // +4 berarti panjang dari e0='
                        e0 = propattnum;
                        e0 = e0.substring(0,propattnum.indexOf("'"));
                        }else{
                        e0 = "Not found";
                        }
                        // inisialisasi e1
                        String e1;
                        if(propattnum.indexOf("e1=") >= 0){
                        propattnum = propattnum.substring(propattnum.indexOf("e1='")+4);
                        e1 = propattnum;
                        e1 = e1.substring(0,propattnum.indexOf("'"));
                        }else{
                        e1 = "Not found";
                        }

                        // inisialisasi e2
                        String e2;
                        if(propattnum.indexOf("e2=") >= 0){
                        propattnum = propattnum.substring(propattnum.indexOf("e2='")+4);
                        e2 = propattnum;
                        e2 = e2.substring(0,propattnum.indexOf("'"));
                        }else{
                        e2 = "Not found";
                        }                        

                        // inisialisasi e3
                        String e3;
                        if(propattnum.indexOf("e3=") >= 0){
                        propattnum = propattnum.substring(propattnum.indexOf("e3='")+4);
                        e3 = propattnum;
                        e3 = e3.substring(0,propattnum.indexOf("'"));
                        }else{
                        e3 = "Not found";
                        }
                        // The four vectors stay index-aligned, with one entry per <att element.
                        // They are fields, so a second run appends to the first.
                        names.addElement(e0);
                        secondValues.addElement(e1);
                        thirdValues.addElement(e2);
                        fourthValues.addElement(e3);
                        propattnum = rest;
                        }else{
                        break;	
                        }

                        }// end while true

                        ((praaat)(controller.getMidlet())).MFListPopUp(names, secondValues, fourthValues, thirdValues);
                        // MFListPopUp above gets the fourth values before the third. Source 0 also
                        // submits the welcome input and switches to screen 2.
                        if(source == 0){
                        ((praaat)(controller.getMidlet())).welcome.refreshTimer.start();
                        controller.showScreen(2, false);
                        }

                        }

                }

                } catch (Exception e) {
                // failures are ignored
                }finally{
                ((praaat)(controller.getMidlet())).loading.setStatus("");
                try {
                    if (in != null) in.close();
                    if (httpConnection != null) httpConnection.close();
                } catch (Exception e) {
                }
                }   

}


}
