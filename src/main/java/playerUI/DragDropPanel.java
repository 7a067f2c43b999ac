/*
 * Shows a scaled picture with text labels the player drags onto it, and turns where they sit into
 * an answer string. setData builds one label per choice, then layoutPieces scales the picture,
 * gives each label its hit area and text, and places it from its stored fractional start point.
 * Labels whose start x is 0 are lined up in a tray beside or below the picture. Mouse listeners
 * move the grabbed label and, on release inside the picture, store its new start point as
 * fractions of the picture size, which getAnswer and setAnswer serialise.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import objects.ChoiceObj;

import userUI.ImagePanel;

import utils.DashedBorder;

/**
 * This is the quiz item interface for Drag and Drop items
 *
 */
public class DragDropPanel extends JPanel implements ITextAnswer {
	/**
	 * Alias for this, used inside the anonymous listeners where this would mean the listener
	 * itself.
	 */
	final JPanel panel = this;
	ImagePanel imagePanel;

	/**
	 * Checked only when a drag starts in mousePressed; set through setEnabled.
	 */
	private boolean enabled = true;

	private Vector<JPanel> panels= new Vector<JPanel>();
	
	private String imagePath = "";
	private ImageIcon image = new ImageIcon();
	
	/**
	 * Held as passed in, so the shuffle in setData reorders the caller's vector too; index i here
	 * matches index i in pieces.
	 */
	private Vector<ChoiceObj> choices;
	private Vector<HoverLabel> pieces = new Vector<HoverLabel>();
	
	/**
	 * Null between drags; the offsets keep the grab point under the pointer, e.g. pressing at
	 * (120,80) on a label at (100,70) gives offsets (20,10).
	 */
	HoverLabel dragged = null;
    int dragOffsetX = 0;
    int dragOffsetY = 0;
    int originX = 0;
    int originY = 0;

	public DragDropPanel() {
		panel.setLayout(null);
		
		imagePanel =  new ImagePanel();
		imagePanel.setLayout(null);
		imagePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panel.add(imagePanel);
		
		panel.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
				panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The picture sits at (0,0) of this panel, so a release point inside its bounds
				// counts as a drop on the picture.
				Rectangle bounds = imagePanel.getBounds();
				if (bounds.contains(e.getPoint())){
					if (dragged != null){
						dragged.updateHovered(e.getX(), e.getY());
						// Stored as a fraction so the spot survives resizing: a release at
						// (250,150) with offsets (10,5) on a 400x400 picture gives 0.6 and 0.3625.
						dragged.setStartX(((double)e.getX() - dragOffsetX) / imagePanel.getBounds().width);
						dragged.setStartY(((double)e.getY() - dragOffsetY) / imagePanel.getBounds().height);
					}
					dragged = null;
					dragOffsetX=0;
					dragOffsetY=0;
					return;
				}
				// Dropped outside the picture, the label goes back to the end position recorded by
				// the last layoutPieces run, not to where this drag began.
				if (dragged != null)
				{
					dragged.setLocation((int) dragged.getEndX(), (int) dragged.getEndY());
					dragged.updateHovered((int)dragged.getEndX(), (int)dragged.getEndY());
				}
				dragged=null;
				dragOffsetX=0;
				dragOffsetY=0;
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				if (enabled){
					// Labels sit ahead of the picture panel in child order, so getComponentAt
					// returns a label rather than the picture under it.
					Component component = panel.getComponentAt(e.getX(), e.getY());
					if (component != null && component instanceof HoverLabel){
						dragged  = (HoverLabel) component;
						dragOffsetX=e.getX()-dragged.getLocation().x;
						dragOffsetY = e.getY() - dragged.getLocation().y;
						originX = dragged.getLocation().x;
						originY = dragged.getLocation().y;
						
						panel.setCursor(new Cursor(Cursor.MOVE_CURSOR));
					}
				}
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
		
		panel.addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseMoved(MouseEvent e) {
				
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				// Only the location changes while dragging; the start fractions are stored on
				// release.
				if (dragged != null)
					dragged.setLocation(e.getX()-dragOffsetX, e.getY() - dragOffsetY);
				
			}
		});
		
		addComponentListener(new ComponentListener() {
			@Override
			public void componentShown(ComponentEvent e) {
				
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				// Relayout keeps the picture scaled to the panel and the labels at their
				// fractional positions.
				layoutPieces();
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {
				
			}
		});
	}
	
	/**
	 * The picture path comes from the first entry of images; each choice string is later read as
	 * x1@y1@x2@y2@text. Old labels are removed first so repeated calls do not stack them.
	 */
	public void setData(Vector<ChoiceObj> choices, Vector<ChoiceObj> images, boolean shuffle){
		imagePath = images.get(0).getChoice();
		image = new ImageIcon(imagePath);
		imagePanel.setImage(image.getImage());

		this.choices = choices;
		
		for (HoverLabel label : pieces)
			panel.remove(label);
		pieces.clear();
		
		if (shuffle)
			Collections.shuffle(this.choices);

		for (int i=0; i< this.choices.size(); i++){
			HoverLabel label = new HoverLabel();
			label.setBorder(new DashedBorder(new Color(153, 153, 204), 3, 3));
			label.setBackground(Color.WHITE);
			label.setOpaque(true);
			pieces.add(label);
			// Index 0 places the label in front of the picture for both painting and hit testing.
			panel.add(label, 0);
		}
		layoutPieces();
	}

	@Override
	public String getAnswer() {
		// One entry per label in pieces order, e.g. "0.6,0.3625,true;" for a single label.
		String answer = "";
		for (int i=0; i<pieces.size(); i++){
			answer += pieces.get(i).getStartX() + "," + pieces.get(i).getStartY() + "," + pieces.get(i).isHovered()+ ";";
		}
		return answer;
	}

	@Override
	public void setAnswer(String answer) {
		if (answer!=null&&!answer.trim().isEmpty()) {
			// Entries map to labels by position, so the text must come from the same label order;
			// split drops the empty piece after the last semicolon.
			String[] pos = answer.split(";");
			for (int i = 0; i < pos.length; i++) {
				String[] xy = pos[i].split(",");
				pieces.get(i).setStartX(Double.valueOf(xy[0]));
				pieces.get(i).setStartY(Double.valueOf(xy[1]));
				boolean hovered = Boolean.parseBoolean(xy[2]);
				pieces.get(i).setHovered(hovered);
			}
			// Turns the restored fractions back into pixel positions.
			layoutPieces();
		}
	}
	
	@Override
	public void showRight(String yourAnswer) {
		// Colour depends only on each label's hovered flag; the argument is not read.
		for (HoverLabel label: pieces){
			if (label.isHovered()){
				label.setBorder(new DashedBorder(Color.GREEN, 3, 3));
			}
			else
				label.setBorder(new DashedBorder(Color.RED, 3, 3));
		}
	}

	@Override
	public void hideRight() {
	}
	
	@Override
	public void setEnabled(boolean enabled){
		// Only the drag gate changes; the inherited enabled property is left as it was.
		this.enabled = enabled;
	}

	private void layoutPieces(){
		try {
			double width= getBounds().getWidth();
			double widthImage = image.getIconWidth();
			double height = getBounds().getHeight();
			double heightImage = image.getIconHeight();

			// Takes the larger of two fits, one leaving 100 px free on the right and one leaving
			// 100 px below. For a 600x400 panel and a 500x500 picture: min(1.0, 0.8) = 0.8 and
			// min(1.2, 0.6) = 0.6, so the picture becomes 400x400.
			double ratio = Math.max(Math.min((width - 100) / widthImage, height / heightImage), Math.min(width / widthImage, (height - 100) / heightImage));

			widthImage = widthImage * ratio;
			heightImage = heightImage * ratio;

			imagePanel.setBounds(0, 0, (int) widthImage, (int) heightImage);
			int imageWidth = imagePanel.getBounds().width;
			int imageHeight = imagePanel.getBounds().height;

			for (int i=0; i<choices.size(); i++) {
				String[] xy = choices.get(i).getChoice().split("@");
				int x1 = (int) (new Double(xy[0]) * imageWidth);
				int y1 = (int) (new Double(xy[1]) * imageHeight);
				int x2 = (int) (new Double(xy[2]) * imageWidth);
				int y2 = (int) (new Double(xy[3]) * imageHeight);
				pieces.get(i).setHitArea(x1, y1, x2, y2);
				pieces.get(i).setText(xy[4]);
				Dimension preferredSize = pieces.get(i).getPreferredSize();
				pieces.get(i).setBounds((int) (pieces.get(i).getStartX() * imageWidth), (int) (pieces.get(i).getStartY() * imageHeight), preferredSize.width, preferredSize.height);
			}
			int offset=0;
			// The tray goes where more room is left: in the example above 200 px remain on the
			// right and none below, so tray labels stack at x = 405, each 5 px under the last.
			if ((width - widthImage) > (height - heightImage)) {
				for (int i=0; i<pieces.size(); i++) {
					if (pieces.get(i).getStartX()==0) {
						Dimension preferredSize = pieces.get(i).getPreferredSize();
						pieces.get(i).setBounds((int) (widthImage) + 5, offset + 5, preferredSize.width, preferredSize.height);
						offset += preferredSize.height + 5;
					}
				}
			} else {
				for (int i=0; i<pieces.size(); i++) {
					if (pieces.get(i).getStartX()==0) {
						Dimension preferredSize = pieces.get(i).getPreferredSize();
						pieces.get(i).setBounds(offset + 5, (int) (heightImage) + 5, preferredSize.width, preferredSize.height);
						offset += preferredSize.width + 5;
					}
				}
			}
		} catch (Exception numberFormatException) {	}
		// Runs even after a failed layout; each label's current location becomes the place it
		// returns to when dropped outside the picture.
		for (Component component : panel.getComponents()) {
			if (component!=null && component instanceof HoverLabel) {
				HoverLabel label = ((HoverLabel) component);
				label.setEndX(label.getLocation().x);
				label.setEndY(label.getLocation().y);
			}
		}
	}
}
