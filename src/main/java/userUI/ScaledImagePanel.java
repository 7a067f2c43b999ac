/*
 * Fits the image into the panel by its smaller scale ratio.
 */
package userUI;

import java.awt.Graphics;

/* a panel with its image whole, aspect kept, centred */
public class ScaledImagePanel extends ImagePanel {

	private static final long serialVersionUID = 1L;

	@Override
	protected void paintImage(Graphics g, int width, int height) {
		// An 800x400 image in a 400x300 panel gets ratio 0.5, size 400x200, drawn at (0, 50).
		double ratio = Math.min((double) getWidth() / width, (double) getHeight() / height);
		int w = (int) (width * ratio);
		int h = (int) (height * ratio);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
	}
}
