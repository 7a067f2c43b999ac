/*
 * Answers task 1 right and task 2 wrong, submits, and opens the answers view. There the right
 * choice is green and disabled and the wrong choice is red, and Next after the last task leads to
 * the result page.
 */
package playerUI;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.*;

import org.junit.Test;

public class ViewAnswersTest extends PlayerTest {

	@Test
	public void showsTheTasksWithTheirRightAndWrongParts() throws Exception {
		start(quizFile("", task(1, ""), task(2, "")));
		click(radio("B"));
		click("npAnswer");
		click(radio("A"));
		click("npAnswer");
		answerDialog(JOptionPane.YES_OPTION);
		click("npViewAnsws");
		JRadioButton right = radio("B");
		// Choice B, the right answer, is painted green and cannot be changed.
		assertEquals(Color.GREEN, right.getBackground());
		assertFalse(right.isEnabled());
		JButton next = find(JButton.class, b -> PlayerLocalizer.getText("npNextTT").equals(b.getToolTipText()));
		click(next);
		assertEquals(Color.RED, radio("A").getBackground());
		// A further Next after task 2 leaves the tasks for the result page.
		click(next);
		find(JLabel.class, l -> PlayerLocalizer.getText("imResultPage").equals(l.getText()));
	}
}
