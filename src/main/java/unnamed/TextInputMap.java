/*
 * Maps key codes to the characters a multi-tap keypad cycles through. loadKeyMap parses a
 * definition such as "2=abc2 3=def3" into keyTable. "QWERTY" instead makes each key code stand for
 * itself, and "NATIVE" only sets a flag. The static block loads a default keypad map and fills
 * keyModes. pickChar keeps the characters of a key that are allowed in the current input mode,
 * picks one by press count and applies the caps state. The value 65534 marks the input mode switch
 * key, and getCommandChar reports it, along with newline, as a command rather than text.
 */
package unnamed;

import java.util.Hashtable;

public final class TextInputMap {

    /**
     * Key character to char[] of candidate characters, filled only by loadKeyMap.
     */
    private static final Hashtable keyTable = new Hashtable();
    private static boolean qwertyMode = false;
    private static boolean nativeMode = false;

    public static final char getCommandChar(int keyCode, int state) {
        char[] chars;

        // Only the first character of a key decides whether the key is a command key.
        if ((chars = getKeyChars(keyCode)) != null) {
            switch (chars[0]) {
                case '\n':
                case 65534:
                    return chars[0];
            }
        }

        return 0;
    }

    /**
     * In QWERTY mode any non-negative code maps to a single character equal to the code, and a
     * negative code gives null.
     */
    private static char[] getKeyChars(int keyCode) {
        if (qwertyMode) {
            if (keyCode >= 0) {
                return new char[]{(char) keyCode};
            }
        } else {
            return (char[]) keyTable.get(new Character((char) keyCode));
        }
        return null;
    }

    public static final boolean isQwerty() {
        return qwertyMode;
    }

    public static final boolean isNative() {
        return nativeMode;
    }

    /**
     * A null definition changes nothing; any other value first clears the table.
     */
    public static final void loadKeyMap(String def) {
        if (def == null) {
            return;
        }
        keyTable.clear();
        if (def.equals("QWERTY")) {
            qwertyMode = true;
            nativeMode = false;
            return;
        }
        if (def.equals("NATIVE")) {
            nativeMode = true;
            qwertyMode = false;
            return;
        }
        // Each key holds at most 20 characters, the size of buf. Example: "0= 0 1=.," gives key
        // '0' the characters space and '0'. At the space before "0", the character two places on
        // is not '=', so that space is kept; at the space before "1=", it is '=', so the entry
        // ends there.
        qwertyMode = nativeMode = false;
        char key = 0;
        char[] buf = new char[20];
        int count = 0;
        for (int i = 0; i < def.length(); i++) {
            char ch;

            // '=' takes the character before it as the key, but only when no key is pending, so a
            // later '=' inside a character list stays a literal character.
            if ((ch = def.charAt(i)) == '=' && key == 0) {
                key = def.charAt(i - 1);
            } else if (ch == ' ' && i + 2 < def.length() && def.charAt(i + 2) == '=') {
                char[] chars = new char[count];
                System.arraycopy(buf, 0, chars, 0, count);
                keyTable.put(new Character(key), chars);
                count = 0;
                key = 0;
            } else if (key != 0) {
                // Handles a literal backslash-u followed by four hex digits in the definition
                // text, then skips past those digits.
                if (ch == '\\' && def.charAt(i + 1) == 'u') {
                    // Unicode escape sequence
                    char code = (char) Integer.parseInt(def.substring(i + 2, i + 6), 16);
                    buf[count++] = code;
                    i += 5;
                } else if (ch == '[') {
                    // [MODE] marks the input mode switch key
                    int j;
                    // "[MODE]" becomes 65534; for any other bracketed text only the '[' is kept,
                    // and the rest up to ']' is skipped.
                    if ((j = def.indexOf(']', i)) != -1) {
                        if (def.substring(i + 1, j).equals("MODE")) {
                            buf[count++] = 65534;
                        } else {
                            buf[count++] = ch;
                        }
                        i = j;
                    } else {
                        buf[count++] = ch;
                    }
                } else {
                    buf[count++] = ch;
                }
            }
        }
        // Stores the last entry, which has no trailing space and '=' to end it.
        char[] chars = new char[count];
        System.arraycopy(buf, 0, chars, 0, count);
        keyTable.put(new Character(key), chars);
    }

    private static final int[][] keyModes = new int[6][];

    static {
        loadKeyMap("0= 0 1=.,'?!\"1()@/:_ 2=abc2\u00e4\u00e6\u00e5\u00e0\u00e1\u00e2\u00e3\u00e7 3=def3\u00e8\u00e9\u00ea\u00eb\u00f0 4=ghi4\u00ec\u00ed\u00ee\u00ef 5=jkl5\u00a3"
                + " 6=mno6\u00f6\u00f8\u00f2\u00f3\u00f4\u00f5\u00f1 7=pqrs7\u00df$ 8=tuv8\u00f9\u00fa\u00fb\u00fc 9=wxyz9\u00fd\u00fe #=[MODE]");
        keyModes[0] = new int[]{
            1,
            0,
            2,
            3
        };
        keyModes[1] = new int[]{
            0,
            2,
            3
        };
        keyModes[2] = new int[]{
            3
        };
        keyModes[3] = keyModes[2];
        keyModes[4] = new int[]{
            0,
            2,
            3
        };
        keyModes[5] = keyModes[2];
    }

    public static int[] getKeyModes(int keyCode, boolean userDef) {
        // Only the low 16 bits of keyCode index the table, so they must be 0 to 5; userDef returns
        // a copy with 4 appended and leaves the shared arrays unchanged.
        int[] modes = keyModes[keyCode & 0xFFFF];
        if (userDef) {
            int[] buf = new int[modes.length + 1];
            System.arraycopy(modes, 0, buf, 0, modes.length);
            buf[buf.length - 1] = 4;
            return buf;
        } else {
            return modes;
        }
    }

    public static char pickChar(int keyCode, int state, int iterCount, int mode, int capsState, boolean uppercase) {
        if (qwertyMode) {
            return (char) keyCode;
        }

        char[] chars;
        // Command keys and unmapped keys produce no character.
        if (getCommandChar(keyCode, state) != 0
                || (chars = getKeyChars(keyCode)) == null) {
            return 0;
        }
        // Count how many allowed characters a key has under the current input mode
        int count = 0;
        for (int i = 0; i < chars.length; i++) {
            if (matchesMode(chars[i], mode, capsState)) {
                count++;
            }
        }
        if (count == 0) {
            return 0;
        }
        // Get the character given the number of times the key was pressed
        int index = iterCount % count;
        int ptr = 0;
        for (int i = 0; i < chars.length; i++) {
            if (matchesMode(chars[i], mode, capsState)) {
                if (ptr == index) {
                    char ch = chars[i];
                    // Caps state 2 forces upper case, 0 forces lower case, 1 follows the uppercase
                    // flag, and any other state keeps the character as mapped.
                    if (capsState == 2) {
                        return Character.toUpperCase(ch);
                    } else if (capsState == 0) {
                        return Character.toLowerCase(ch);
                    } else if (capsState == 1) {
                        if (uppercase) {
                            return Character.toUpperCase(ch);
                        } else {
                            return Character.toLowerCase(ch);
                        }
                    }
                    return ch;
                }
                ptr++;
            }
        }
        return 0;
    }

    /**
     * Same filter as pickChar, so callers can tell how many presses complete a cycle.
     */
    public static int countChars(int keyCode, int state, int mode, int capsState) {
        int count = 0;
        char[] chars;

        if ((chars = getKeyChars(keyCode)) != null) {
            for (int i = 0; i < chars.length; i++) {
                if (matchesMode(chars[i], mode, capsState)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean matchesMode(char ch, int mode, int capsState) {
        mode &= 0xFFFF;

        // Caps state 3 limits every mode to digits.
        if (capsState == 3) {
            mode = 2;
        }
        // Modes 0, 1 and 4 allow every character; 2 allows digits; 3 allows digits and '+'; 5
        // allows digits and '.'; any other mode allows nothing.
        switch (mode) {
            case 0:
                return true;

            case 1:
                return true;

            case 2:
                return Character.isDigit(ch);

            case 3:
                return Character.isDigit(ch) || ch == '+';

            case 4:
                return true;

            case 5:
                return Character.isDigit(ch) || ch == '.';

            default:
                return false;
        }
    }
}
