package unnamed;

/**
 * A point in a slide transition's space (a corner of a ring side, the ring's middle, the vanishing
 * point): its position, and for a corner its distance from the middle and its angle around it in
 * degrees. All start at zero.
 */
final class Counters {
    int x;
    int y;
    int z;
    int radius;
    int angle;

    private Counters() {}

    Counters(Builder builder) {
        this();
    }
}
