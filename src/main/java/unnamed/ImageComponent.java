/*
 * Wraps an image as a container whose preferred size follows the image, and which is drawn by the
 * theme's image renderer.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Presents an image.
 */
public final class ImageComponent extends Container {
        
	private Image image;

    public ImageComponent(final String location) {
		this(ColorUtil.loadImage(location));
	}

	public ImageComponent(final Image image) {
		this.image = image;
		if (image != null) {
			setPreferredSize(image.getWidth(), image.getHeight());
		} else {
			setPreferredSize(20, 20);
		}
                // AppRegistry.initialize must have run first, since getTheme returns null until
                // then.
                setRenderer(AppRegistry.getTheme().getImageRenderer());
	}

        
	public final Image getImage() {
		return this.image;
	}

        
	public final void setImage(final Image image) {
		this.image = image;
		// With no image, the preferred size is a 20 by 20 placeholder; refresh then redraws with
		// the new size.
		if (image != null) {
			setPreferredSize(image.getWidth(), image.getHeight());
		} else {
			setPreferredSize(20, 20);
		}
		refresh();
	}
}
