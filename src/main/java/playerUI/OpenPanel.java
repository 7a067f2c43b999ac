/*
 * A free-text answer panel: a word-wrapping text area sits in a scroll pane whose vertical bar
 * always shows. The answer is read and written as the area's whole text, and showRight and
 * hideRight do nothing.
 */
package playerUI;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OpenPanel extends JPanel implements ITextAnswer {

    private static final long serialVersionUID = 1L;
    private JTextArea textArea = new JTextArea();

    public OpenPanel() {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // deriveFont replaces the size with 16 points times the player's scale factor, e.g. 24
        // points at a factor of 1.5.
        textArea.setFont(new Font("TimesNewRoman", Font.PLAIN, 16).deriveFont(16f * (float) NQuizPlayer.scaleFactor));
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        // BOTH fill with weights of 1 lets the scroll pane take all of the space the panel gets.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        setLayout(gridBagLayout);
        add(scrollPane, constraints);
    }

    public void setData(String Question) {
        textArea.setText(Question);
    }

    @Override
    public String getAnswer() {
        String s = textArea.getText();
        // An empty text is returned as a single space, so this method never returns an empty
        // string.
        if (s.equals(""))
            return " ";
        return s;
    }

    @Override
    public void setAnswer(String answer) {
        textArea.setText(answer);
    }

    @Override
    public void setEnabled(boolean arg0) {
        // Only the text area is switched; super.setEnabled is not called, so the panel's own
        // enabled state is left as it was.
        textArea.setEnabled(arg0);
    }

    @Override
    public void showRight(String answer) {

    }

    @Override
    public void hideRight() {

    }

}
