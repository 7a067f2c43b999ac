package userUI;

import java.awt.Graphics;

/* a panel with its image tiled over it */
public class MosaicImagePanel extends ImagePanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected void paintImage(Graphics g, int width, int height) {
		// Tiles from the top left; the last row and column may be cut off.
		for (int x = 0; x < getWidth(); x += width)
			for (int y = 0; y < getHeight(); y += height)
				g.drawImage(image, x, y, this);
	}
}
