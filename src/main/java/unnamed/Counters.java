package unnamed;

/**
 * Plain int tallies, all starting at zero, with package access and no locking.
 */
final class Counters {
    int hits;
    int misses;
    int errors;
    int retries;
    int total;

    private Counters() {}

    Counters(Builder builder) {
        this();
    }
}
