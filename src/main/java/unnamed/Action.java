package unnamed;

/**
 * A piece of work run later by whoever holds it.
 */
interface Action {
    void execute();
}
