package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler
{
	private AppController controller;
	
	public ImageScaler(AppController controller)
	{
		this.controller = controller;
	}
	
	public final Image scaleToScreen(Image image)
	{
		int screenWidth = ScreenManager.screenWidth;
		int screenHeight = ScreenManager.screenHeight;
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
	
		// resize width
	    Image widthScaled = Image.createImage(screenWidth, imageHeight);
	    Graphics graphics = widthScaled.getGraphics();
	
		int ratio = (imageWidth << 16) / screenWidth;
	
	    int x;
	    int position = ratio / 2;
	    for (x = 0; x < screenWidth; x += 1)
	    {
	        graphics.setClip(x, 0, 1, imageHeight);
	        graphics.drawImage(image, x - (position >> 16), 0, Graphics.LEFT | Graphics.TOP);
	        position += ratio;
	    }
	
	    // resize height in proportion, so the image keeps its shape
		screenHeight = imageHeight * screenWidth / imageWidth;
		ratio = (imageHeight << 16) / screenHeight;

		Image scaled = Image.createImage(screenWidth, screenHeight);
		graphics  = scaled.getGraphics();

		position = ratio / 2;
		for (x = 0; x < screenHeight; x++)
		{
			graphics.setClip(0, x, screenWidth, 1);
			graphics.drawImage(widthScaled, 0, x - (position >> 16), Graphics.LEFT | Graphics.TOP);
			position += ratio;
		}

	    return scaled;
	}
	
	public static Image scaleTo(Image img, int finalWidth, int finalHeight)
	{
		int sourceWidth = img.getWidth();
		int sourceHeight = img.getHeight();
		// pick either width or height depending on argument
		if (finalHeight == -1)
		{
			// calculate the height
			finalHeight = finalWidth * sourceHeight / sourceWidth;
		}
		// create the image buffer
		Image result;
		Graphics graphics = (result = Image.createImage(finalWidth, finalHeight)).getGraphics();
		// loop over the rows and columns, using nearest-neighbor approx.
		for (int y = 0; y < finalHeight; y++)
		{
			for (int x = 0; x < finalWidth; x++)
			{
				// draw the source pixel into this one-pixel clip
				graphics.setClip(x, y, 1, 1);
				graphics.drawImage(img, x - x * sourceWidth / finalWidth, y - y * sourceHeight / finalHeight, Graphics.LEFT | Graphics.TOP);
			}
		}
		// return the image
		return Image.createImage(result);
	}
	
}
