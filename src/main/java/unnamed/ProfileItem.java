/*
 * Shows the signed-in user's avatar next to a row holding the masked name and a status coloured by
 * its value, with the status message beneath. Names made of phone digits lose their last three
 * digits before display. The setters change one part in place, while update builds the name and
 * status labels anew. A fire on the item with no command opens the status edit form.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The signed-in user's own row on the home panel: avatar, "name - status" and the status message.
 * Fire on the row opens the status form.
 */
public final class ProfileItem extends Container implements ActionListener{
    // --------- variable ------------------------
    private AppController app;
    private ImageComponent avatar;
    private LabelItem nameLabel;
    private LabelItem statusLabel;
    private LabelItem messageLabel;
    private Container infoRow;

    // --------- function ------------------------
    public ProfileItem(AppController app, String name, String avatar, String status, String message,int type)   {
        this.setLayout(new BorderLayout());
        this.setSpacing(5, 0);
        this.setColor(0, AppResources.colorPrimary);
        // An empty avatar path falls back to the bundled /profile_32.png image.
        if (avatar.equals("")){
            this.avatar = new ImageComponent("/profile_32.png");
        } else {
            this.avatar = new ImageComponent(avatar);
        }
        this.avatar.setFocusable(false);
        this.avatar.setColor(7, -1);

        Container right = new Container();

        this.infoRow = new Container(new BorderLayout());
        this.nameLabel = new LabelItem(maskPhone(name) + " - ", Graphics.LEFT);
        this.nameLabel.setFocusable(false);
        this.nameLabel.setColor(7, -1);

        this.statusLabel = new LabelItem(status, Graphics.LEFT);
        this.statusLabel.setFont(app.font);
        // The status colour has three cases: one for online, one for away (both compared ignoring
        // case), and a third for any other value.
        if (status.equalsIgnoreCase("online")){
            this.statusLabel.setColor(6, 0x009900);
        } else if (status.equalsIgnoreCase("away")){
            this.statusLabel.setColor(6, 0xFF9900);
        } else {
            this.statusLabel.setColor(6, 0xCC0000);
        }
        this.statusLabel.setFocusable(false);
        this.statusLabel.setColor(7, -1);
        this.infoRow.add(this.nameLabel, -4);
        this.infoRow.add(this.statusLabel, -1);
        this.infoRow.setColor(7, -1);
        this.infoRow.layout();
        this.infoRow.setFocusable(false);

        this.messageLabel = new LabelItem(message, Graphics.LEFT);
        this.messageLabel.setColor(7, -1);
        this.messageLabel.setFocusable(false);

        right.add(this.infoRow);
        right.add(this.messageLabel);
        right.setSpacing(0, 0);
        right.setColor(7, -1);
        right.layout();
        right.setFocusable(false);
        this.add(this.avatar, -4);
        this.add(right, -1);
        this.layout();
        // Stored only at this point; update later reads the font through this field.
        this.app = app;
        this.setActionListener(this);
    }
    
    public final void setName(String name){
        this.nameLabel.setValue(new LabelItem(maskPhone(name) + " - ", Graphics.LEFT));
        this.nameLabel.layout();
        this.infoRow.layout();
    }
    
    /**
     * Repeats the constructor's colour choice, then lays out the label and its row so the new text
     * width is used.
     */
    public final void setStatus(String status){
        this.statusLabel.setValue(new LabelItem(status, Graphics.LEFT));
        if (status.equalsIgnoreCase("online")){
            this.statusLabel.setColor(6, 0x009900);
        } else if (status.equalsIgnoreCase("away")){
            this.statusLabel.setColor(6, 0xFF9900);
        } else {
            this.statusLabel.setColor(6, 0xCC0000);
        }
        this.statusLabel.layout();
        this.infoRow.layout();
    }
    
    /**
     * Only repaints, unlike setName and setStatus, which also lay out.
     */
    public final void setMessage(String message){
        this.messageLabel.setValue(new LabelItem(message, Graphics.LEFT));
        this.messageLabel.repaint();
    }
    
    public final Image getAvatar(){
        return this.avatar.getImage();
    }
    
    public final void setAvatar(Image image){
        this.avatar.setImage(image);
        this.avatar.repaint();
    }
    
    /**
     * Rebuilds the name and status row: the old labels are removed, and new ones are made and
     * added in the same order and with the same setup as in the constructor. The row is then laid
     * out and repainted. The message and the avatar are left as they are.
     */
    public final void update(String name, String status){
            this.infoRow.removeAll();
            this.nameLabel = new LabelItem(maskPhone(name) + " - ", Graphics.LEFT);
            this.nameLabel.setFocusable(false);
            this.nameLabel.setColor(7, -1);
            
            this.statusLabel = new LabelItem(status, Graphics.LEFT);
            this.statusLabel.setFont(this.app.font);
            if (status.equalsIgnoreCase("online")){
                this.statusLabel.setColor(6, 0x009900);
            } else if (status.equalsIgnoreCase("away")){
                this.statusLabel.setColor(6, 0xFF9900);
            } else {
                this.statusLabel.setColor(6, 0xCC0000);
            }
            this.statusLabel.setFocusable(false);
            this.statusLabel.setColor(7, -1);
            this.infoRow.add(this.nameLabel, -4);
            this.infoRow.add(this.statusLabel, -1);
            this.infoRow.setColor(7, -1);
            this.infoRow.layout();
            this.infoRow.setFocusable(false);
            this.infoRow.repaint();
    }
    
    /**
     * A name of at least four characters that are all digits shows its last three as xxx:
     * 0123456789 becomes 0123456xxx. Anything shorter, or containing a non-digit such as a leading
     * +, is shown unchanged.
     */
    private static String maskPhone(String phone){
        char c;
        if (phone.length() < 4){
            return phone;
        } else {
            for(int i = 0; i < phone.length(); i++){
                c = phone.charAt(i);
                if (c < '0' || c > '9')
                    return phone;
            }
            return phone.substring(0, phone.length() - 3) + "xxx";
        }
    }
    
    /**
     * A fire on the item arrives with no command; other events are ignored.
     */
    public final void onAction(ActionEvent cmd) {
        if (cmd.command == null){
            new StatusEditForm(true, AppResources.textLines[195], app.getHomePanel(), this, app);
        }
    }
}
