/*
 * Paints a dashed rectangle whose stroke lies inside the insets it reserves.
 */
package utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/* a dashed rectangle of the given colour, thickness and dash length */
public class DashedBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;
	private final Color color;
	private final int thickness;
	private final int dash;

	public DashedBorder(Color color, int thickness, int dash) {
		this.color = color;
		this.thickness = thickness;
		this.dash = dash;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// A copy of the Graphics, disposed after, keeps the colour and stroke from leaking into
		// later painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { dash, dash }, 0f));
		// The stroke is centred on the path, so insetting by half the thickness keeps it inside:
		// thickness 4 draws at x+2 with width-4.
		int half = thickness / 2;
		g2.drawRect(x + half, y + half, width - thickness, height - thickness);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}
}
