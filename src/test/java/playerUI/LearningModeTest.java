/*
 * Runs in -learning mode and checks that leaving a task with Next reports whether its answer was
 * right.
 */
package playerUI;

import static org.junit.Assert.*;

import javax.swing.*;

import org.junit.Test;

public class LearningModeTest extends PlayerTest {

	@Test
	public void tellsRightOrWrongOnLeaving() throws Exception {
		NQuizPlayer p = start(quizFile("", task(1, ""), task(2, "")), "-learning");
		// The Next button is found by its localized tooltip.
		JButton next = find(JButton.class, b -> PlayerLocalizer.getText("npNextTT").equals(b.getToolTipText()));
		click(radio("A"));
		click(next);
		// After the wrong choice, the dialog reports it, and closing it with Yes still leaves the
		// player on task 1.
		assertEquals(PlayerLocalizer.getText("imWrongAnsw"), answerDialog(JOptionPane.YES_OPTION));
		assertEquals(1, p.currentQuestion.getID());
		// Index 1 of the selector is task 1.
		assertEquals(1, p.questionSelector.getSelectedIndex());
		click(radio("B"));
		click(next);
		assertEquals(PlayerLocalizer.getText("imRightAnsw"), answerDialog(JOptionPane.OK_OPTION));
		// After the right answer is confirmed, the player moves on to task 2.
		waitFor(() -> p.currentQuestion.getID() == 2);
	}
}
