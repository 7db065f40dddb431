package unnamed;

import java.util.Vector;

/**
 * What ItemPainter needs to paint an editable text entry.
 */
public interface ListEntry {

    String getText();

    /** The wrapped lines (TextLine) of the text. */
    Vector getLines();

    /** Graphics.LEFT, HCENTER or RIGHT. */
    int getAlignment();

    int getCursorLine();

    int getCursorX();

    /** A character typed but not yet taken, 0 when none. */
    char getPendingChar();

    /** Shown while the text is empty. */
    String getHint();
}
