package unnamed;

/**
 * A pointer position in the coordinates of the element that receives it.
 */
public final class PointerHit {
    public int x;
    public int y;
}
