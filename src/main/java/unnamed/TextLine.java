/*
 * Splits a string into lines that fit a given pixel width, and records each line as a start offset
 * and a length in the original string. wrapText reads the string one character at a time and
 * measures each word with the given TextRenderer, breaking at spaces, hyphens and newlines. The
 * class also provides an arctangent that folds its input into a small range before applying a
 * fixed formula.
 */
package unnamed;

import java.util.Vector;

public class TextLine {
    public int start;
    public int length;

    private TextLine(int start, int length) {
        this.start = start;
        this.length = length;
    }

    /**
     * Every line is added, the last one included. With a positive width, an empty string gives one
     * line of length 0.
     */
    public static Vector wrapText(TextRenderer font, String s, int pixels) {
        Vector lines = new Vector();

        int len = s.length();
        int i = 0;
        int width = 0;
        // start is where the current line begins, currentOffset is where the text not yet measured
        // begins, and eos marks the end of the latest word.
        int start = 0, currentOffset = 0, eos = 0;
        boolean skip = false;

        while (i <= len) {
            boolean skipNext = true;
            char ch = 0;
            // The position len is treated as a break, so the last word is also measured.
            if (i != len && (ch = s.charAt(i)) != ' '
                    && ch != '\n'
                    && ch != '\r') {
                if (ch == '-') {
                    // keep the hyphen on the current line
                    eos = i + 1;
                    skipNext = false;
                }
            } else {
                eos = i;
            }

            ++i;
            if (eos >= 0) {
                // width adds up the widths of the words measured since start.
                width += font.stringWidthOf(s, currentOffset, eos - currentOffset);

                // Once the line reaches the width, it ends before the word just measured, and
                // reading starts again after the break.
                if (width >= pixels) {
                    // A single word wider than the line is cut, keeping at least its first character
                    if (currentOffset == start) {
                        for (int ii = start; ii <= len; ++ii) {
                            if (font.stringWidthOf(s, start, ii - start) >= pixels) {
                                // Example: if the text from start first reaches the limit at ii =
                                // 7, currentOffset becomes 6 and the line holds 6 characters. The
                                // max keeps at least one character on the line.
                                currentOffset = Math.max(ii - 1, start + 1);
                                skip = false;
                                break;
                            }
                        }
                    }

                    lines.addElement(new TextLine(start, currentOffset - start));
                    if (currentOffset > 0 && s.charAt(currentOffset - 1) == '-') {
                        currentOffset--;
                    }
                    // skip is true when the break was a space or a newline, so that character is
                    // not carried onto the next line.
                    i = start = currentOffset + (skip ? 1 : 0);
                    width = 0;
                    eos = start;
                } else if (ch == '\n' || ch == '\r') {
                    // We got a break
                    width = 0;
                    // The line ends just before the newline character.
                    lines.addElement(new TextLine(start, i - 1 - start));
                    // Handle \r\n
                    if (ch == '\r' && i < s.length() && (s.charAt(i) == '\n')) {
                        ++i;
                    }
                    start = i;
                    eos = i;
                }

                // Word break
                skip = skipNext;
                // The next word is measured from the end of this one.
                currentOffset = eos;
            }
        }

        lines.addElement(new TextLine(start, len - start));

        return lines;
    }

    // Rational approximation of atan on the reduced range
    private static double atanCore(double x) {
        double x2 = x * x;

        return (((((16.15364129822302 * x2 + 268.42548195503974) * x2 + 1153.029351540485) * x2 + 1780.406316433197) * x2 + 896.7859740366387)
                / (((((x2 + 58.95697050844462) * x2 + 536.2653740312153) * x2 + 1666.7838148816338) * x2 + 2079.33497444541) * x2 + 896.7859740366387)
                * x);
    }

    private static double atanReduce(double x) {
        // Large values are folded through 1/x, and middle values through (x-1)/(x+1). This keeps
        // the argument passed to atanCore no larger in size than the bound of the first branch.
        if (x < 0.41421356237309503) {
            return atanCore(x);
        } else if (x > 2.414213562373095) {
            return 1.5707963267948966 - atanCore(1.0 / x);
        } else {
            return 0.7853981633974483 + atanCore((x - 1.0) / (x + 1.0));
        }
    }

    /**
     * Negative input is negated, reduced and negated back, and an input of 0 gives 0.
     */
    public static double atan(double a) {
        return (a > 0.0) ? atanReduce(a)
                : -atanReduce(-a);
    }

    public TextLine() {
    }
}
