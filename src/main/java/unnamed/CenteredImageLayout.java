package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// sizes an image component to its image and draws the image centered
public final class CenteredImageLayout extends AbstractItemRenderer
{
	// the singleton renderer instance
	public static final AbstractItemRenderer INSTANCE = new CenteredImageLayout();
	
	// we do not cache anything for this renderer
	public final void release(Container container)
	{
	}
	
	// the size is the image's own size, or 20x20 when there is no image
	public final void relayout(TextRenderer font, Container container)
	{
		ImageComponent component = (ImageComponent)container;
		Image icon = component.getImage();
	
		// if the icon is missing, just set the size to 20x20
		if (icon == null)
		{
			component.setPreferredSize(20, 20);
			return;
		}
		// size to the icon
		component.setPreferredSize(icon.getWidth(), icon.getHeight());
	}
	
	// draw the image centered in the component
	public final void drawItem(Graphics g, TextRenderer font, Container container)
	{
		// find the center
		int x = container.getWidth() / 2;
		int y = container.getHeight() / 2;
	
		// draw the image centered there
		Image icon = ((ImageComponent)container).getImage();
		if (icon != null)
		{
			g.drawImage(icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
