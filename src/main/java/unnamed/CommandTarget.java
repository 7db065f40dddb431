package unnamed;

/**
 * An entry whose text value a command edits.
 */
public class CommandTarget {
    public String value;
}
