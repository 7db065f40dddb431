package unnamed;

import javax.microedition.lcdui.Command;

/**
 * What a listener is told: the element that was chosen and, for a soft key or menu entry, the
 * command (null when an item itself was chosen).
 */
public final class ActionEvent {
    public final Container source;
    public final Command command;

    public ActionEvent(Container source, Command command) {
        this.source = source;
        this.command = command;
    }
}
