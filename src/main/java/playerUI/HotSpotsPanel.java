/*
 * Shows a picture with hidden rectangular spots that the player toggles by clicking, and reports
 * the shown spots as the answer. setData puts one transparent, initially hidden panel per choice
 * on the picture, and layoutHotSpots scales the picture to fit and places each spot from the
 * fractions in its choice string. A spot's visibility is its selection state, so getAnswer,
 * setAnswer and showRight all address the picture panel's children by index, which follows choice
 * order.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import objects.ChoiceObj;
import objects.NQuestionObj;

import userUI.ImagePanel;

import utils.DashedBorder;

/**
 * This is the quiz item interface for hotspots
 *
 */
public class HotSpotsPanel extends JPanel implements ITextAnswer {

	private static final long serialVersionUID = 1L;
	final ImagePanel imagePanel;

	private boolean enabled = true;

	private Vector<JPanel> panels = new Vector<JPanel>();
	
	private String imagePath = "";
	private ImageIcon image = new ImageIcon();
	
	private Vector<ChoiceObj> choices;
	/**
	 * Taken from the question in setData; rightColor also draws every spot's initial dashed
	 * border.
	 */
	private Color rightColor = Color.GREEN;
	private Color wrongColor = Color.RED;

	public HotSpotsPanel() {
		setLayout(null);
		
		imagePanel = new ImagePanel();
		imagePanel.setLayout(null);
		add(imagePanel);
		imagePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		imagePanel.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent arg0) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent arg0) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// A click over a spot flips its visibility, so clicking again deselects it; clicks
				// on bare picture do nothing.
				if (enabled){
					Component component = imagePanel.getComponentAt(arg0.getX(), arg0.getY());
					if (component != null && component != imagePanel){
						component.setVisible(!component.isVisible());
					}
				}
			}
		});

		this.addComponentListener(new ComponentListener() {
			@Override
			public void componentShown(ComponentEvent arg0) {
				
			}
			
			@Override
			public void componentResized(ComponentEvent arg0) {
				layoutHotSpots();
			}
			
			@Override
			public void componentMoved(ComponentEvent arg0) {
			}
			
			@Override
			public void componentHidden(ComponentEvent arg0) {
				
			}
		});
	}
	
	public void setData(Vector<ChoiceObj> choices, Vector<ChoiceObj> images, NQuestionObj question){
		this.rightColor = question.getRightColor();
		this.wrongColor = question.getWrongColor();
		
		// Clears spots from an earlier question so child indices start again at the first choice.
		imagePanel.removeAll();
		
		imagePath = images.get(0).getChoice();
		image  = new ImageIcon(imagePath);
		imagePanel.setImage(image.getImage());

		this.choices = choices;
		
		for (int i=0; i< this.choices.size(); i++){
			JPanel panel = new JPanel();

			panel.setOpaque(false);
			panel.setBorder(BorderFactory.createCompoundBorder(new DashedBorder(rightColor, 3, 3) , new LineBorder(Color.WHITE, 1)));
			panel.setVisible(false);
			imagePanel.add(panel);
		}
		
		layoutHotSpots();
	}
	
	@Override
	public String getAnswer() {
		// 1-based indices of shown spots with a trailing comma, e.g. "1,3," when the first and
		// third are shown.
		String answer = "";
		Component[] components = imagePanel.getComponents();
		for (int i=0; i<components.length; i++){
			if (components[i].isVisible())
				answer += (i+1) + ",";
		}
		return answer;
	}

	@Override
	public void setAnswer(String answer) {
		// Only reveals spots: indices outside the spot count are skipped, and a non-numeric entry
		// stops the loop with earlier spots already shown.
		if (answer!=null&&!answer.trim().isEmpty()) {
			String[] indxs = answer.split(",");
			try {
				Component[] components = imagePanel.getComponents();
				for (String indx : indxs) {
					int i = Integer.parseInt(indx) - 1;
					if (i>=0 && i<components.length)
						components[i].setVisible(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showRight(String yourAnswer) {
		// Shown spots get a wider dash in wrongColor, switched to rightColor when their 1-based
		// index is in the list; hidden spots keep their border.
		if (yourAnswer!=null&&!yourAnswer.trim().isEmpty()) {
			String[] indxs = yourAnswer.split(",");
			try {
				Component[] components = imagePanel.getComponents();
				for (int i=0; i<components.length; i++){
					if (components[i].isVisible()){
						((JPanel)components[i]).setBorder(BorderFactory.createCompoundBorder(new DashedBorder(wrongColor, 5, 5) , new LineBorder(Color.WHITE, 1)));
						for (String indx : indxs) {
							int id = Integer.parseInt(indx) - 1;
							if (id == i){
								((JPanel)components[i]).setBorder(BorderFactory.createCompoundBorder(new DashedBorder(rightColor, 5, 5) , new LineBorder(Color.WHITE, 1)));
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void hideRight() {
	}
	
	@Override
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	private void layoutHotSpots(){
		try {
			double width= getBounds().getWidth();
			double widthImage = image.getIconWidth();
			double height = getBounds().getHeight();
			double heightImage = image.getIconHeight();

			// No room is kept for a tray: the picture fills the panel keeping its aspect, e.g. a
			// 400x400 picture in an 800x600 panel scales by 1.5 to 600x600.
			double ratio = Math.min(width / widthImage, height / heightImage);

			widthImage = widthImage * ratio;
			heightImage = heightImage * ratio;

			imagePanel.setBounds(0, 0, (int) widthImage, (int) heightImage);
			Component[] components = imagePanel.getComponents();
			for (int i=0; i<components.length; i++) {
				// Each choice is x1;y1;x2;y2 as fractions of the picture; in the 600x600 example,
				// 0.1;0.2;0.3;0.4 gives 60, 120, 180, 240, passed to setBounds as x, y, width and
				// height.
				String[] xy = choices.get(i).getChoice().split(";");
				int x1 = (int) (new Double(xy[0]) * widthImage);
				int y1 = (int) (new Double(xy[1]) * heightImage);
				int x2 = (int) (new Double(xy[2]) * widthImage);
				int y2 = (int) (new Double(xy[3]) * heightImage);
				components[i].setBounds(x1, y1, x2, y2);
			}
		} catch (Exception numberFormatException) {
		}
	}
}
