package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler
{
	private AppController mainCanvas;
	
	public ImageScaler(AppController tosser)
	{
		mainCanvas = tosser;
	}
	
	public final Image scaleToScreen(Image image)
	{
		int screenWidth = ScreenManager.screenWidth;
		int screenHeight = ScreenManager.screenHeight;
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
	
		// resize width
	    Image newImage = Image.createImage(screenWidth, imageHeight);
	    Graphics graphics = newImage.getGraphics();
	
		int xRatio = (imageWidth << 16) / screenWidth;
	
	    int x;
	    int dy = xRatio / 2;
	    for (x = 0; x < screenWidth; x += 1)
	    {
	        graphics.setClip(x, 0, 1, imageHeight);
	        graphics.drawImage(image, x - (dy >> 16), 0, Graphics.LEFT | Graphics.TOP);
	        dy += xRatio;
	    }
	
	    // resize height in proportion, so the image keeps its shape
		screenHeight = imageHeight * screenWidth / imageWidth;
		xRatio = (imageHeight << 16) / screenHeight;

		Image img2 = Image.createImage(screenWidth, screenHeight);
		graphics  = img2.getGraphics();

		dy = xRatio / 2;
		for (x = 0; x < screenHeight; x++)
		{
			graphics.setClip(0, x, screenWidth, 1);
			graphics.drawImage(newImage, 0, x - (dy >> 16), Graphics.LEFT | Graphics.TOP);
			dy += xRatio;
		}

	    return img2;
	}
	
	public static Image scaleTo(Image img, int finalWidth, int finalHeight)
	{
		int w1 = img.getWidth();
		int h1 = img.getHeight();
		// pick either width or height depending on argument
		if (finalHeight == -1)
		{
			// calculate the height
			finalHeight = finalWidth * h1 / w1;
		}
		// create the image buffer
		Image srcImage;
		Graphics d = (srcImage = Image.createImage(finalWidth, finalHeight)).getGraphics();
		// loop over the rows and columns, using nearest-neighbor approx.
		for (int y = 0; y < finalHeight; y++)
		{
			for (int x = 0; x < finalWidth; x++)
			{
				// draw the source pixel into this one-pixel clip
				d.setClip(x, y, 1, 1);
				d.drawImage(img, x - x * w1 / finalWidth, y - y * h1 / finalHeight, Graphics.LEFT | Graphics.TOP);
			}
		}
		Image output = Image.createImage(srcImage);
		// return the image
		return output;
	}
	
}
