package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Shared resources: the text table of the chosen language, the network and presence names, the
 * theme colours, the popup size and image loading. The MIDlet keeps one instance as its resources;
 * loadTexts loads the table of a language code (id, en, ch, ml, th, vi) from /text/code.txt, one
 * UTF-8 line per index.
 */
public final class AppResources {

    public static String[] textLines;

    /** In the order the menus use: Yahoo, MSN, AIM, GTalk. */
    public static final String[] networkNames = new String[] {"Yahoo", "MSN", "AIM", "GTalk"};

    /** The presence choices; the chosen index goes to changePresence as the show value. */
    public static final String[] presenceValues = new String[] {"online", "away", "dnd"};

    public static final int colorPrimary = 0xFFFFFF;
    public static final int colorSecondary = 0x1C5180;
    public static final int colorAccent = 0xFF9730;

    /** Size of the centred popups, e.g. (176 - 168) / 2 = 4 on the 176 wide screen of MicroEmulator. */
    public static final int listWidth = 168;
    public static final int listHeight = 160;

    /**
     * Loads the text table of the language code. A missing table leaves the current one.
     */
    public final void loadTexts(String code) {
        InputStream in = getClass().getResourceAsStream("/text/" + code + ".txt");
        if (in == null) {
            return;
        }
        Vector lines = new Vector(211);
        StringBuffer line = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (IOException e) {
            System.out.println(e.toString());
            return;
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] table = new String[lines.size()];
        lines.copyInto(table);
        textLines = table;
    }

    public static Image imageFromStream(InputStream in) throws IOException {
        return Image.createImage(in);
    }

    /**
     * Loads /name.png from the JAR.
     */
    public static Image loadImageByName(String name) throws IOException {
        return Image.createImage("/" + name + ".png");
    }
}
