/*
 * Lists the choices as check boxes and encodes the ticked ones as comma-separated 1-based
 * positions. Boxes are kept in choice order for the answer, while a shuffled copy sets only the
 * display order, so stored answers do not depend on the shuffle.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import objects.ChoiceObj;

/**
 * This is for multiple choice questions
 *
 */
public class MultiChoicePanel extends JPanel implements ITextAnswer {

	private static final long serialVersionUID = 1L;
	private Vector<JCheckBox> checkBoxes = new Vector<JCheckBox>();

	public MultiChoicePanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
	
	public void setData(Vector<ChoiceObj> choices, boolean shuffle){
		// Both the shown components and the box list are cleared so each call rebuilds from
		// scratch.
		removeAll();
		checkBoxes.removeAllElements();
		for (ChoiceObj choice : choices){
			JCheckBox box = new JCheckBox("<html>"+choice.getChoice()+"</html>");
			// Size follows the player's scale factor, e.g. 14 pt at factor 1.5 becomes 21 pt.
			box.setFont(new Font("TimesNewRoman",  Font.PLAIN, 14).deriveFont(14.0F * (float) NQuizPlayer.scaleFactor));
			box.setForeground(getForeground());
			checkBoxes.add(box);
		}
		Vector<JCheckBox> bxs = new Vector<JCheckBox>(checkBoxes);
		if (shuffle) {
			Collections.shuffle(bxs);
		}

		for (JCheckBox box : bxs){
			add(box);
			add(Box.createRigidArea(new Dimension(5, 5)));
		}
	}

	@Override
	public String getAnswer() {
		// Ticking the first and third choices gives "1,3," whatever order they are shown in.
		String answer = "";
		for (int i=0; i<checkBoxes.size(); i++){
			if (checkBoxes.get(i).isSelected())
				answer += (i+1) + ",";
		}
		return answer;
	}

	@Override
	public void setAnswer(String answer) {
		if (answer!=null&&!answer.trim().isEmpty()) {
			String[] nos = answer.split(",");
			try {
				for (String no : nos) {
					int i = Integer.parseInt(no) - 1;
					if (i>=0 && i<checkBoxes.size())
						checkBoxes.get(i).setSelected(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showRight(String yourAnswer) {
		if (yourAnswer!=null&&!yourAnswer.trim().isEmpty()) {
			String[] nos = yourAnswer.split(",");
			try {
				for (int i=0; i<checkBoxes.size(); i++){
					// Only ticked boxes are coloured: red, then green if their 1-based position is
					// in the list.
					if (checkBoxes.get(i).isSelected()){
						checkBoxes.get(i).setOpaque(true);
						checkBoxes.get(i).setBackground(Color.RED);
						for (String noStr : nos) {
							int no = Integer.parseInt(noStr) - 1;
							if (no == i){
								checkBoxes.get(i).setBackground(Color.GREEN);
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
		// Every child is visited, so the rigid spacers are disabled as well as the boxes.
		for (Component component : getComponents()){
			component.setEnabled(enabled);
		}
	}
}
