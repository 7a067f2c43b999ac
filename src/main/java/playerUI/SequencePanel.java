/*
 * An ordering question: one combo per position, each listing every choice in the same shuffled
 * order, and the user picks which choice goes at each position. The answer is the chosen IDs in
 * position order. The correct order is taken to be IDs 1, 2, 3 by position.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import objects.ChoiceObj;

import utils.ArrayUtils;

public class SequencePanel extends JPanel implements ITextAnswer {

    private static final long serialVersionUID = 1L;
    private Vector<JComboBox<ChoiceObj>> combos = new Vector<JComboBox<ChoiceObj>>();

    public SequencePanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    }

    public void setData(Vector<ChoiceObj> choices) {
        this.removeAll();
        combos.removeAllElements();

        ChoiceObj[] temp = new ChoiceObj[choices.size()];
        // All combos share this shuffled array as their item list, and combo i starts on item i,
        // so each choice initially appears once.
        ChoiceObj[] choArray = ArrayUtils.MixUpArray(choices.toArray(temp));

        for (int i = 0; i < choices.size(); i++) {
            JComboBox<ChoiceObj> combo = new JComboBox<ChoiceObj>(choArray);
            combo.setSelectedIndex(i);
            combos.add(combo);
            // The default height is kept while width is pinned (300 preferred and maximum, 150
            // minimum), so BoxLayout does not stretch the combos across the panel.
            int height = combo.getPreferredSize().height;

            combo.setPreferredSize(new Dimension(300, height));
            combo.setMinimumSize(new Dimension(150, height));
            combo.setMaximumSize(new Dimension(300, height));
            combo.setFont(new Font("TimesNewRoman", Font.PLAIN, 14).deriveFont(14f * (float) NQuizPlayer.scaleFactor));
            combo.setAlignmentX(JComponent.LEFT_ALIGNMENT);
            add(combo);
            add(Box.createRigidArea(new Dimension(5, 5)));
        }
    }


    @Override
    public String getAnswer() {
        String sAns = "";
        for (int i = 0; i < combos.size(); i++) {
            ChoiceObj cho = (ChoiceObj) combos.get(i).getSelectedItem();
            // Picking IDs 2, 1, 3 gives "2,1,3," with a trailing comma, which split drops again in
            // setAnswer.
            sAns += cho.getID() + ",";
        }
        return sAns;
    }

    @Override
    public void setAnswer(String answer) {
        if ((answer == null) || (answer.trim().isEmpty())) {
            return;
        }
        String[] list = answer.split(",");
        try {
            // Piece i sets combo i to the item with that ID, and an unknown ID leaves it
            // unchanged. A non-number or more pieces than combos ends the loop with a printed
            // trace.
            for (int i = 0; i < list.length; i++) {
                int iAns = Integer.parseInt(list[i]);
                for (int k = 0; k < combos.get(i).getItemCount(); k++) {
                    ChoiceObj cho = combos.get(i).getItemAt(k);
                    if (cho.getID() == iAns) {
                        combos.get(i).setSelectedIndex(k);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void showRight(String solution) {
        try {
            for (int i = 0; i < combos.size(); i++) {
                ChoiceObj cho = (ChoiceObj) combos.get(i).getSelectedItem();
                // The solution argument is not read; position i is green when its chosen ID equals
                // i + 1, e.g. ID 1 at the top.
                Color bg = cho.getID() == i + 1 ? Color.GREEN : Color.RED;
                combos.get(i).setOpaque(true);
                combos.get(i).setBackground(bg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideRight() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // getComponents also returns the rigid-area spacers, which get the same call.
        Component[] components = this.getComponents();
        for (Component component : components) {
            component.setEnabled(enabled);
        }
    }
}
