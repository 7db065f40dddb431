/*
 * Cuts an image into tiles of a fixed size, row by row and left to right, and drops any partial
 * tiles at the edges. For example, a 40x20 image with 10x10 tiles gives 8 tiles, and tile 5 is row
 * 1, column 1. getTile returns null for an index past the end.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileSet {
	private Vector tiles = new Vector();

	public TileSet(Image image, int tileWidth, int tileHeight) {
		int columns = image.getWidth() / tileWidth;
		int rows = image.getHeight() / tileHeight;

		for (int row = 0; row < rows; ++row) {
			for (int col = 0; col < columns; ++col) {
				tiles.addElement(Image.createImage(image, col * tileWidth, row * tileHeight, tileWidth, tileHeight, 0));
			}
		}

	}

	public final Image getTile(int index) {
		if (index >= tiles.size()) {
			return null;
		} else {
			return (Image) tiles.elementAt(index);
		}
	}
}
