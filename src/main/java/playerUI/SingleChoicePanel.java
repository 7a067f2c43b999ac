/*
 * A single-answer choice panel: one radio button per choice, all in one ButtonGroup, so at most
 * one can be selected. The buttons vector keeps the original choice order, and only the display
 * order may be shuffled. As a result, answers and solutions are 1-based positions in the original
 * list whatever mixUp was.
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
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import objects.ChoiceObj;

public class SingleChoicePanel extends JPanel implements ITextAnswer {

    private static final long serialVersionUID = 1L;
    private Vector<JRadioButton> buttons = new Vector<JRadioButton>();
    private ButtonGroup buttonGroup = new ButtonGroup();

    public SingleChoicePanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void setData(Vector<ChoiceObj> choList, boolean mixUp) {
        this.removeAll();
        buttons.removeAllElements();
        // A fresh group keeps buttons from earlier setData calls out of the new exclusion group.
        buttonGroup = new ButtonGroup();

        for (ChoiceObj choice : choList) {
            JRadioButton rButton = new JRadioButton("<html>" + choice.getChoice() + "</html>");
            rButton.setFont(new Font("TimesNewRoman", Font.PLAIN, 14).deriveFont(14f * (float) NQuizPlayer.scaleFactor));
            rButton.setForeground(this.getForeground());
            buttons.add(rButton);
        }

        // The copy is shuffled instead of buttons itself, so the original indexes stay valid for
        // getAnswer, setAnswer and showRight.
        Vector<JRadioButton> vecButtons = new Vector<JRadioButton>(buttons);
        if (mixUp) {
            Collections.shuffle(vecButtons);
        }

        for (JRadioButton rButton : vecButtons) {
            buttonGroup.add(rButton);
            add(rButton);
            add(Box.createRigidArea(new Dimension(5, 5)));
        }
    }

    @Override
    public String getAnswer() {
        int iSelected = -1;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isSelected()) {
                iSelected = i;
                break;
            }
        }
        // Returns the 1-based original position, e.g. "2" for the second choice, or "0" when
        // nothing is selected.
        return Integer.toString(iSelected + 1);
    }

    @Override
    public void setAnswer(String answer) {
        if ((answer == null) || (answer.trim().isEmpty())) {
            return;
        }
        try {
            // "3" selects the third original choice. Numbers out of range are ignored, and
            // non-numbers print a trace.
            int iAns = Integer.parseInt(answer) - 1;
            if ((iAns >= 0) && (iAns < buttons.size())) {
                buttons.get(iAns).setSelected(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showRight(String solution) {
        if ((solution == null) || (solution.trim().isEmpty())) {
            return;
        }
        // A non-numeric solution is not caught here. Only the selected button is colored: green
        // when its position matches, red otherwise. With nothing selected, nothing changes.
        int iSol = Integer.parseInt(solution) - 1;
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isSelected()) {
                Color bg = i == iSol ? Color.GREEN : Color.RED;
                buttons.get(i).setBackground(bg);
                buttons.get(i).setOpaque(true);
                break;
            }
        }
    }

    @Override
    public void hideRight() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The loop also covers the rigid-area spacers between the buttons.
        Component[] components = this.getComponents();
        for (Component component : components) {
            component.setEnabled(enabled);
        }
    }
}
