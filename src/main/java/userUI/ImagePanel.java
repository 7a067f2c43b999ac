/*
 * Paints an image over the panel, stretched by default; paintImage runs only when the image
 * reports a positive size, and subclasses override it using the image's width and height.
 */
package userUI;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/* a panel with an image stretched over it */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	protected Image image = null;

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null && image.getWidth(this) > 0 && image.getHeight(this) > 0)
			paintImage(g, image.getWidth(this), image.getHeight(this));
	}

	protected void paintImage(Graphics g, int width, int height) {
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
