package unnamed;

import java.util.Vector;

/**
 * A component that can render multiline text that is automatically wrapped
 * according to the available width.
 */
public final class LabelBox extends Container
{
    /** The text to be displayed by the label. */
    private String text;
    /** The font size used by the label. */
    private int fontSize;
    /** The collection of lines into which the text has been split. */
    private Vector lines = new Vector();

    public LabelBox(String text)
    {
        this(text, 4);
    }

    public LabelBox(String text, int fontSize)
    {
        super();
        super.border = null;

        this.fontSize = fontSize;
        this.setPreferredSize(100, 40);
        setText(text);
        setFont(AppRegistry.getTheme().getDefaultFont());
    }

    /** Sets the text to be displayed by the label. */
    public final void setText(String text)
    {
        this.text = text;

        if (initialized && (text != null)) {
            layout();
        }
    }

    /** Retrieves the text displayed by the label. */
    public final String getText()
    {
        return text;
    }

    /** Returns the collection of lines used by the label. */
    public final Vector getLines()
    {
        return lines;
    }

    /** Returns the font size used by the label. */
    public final int getFontSize()
    {
        return fontSize;
    }

    protected final void notifyLayout()
    {
        renderer.relayout(font, this);
    }

    /** Performs the actual layout computations. */
    public final void layout()
    {
        // split the text into lines
        if (text != null && width > 0) {
            int insets = 4;
            int wrapWidth = width - insets;
            lines = TextLine.wrapText(font, text, wrapWidth);
        }

        if (attached) {
            notifyLayout();

        }
        invalidate();

    }
}
