/*
 * Supplies one theme: fixed renderer singletons, two shared fonts and two colour arrays. Static
 * helpers paint a down-arrow box, a checkbox and a radio button in the same light-blue palette.
 * The arrow and checkbox both start from drawToggle, which paints the box background, gradient and
 * edge lines, and then add a black mark on top.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * BaseScreen that hands out shared font and renderer instances. No getter here creates a renderer.
 */
public final class ThemeRenderer extends BaseScreen {
	private static Font defaultFont = Font.getDefaultFont();
	/**
	 * Public and static, so every holder shares this one bold font object; getDefaultFont returns
	 * the plain one.
	 */
	public static TextRenderer boldFont = new FontSpec(defaultFont.getFace(), 1,
			8);
	private static TextRenderer plainFont = new FontSpec(defaultFont.getFace(),
			0, 8);

	public final TextRenderer getDefaultFont() {
		return plainFont;
	}

	public final AbstractItemRenderer getLabelRenderer() {
		return ItemRenderer.instance;
	}

	public final AbstractItemRenderer getImageRenderer() {
		return CenteredImageLayout.INSTANCE;
	}

	public final AbstractItemRenderer getContainerRenderer() {
		return ItemLayout.INSTANCE;
	}

	public final AbstractItemRenderer getScrollRenderer() {
		return ScrollRenderer.instance;
	}

	public final AbstractItemRenderer getSeparatorRenderer() {
		return GaugeRenderer.instance;
	}

	public final AbstractItemRenderer getTabRenderer() {
		return SliderRenderer.instance;
	}

	public final AbstractItemRenderer getInputFieldRenderer() {
		return ItemPainter.instance;
	}

	public final AbstractItemRenderer getChainedItemRenderer() {
		return MenuRenderer.instance;
	}

	public final AbstractItemRenderer getCheckItemRenderer() {
		return CellRenderer.INSTANCE;
	}

	public final AbstractItemRenderer getChoiceListRenderer() {
		return PopupRenderer.instance;
	}

	public final AbstractItemRenderer getCommandItemRenderer() {
		return CommandRenderer.instance;
	}

	public final AbstractItemRenderer getPopupMenuRenderer() {
		return LabelRenderer.instance;
	}

	public final Decor getSoftKeyBarRenderer() {
		return SoftKeyBar.instance;
	}

	/**
	 * Each call builds a new array, so a caller may change its copy without affecting later calls.
	 */
	public final int[] getDefaultColors() {
		return new int[] { 0x00316ac5, 0x00ffffff, 0x00f0f0f0, 0x00000000,
				0x00316ac5, 0x00ffffff };
	}

	public final int[] getTabColors() {
		return new int[] { 0x00a9dff1, 0x00ffffff, 0x00a9dff1, 0x00ffffff,
				0x00a9dff1, 0x00000000, 0x00e4f6fe, 0x00000000, 0x00e4f6fe,
				0x00000000 };
	}

	/**
	 * The triangle is 8 wide and 4 tall, centred one pixel right of the box middle; for size 12 at
	 * 0,0 its corners are (3,5), (11,5) and (7,9).
	 */
	public static final void drawDownArrow(Graphics graphics, int x, int y,
			int size) {
		drawToggle(graphics, x, y, size, size, false);
		graphics.setColor(0);
		x = 0x1 + x + (size / 2);
		y += size / 2;
		graphics.fillTriangle(x - 4, y - 1, x + 4, y - 1, x, y + 3);
	}

	public static final void drawCheckbox(Graphics graphics, int x, int y,
			int size, boolean value) {
		drawToggle(graphics, x, y, size, size, false);
		graphics.setColor(0);
		// ratio sets the stroke thickness: the tick is drawn ratio + 1 times, each pass one pixel
		// higher, so sizes under 10 give a single pass.
		int ratio = size / 10;
		if (value) {
			for (int s = 0; s <= ratio; s++) {
				// Odd sizes round up to even. For size 12, ratio 1 and pass 0, the tick's corner
				// is at (x+5, y+8), the long arm ends at (x+9, y+4) and the short arm at (x+3,
				// y+6).
				int evenSize = (size & 0x1) == 0 ? size : size + 0x1;
				int pos = (evenSize / 2) - ratio;
				int t = evenSize - (evenSize / 4) - ratio;
				int w = x + size - (evenSize / 4) - (x + pos);
				graphics.drawLine(x + pos, y + t - s, x + size - (evenSize / 4), y
						+ (t - w) - s);
				w = x + pos - (x + (evenSize / 4));
				graphics.drawLine(x + pos, y + t - s, x + (evenSize / 4), y
						+ (t - w) - s);
			}
		}
	}

	public static final void drawRadioButton(Graphics graphics, int x, int y,
			int size, boolean checked) {
		graphics.setColor(0xd6eef6);
		graphics.fillArc(x, y, size, size, 0, 360);
		graphics.setColor(0xe4f6fe);
		// A lighter top-left quarter and a darker bottom-right quarter shifted one pixel shade the
		// disc before the outline goes on.
		graphics.fillArc(x, y, size, size, 90, 90);
		graphics.setColor(0xc4e8f4);
		graphics.fillArc(x + 0x1, y + 0x1, size, size, 270, 90);
		graphics.setColor(0x1c5180);
		graphics.drawArc(x, y, size, size, 0, 360);
		if (checked) {
			graphics.setColor(0x1c5180);
			// The checked dot is inset 2 pixels on every side.
			graphics.fillArc(x + 2, y + 2, size - 4, size - 4, 0, 360);
			graphics.setColor(0x0);
			graphics.drawArc(x + 0x2, y + 0x2, size - 4, size - 4, 0, 360);
		}
	}

	private static void drawToggle(Graphics g, int x, int y, int width,
			int height, boolean isFrosty) {
		g.setColor(0xa9dff1);
		// Right half light blue, left half white, then the outline; drawRect covers width + 1 by
		// height + 1 pixels.
		g.fillRect(x + (width / 2), y, width / 2, height);
		g.setColor(0xffffff);
		g.fillRect(x, y, width / 2, height);
		g.setColor(0x1c5180);
		g.drawRect(x, y, width, height);

		int w = width / 2 + 0x1;
		int colors[] = { 0xffffff, 0xe4f6fe, 0xd6eef6, 0xc4e8f4, };

		// Half the width plus one is split into four bands of w / 4 pixels, shading from white to
		// the darkest blue next to the middle. For width 12, w is 7 and the one-pixel bands sit at
		// x+3 to x+6; widths below 6 give zero-width bands.
		int xx = w / colors.length;
		for (int i = colors.length - 1; i >= 0; i--) {
			g.setColor(colors[i]);
			g.fillRect(x + (w - (xx * (colors.length - i))), y + 0x1, xx, height
					- 0x1);
		}

		// Edge lines one pixel inside the outline: a right border, a bottom shade and a top
		// highlight.
		g.setColor(0xd3dde1);
		g.drawLine(x + width - 0x1, y + 0x1, x + width - 0x1, y + (height - 0x1));

		g.setColor(0xcbdee4);
		g.drawLine(x + 0x1, y + (height - 0x1), x + width - 0x1, y
				+ (height - 0x1));
		g.setColor(0xebf8ff);
		g.drawLine(x + 0x1, y + 0x1, x + width - 0x1, y + 0x1);
	}
}
