/*
 * A matching-question panel: each row shows a left choice as a label beside a combo box of right
 * choices. Each row also has a disabled left combo that is never added to the panel; it records
 * which left choice the row stands for. getAnswer, setAnswer and showRight read the parallel
 * vectors combosLeft, labels and combosRight by row index. Answers travel as "leftID-rightID,"
 * pairs.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import objects.ChoiceObj;

import utils.ArrayUtils;

public class RelationsPanel extends JPanel implements ITextAnswer {

    private static final long serialVersionUID = 1L;
    private Vector<JComboBox<ChoiceObj>> combosLeft = new Vector<JComboBox<ChoiceObj>>();
    private Vector<JLabel> labels = new Vector<JLabel>();
    private Vector<JComboBox<ChoiceObj>> combosRight = new Vector<JComboBox<ChoiceObj>>();


    public RelationsPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /**
     * Rebuilds every row from scratch. The left order is shuffled only when mixUp is set, but the
     * right list is always shuffled. Row count follows leftColumn, and row i starts with left item
     * i and right item i, so the initial pairing is whatever the shuffle produced.
     */
    public void setData(Vector<ChoiceObj> leftColumn, Vector<ChoiceObj> rightColumn, boolean mixUp) {
        removeAll();
        combosLeft.removeAllElements();
        labels.removeAllElements();
        combosRight.removeAllElements();
        // The array is sized to leftColumn, so toArray fills it in place.
        ChoiceObj[] temp = new ChoiceObj[leftColumn.size()];

        ChoiceObj[] leftArray = mixUp ? ArrayUtils.MixUpArray(leftColumn.toArray(temp)) : leftColumn.toArray(temp);
        ChoiceObj[] rightArray = ArrayUtils.MixUpArray(rightColumn.toArray(new ChoiceObj[rightColumn.size()]));

        for (int i = 0; i < leftColumn.size(); i++) {
            JComboBox<ChoiceObj> combo1 = new JComboBox<ChoiceObj>(leftArray);
            combo1.setSelectedIndex(i);
            combo1.setEnabled(false);
            JComboBox<ChoiceObj> combo2 = new JComboBox<ChoiceObj>(rightArray);
            combo2.setSelectedIndex(i);

            combo1.setPreferredSize(new Dimension(300, combo1.getPreferredSize().height));
            combo1.setMinimumSize(new Dimension(150, 20));
            combo1.setFont(new Font("TimesNewRoman", Font.PLAIN, 14).deriveFont(14f * (float) NQuizPlayer.scaleFactor));
            combo2.setMaximumSize(new Dimension(300, combo1.getPreferredSize().height));
            combo2.setMinimumSize(new Dimension(150, 20));
            combo2.setFont(new Font("TimesNewRoman", Font.PLAIN, 14).deriveFont(14f * (float) NQuizPlayer.scaleFactor));

            combosLeft.add(combo1);

            // The label shows the text of the left choice this row's hidden combo selected.
            JLabel jLabel = new JLabel("<html>" + ((ChoiceObj) combo1.getSelectedItem()).getChoice() + "</html");
            jLabel.setMaximumSize(new Dimension(200, jLabel.getPreferredSize().height));
            jLabel.setFont(new Font("TimesNewRoman", Font.BOLD, 14).deriveFont(14f * (float) NQuizPlayer.scaleFactor));
            jLabel.setForeground(this.getForeground());
            labels.add(jLabel);
            combosRight.add(combo2);

            JPanel panel = new JPanel();

            // GridLayout with a nonzero row count derives the columns from the component count, so
            // the label and combo sit side by side in two columns with a 20-pixel gap.
            panel.setLayout(new GridLayout(1, 1, 20, 0));

            panel.setOpaque(false);
            panel.add(jLabel);
            jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            panel.add(combo2);
            add(panel);
            // The rigid area puts 10 pixels between rows.
            add(Box.createRigidArea(new Dimension(150, 10)));
        }
    }

    @Override
    public String getAnswer() {
        String sAns = "";
        // The array is indexed by left choice ID, with size rows + 1 so IDs 1..n fit and slot 0 is
        // unused. Left IDs outside 1..n make the write below throw. Example: left 1 paired with
        // right 2, and left 2 with right 1, gives "1-2,2-1,".
        int[] answers = new int[combosLeft.size() + 1];

        for (int i = 0; i < combosLeft.size(); i++) {
            ChoiceObj c1 = (ChoiceObj) combosLeft.get(i).getSelectedItem();
            ChoiceObj c2 = (ChoiceObj) combosRight.get(i).getSelectedItem();
            answers[c1.getID()] = c2.getID();
        }
        // Output runs by left ID, not by row, and ends with a trailing comma.
        for (int j = 1; j < answers.length; j++) {
            sAns += j + "-" + answers[j] + ",";
        }
        return sAns;
    }

    @Override
    public void setAnswer(String answer) {
        if ((answer == null) || (answer.trim().isEmpty())) {
            return;
        }
        // String.split drops the trailing empty piece left by getAnswer's final comma. Piece i
        // restores row i, so "2-1,1-2" puts left choice 2 in row 0. A bad number or more pieces
        // than rows stops the loop there and prints the trace, keeping the rows already set.
        String[] list = answer.split(",");
        try {
            for (int i = 0; i < list.length; i++) {
                String[] tLine = list[i].split("-");
                int iAns1 = Integer.parseInt(tLine[0]);
                int iAns2 = Integer.parseInt(tLine[1]);
                //search in left field
                for (int k = 0; k < combosLeft.get(i).getItemCount(); k++) {
                    ChoiceObj cho = combosLeft.get(i).getItemAt(k);
                    if (cho.getID() == iAns1) {
                        combosLeft.get(i).setSelectedIndex(k);
                        // This resets the label text without the html wrapper that setData adds.
                        labels.get(i).setText(((ChoiceObj) combosLeft.get(i).getSelectedItem()).getChoice());
                        break;
                    }
                }
                for (int k = 0; k < combosRight.get(i).getItemCount(); k++) {
                    ChoiceObj cho = combosRight.get(i).getItemAt(k);
                    if (cho.getID() == iAns2) {
                        combosRight.get(i).setSelectedIndex(k);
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
            for (int i = 0; i < combosLeft.size(); i++) {
                ChoiceObj c1 = (ChoiceObj) combosLeft.get(i).getSelectedItem();
                ChoiceObj c2 = (ChoiceObj) combosRight.get(i).getSelectedItem();
                Color bg = c1.getID() == c2.getID() ? Color.GREEN : Color.RED;
                combosLeft.get(i).setOpaque(true);
                combosLeft.get(i).setBackground(bg);
                combosRight.get(i).setOpaque(true);
                combosRight.get(i).setBackground(bg);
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
        // This also switches the hidden left combos; the labels and the panel itself are
        // untouched.
        for (Component component : combosLeft) {
            component.setEnabled(enabled);
        }
        for (Component component : combosRight) {
            component.setEnabled(enabled);
        }
    }
}
