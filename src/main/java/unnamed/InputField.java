/*
 * Keeps the field's text and its wrapped lines, which wrap() rebuilds on construction, on setText
 * and on layout, and hands them out through ListEntry for painting. edit() remembers the
 * Displayable that was current and puts up a TextBox. commandAction copies the TextBox string back
 * only on OK, then brings back the remembered screen. handleKey and handleRelease decide when
 * editing starts. The alignment is static and shared by all fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A text field painted on the canvas (by ItemPainter) and edited in a full-screen MIDP TextBox:
 * FIRE or a tap opens it, or any key with autoEdit. OK keeps the text, Cancel drops it; both go
 * back to the screen that was shown.
 */
public final class InputField extends Container implements ListEntry, CommandListener {

    /** Alignment of the text of every field (Graphics.LEFT, HCENTER or RIGHT). */
    private static int alignment = 4;

    private final Display display;
    private final String label;
    private final int constraints;
    private final boolean autoEdit;
    /**
     * Never null: setText turns null into "".
     */
    private String text = "";
    private int capacity = 255;
    private boolean editable = true;
    /**
     * TextLine entries for the current text, rebuilt by wrap().
     */
    private Vector lines = new Vector();

    private TextBox editor;
    /**
     * The screen to go back to when the TextBox closes, captured in edit().
     */
    private Displayable previous;
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);

    InputField(Display display, String label, int constraints, boolean autoEdit) {
        this.display = display;
        this.label = label;
        this.constraints = constraints;
        this.autoEdit = autoEdit;
        setRenderer(AppRegistry.getTheme().getInputFieldRenderer());
        setColor(7, 0xFFFFFF);
        // Preferred height is one font line plus 6 pixels of padding.
        setPreferredSize(0, font.getHeight() + 6);
        wrap();
    }

    /** A field from the running UI system. constraints are TextField constraints. */
    public static InputField create(String label, int constraints, boolean autoEdit) {
        return AppRegistry.getTheme().createField(label, constraints, autoEdit);
    }

    public static void setAlignment(int alignment) {
        InputField.alignment = alignment;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
        // Text longer than the new capacity is cut: capacity 5 turns "abcdefg" into "abcde".
        if (text.length() > capacity) {
            setText(text.substring(0, capacity));
        }
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setText(String text) {
        this.text = (text == null) ? "" : text;
        wrap();
        repaint();
    }

    public final String getText() {
        return text;
    }

    public final Vector getLines() {
        return lines;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final int getCursorLine() {
        return Math.max(lines.size() - 1, 0);
    }

    public final int getCursorX() {
        if (lines.size() == 0) {
            return 2;
        }
        TextLine last = (TextLine) lines.elementAt(lines.size() - 1);
        // The cursor sits after the last line, with a 2-pixel inset: for a last line from index 10
        // of length 4, x is 2 plus the width of those 4 characters.
        return 2 + font.stringWidthOf(text, last.start, last.length);
    }

    public final char getPendingChar() {
        return 0;
    }

    public final String getHint() {
        return label;
    }

    private void wrap() {
        // Wraps to width less a 2-pixel inset on each side. A field not yet laid out, 4 pixels
        // wide or less, gets no lines here.
        lines = (width > 4 && text.length() > 0) ? TextLine.wrapText(font, text, width - 4) : new Vector();
        if (lines.size() == 0 && text.length() > 0) {
            // In that case it takes the first line of the text wrapped with no width limit, so the
            // field still has a line to paint.
            lines.addElement(TextLine.wrapText(font, text, Integer.MAX_VALUE).elementAt(0));
        }
    }

    protected final void layoutContent(int width, int height) {
        wrap();
    }

    /** Opens the TextBox on the field's text. */
    public final void edit() {
        if (!editable || display == null) {
            return;
        }
        // A MIDP TextBox rejects initial text longer than its maximum size, so the maximum is
        // never below the current length.
        editor = new TextBox(label, text, Math.max(capacity, text.length()), constraints);
        editor.addCommand(okCommand);
        editor.addCommand(cancelCommand);
        editor.setCommandListener(this);
        previous = display.getCurrent();
        display.setCurrent(editor);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            // Cancel leaves the text as it was.
            setText(editor.getString());
        }
        editor = null;
        if (previous != null) {
            display.setCurrent(previous);
        }
    }

    protected final boolean handleKey(MenuEntry key) {
        // Keys that carry a soft key command are passed on. Otherwise FIRE opens the editor, and
        // with autoEdit so does any key with a positive code and no game action.
        if (key.command == null && editable
                && (key.gameAction == Canvas.FIRE || (autoEdit && key.keyCode > 0 && key.gameAction == 0))) {
            edit();
            return true;
        }
        return super.handleKey(key);
    }

    protected final boolean handleRelease(PointerHit hit) {
        // On an editable field any pointer release opens the editor.
        if (editable) {
            edit();
            return true;
        }
        return super.handleRelease(hit);
    }
}
