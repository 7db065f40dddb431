package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

/**
 * The ad a chat shows, from the portal session: type 1 is a text link (the text is shown), any
 * other type an image (the text is the image's address, loaded on first use). An empty link means
 * no ad.
 */
public final class AdInfo {
    private int type;
    private String text;
    private String link;
    private Image image;

    public AdInfo(int type, String text, String link) {
        this.type = type;
        this.text = text;
        this.link = link;
    }

    public final int getType() {
        return type;
    }

    public final String getText() {
        return text;
    }

    public final String getLink() {
        return link;
    }

    /**
     * Null when the image cannot be loaded.
     */
    public final Image getImage() {
        if (image == null) {
            try {
                StreamConnection con = (StreamConnection) Connector.open(text);
                InputStream in = con.openInputStream();
                image = AppResources.imageFromStream(in);
                in.close();
                con.close();
            } catch (Exception e) {
                System.out.println("Ad image failed: " + e.getMessage());
            }
        }
        return image;
    }
}
