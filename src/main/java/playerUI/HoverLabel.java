/*
 * A bold HTML label that carries a hit rectangle, a hovered flag and four stored coordinates.
 * updateHovered recomputes the flag from a pointer position and the label's own bounds, while
 * setHovered overwrites it directly. The start and end values are plain double storage that
 * callers set and read back.
 */
package playerUI;

import java.awt.Rectangle;

import javax.swing.JLabel;

final class HoverLabel extends JLabel
{
 /**
  * The default zero-size rectangle contains no point, so updateHovered yields false until
  * setHitArea gives a real area.
  */
 private Rectangle hitArea = new Rectangle();
 private boolean hovered = false;
 
 private double startX = 0;
 private double startY= 0;
 private double endX = 0;
 private double endY = 0;
 
 public HoverLabel()
 {
 }
 
 
 final public void setHitArea(int x, int y, int w, int h)
 {
	 hitArea = new Rectangle(x, y, w, h);
 }
 
 // hovered when the point or the label's centre lies in the hit area
 final public void updateHovered(int x, int y)
 {
	 Rectangle bounds = getBounds();
	 // The centre uses integer division: x=10 and width=31 give 10+15=25.
	 int x2 = bounds.x + bounds.width / 2;
	 int y2 = bounds.y + bounds.height / 2;
	 hovered = hitArea.contains(x, y) || hitArea.contains(x2, y2);
 }
 
 final public boolean isHovered()
 {
	 return hovered;
 }
 
 final public void setHovered(boolean hovered)
 {
	 this.hovered = hovered;
 }

 @Override
 final public void setText(String s)
 {
	 // The stored text is the wrapped markup, so passing getText() back in wraps it a second time.
	 super.setText("<html><B>&ensp;" + s + "&ensp;</B></html>");
 }
 
 
 final public void setStartX(double val)
 {
 	this.startX = val;
 }
 final public void setStartY(double val)
 {
 	this.startY = val;
 }
 
 final public double getStartX()
 {
 	return this.startX;
 }
 final public double getStartY()
 {
 	return this.startY;
 }
 
 final public void setEndX(double val)
 {
 	this.endX = val;
 }
 final public void setEndY(double val)
 {
 	this.endY = val;
 }
 
 final public double getEndX()
 {
 	return this.endX;
 }
 final public double getEndY()
 {
 	return this.endY;
 }
}
