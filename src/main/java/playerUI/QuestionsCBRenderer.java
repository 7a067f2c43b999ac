/*
 * Renders each question-selector entry by restyling and returning this same label. The value is an
 * int task number: 0 gives the localized introduction text, and a positive n gives "n. title" for
 * questions[n-1] with a status icon. Colors, enabled state and font are copied from the list on
 * every call.
 */
package playerUI;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import objects.NQuestionObj;

import utils.FileUtils;

public class QuestionsCBRenderer extends JLabel implements ListCellRenderer<Object> {

    private static final long serialVersionUID = 1L;
    private Vector<NQuestionObj> questions = new Vector<NQuestionObj>();

    public QuestionsCBRenderer(Vector<NQuestionObj> questions) {
        this.questions = questions;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        //Set the icon and text.
        String s = "";
        ImageIcon icon = getResImg("/images/emptyimage.png", 16, 16);

        // The value must be an Integer, or this unboxing cast throws.
        int taskNumber = (int) value;

        setOpaque(true);
        if (isSelected) {
            setBackground(new Color(list.getSelectionBackground().getRGB()));
            setForeground(new Color(list.getSelectionForeground().getRGB()));
        } else {
            setBackground(new Color(list.getBackground().getRGB()));
            setForeground(new Color(list.getForeground().getRGB()));
        }

        // Icon checks run in order, so the last match wins: a timed question that has an answer
        // shows answered.png, and an untimed one with an empty answer keeps the empty image.
        if (taskNumber > 0) {
            NQuestionObj q = questions.get(taskNumber - 1);
            s = Integer.toString(taskNumber) + ". " + q.getQTitle();
            if (q.getTime() > 0) {
                icon = getResImg("/images/clock.png", 16, 16);
            }
            if (!q.getAnswers().getAnswer().equals("")) {
                icon = getResImg("/images/answered.png", 16, 16);
            }
            
        } else {
            s = PlayerLocalizer.getText("imIntroductionPage");
        }
        setEnabled(list.isEnabled());
        setIcon(icon);
        setText(s);
        setFont(list.getFont());
        return this;
    }

    /**
     * The icon is loaded from the classpath and rescaled on every call, with no caching. Note that
     * width is passed before height to getScaledImage.
     */
    public static ImageIcon getResImg(String file, int height, int width) {
        ImageIcon image = new ImageIcon(QuestionsCBRenderer.class.getResource(file));
        return new ImageIcon(FileUtils.getScaledImage(image, width, height));
    }
}
