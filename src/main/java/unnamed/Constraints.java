/*
 * Holds the grid position, weight, size and padding of one laid-out item.
 */
package unnamed;

final class Constraints {

    int gridX, gridY;
    float weightX, weightY;
    int width, height;
    int padX, padY;
}
