/*
 * Decor for the command bar. relayout asks for one text line plus 4 pixels of height. drawItem
 * fills the bar with color 11, draws a gradient from color 10 to color 11, draws a dark line along
 * the top edge, and then writes the left, right and middle command labels in bold using color 1,
 * each anchored 2 pixels above the bottom. createMenu builds the popup menu that goes with the
 * bar.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class SoftKeyBar extends Decor {
	public static final Decor instance = new SoftKeyBar();

	public final void release(Container container) {
	}

	public final void relayout(TextRenderer textRenderer, Container container) {
		container.setPreferredSize(100, textRenderer.getHeight() + 4);
	}

	public final PopupMenu createMenu() {
		PopupMenu menu = new PopupMenu(true);
		menu.setLayout(new FocusLayout(true));
		menu.setPadding(1, 1);
		return menu;
	}

	public final void drawItem(Graphics graphics, TextRenderer textRenderer, Container container) {
		int width = container.getWidth();
		int height = container.getHeight();
		AppScreen screen = (AppScreen) container;
		Command leftCommand = screen.getLeftCommand();
		Command rightCommand = screen.getRightCommand();
		Command middleCommand = screen.getMiddleCommand();
		int color = screen.getColor(11);
		graphics.setColor(color);
		graphics.fillRect(0, 0, width, height);
		// The gradient gets height / 2 - 1 as its last coordinate, for example 9 when the height
		// is 20.
		ColorUtil.fillGradient(graphics, 0, width, 0, height / 2 - 1, screen.getColor(10), screen.getColor(11));
		graphics.setColor(1855872);
		graphics.drawLine(0, 0, width, 0);
		color = screen.getColor(1);
		graphics.setColor(color);
		TextRenderer font;
		if (leftCommand != null) {
			font = ThemeRenderer.boldFont;
			font.draw(graphics, leftCommand.getLabel(), 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
		}

		if (rightCommand != null) {
			font = ThemeRenderer.boldFont;
			// The right and middle labels are placed using ScreenManager.screenWidth, not the
			// container's width.
			font.draw(graphics, rightCommand.getLabel(), ScreenManager.screenWidth - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
		}

		if (middleCommand != null) {
			font = ThemeRenderer.boldFont;
			font.draw(graphics, middleCommand.getLabel(), ScreenManager.screenWidth / 2, height - 2, Graphics.HCENTER | Graphics.BOTTOM);
		}

	}
}
