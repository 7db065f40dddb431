package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The line above the friends list that names the signed-in user; the name is read again each
 * time the line is painted, so it follows the login.
 */
public final class ProfilePanel extends Container {
    private final AppController app;

    public ProfilePanel(AppController app) {
        this.app = app;
        renderer = null;
        setFocusable(false);
        setPreferredSize(0, font.getHeight() + 4);
    }

    protected final void paint(Graphics g) {
        String name = app.getProfileName();
        if (name != null) {
            g.setColor(getColor(3));
            font.draw(g, name, 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
    }
}
