package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a ListEntry; layout and arrange do nothing for this item.
 */
public final class ItemPainter extends AbstractItemRenderer {
	public static final AbstractItemRenderer instance = new ItemPainter();

	public final void release(Container container) {
	}

	public final void relayout(TextRenderer textRenderer, Container container) {
	}

	public final void drawItem(Graphics graphics, TextRenderer textRenderer, Container container) {
		ListEntry entry = (ListEntry) container;
		int cursorLine = entry.getCursorLine();
		int cursorX = entry.getCursorX();
		int alignment = entry.getAlignment();
		Vector lines = entry.getLines();
		char pendingChar = entry.getPendingChar();
		String hintText = entry.getHint();

		graphics.setColor(0);
		if (lines != null && entry.getText().length() > 0) {
			for (int i = 0; i < lines.size(); ++i) {
				// The bottom anchor puts line i's baseline at 2 + (i + 1) * height, e.g. height
				// 12 gives 14, 26, 38.
				int lineY = 2 + (i + 1) * textRenderer.getHeight();
				TextLine textLine = (TextLine) lines.elementAt(i);
				textRenderer.draw(graphics, entry.getText(), textLine.start, textLine.length, 2, container.getWidth() - 2, lineY, Graphics.BOTTOM | alignment);
			}

			// Text cursor
			if (pendingChar == 0 && container.hasFocus()) {
				// The cursor spans line cursorLine from its top, which is the bottom of line cursorLine - 1.
				int cursorY = 2 + cursorLine * textRenderer.getHeight();
				graphics.drawLine(cursorX, cursorY, cursorX, cursorY + textRenderer.getHeight());
			}
		} else if (hintText != null) {
			graphics.setColor(10066329); // Gray color for hint
			// Anchored BOTTOM | LEFT, the hint sits where the first text line would.
			textRenderer.draw(graphics, hintText, 2, 2 + textRenderer.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}
