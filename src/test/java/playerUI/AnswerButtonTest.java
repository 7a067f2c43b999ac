/*
 * Steps the Answer button through three tasks, then loads a second quiz into the same player
 * window.
 */
package playerUI;

import static org.junit.Assert.*;

import javax.swing.*;

import org.junit.Test;

public class AnswerButtonTest extends PlayerTest {

	/**
	 * Blocks until the player's current task has this id, checking on the event thread.
	 */
	static void at(int id) {
		waitFor(() -> NQuizPlayer.instance.currentQuestion.getID() == id);
	}

	@Test
	public void goesToTheNextUnansweredTask() throws Exception {
		NQuizPlayer p = start(quizFile("", task(1, ""), task(2, ""), task(3, "")));
		at(1);
		click("npAnswer");
		at(2);
		selectTask(3);
		// Answering task 3 goes back to task 2, because it is the only task still unanswered.
		click("npAnswer");
		at(2);
		click("npAnswer");
		// Once every task is answered, the player asks whether to submit all; choosing No leaves
		// the quiz unsubmitted.
		assertEquals(PlayerLocalizer.getText("imSubmitAll"), answerDialog(JOptionPane.NO_OPTION));
		assertFalse(p.submitted);
		// a second quiz in the same window
		start(quizFile("keepOrder='true'", task(1, "")));
		// taskCount is read from the first instance p, which only works if the second start reuses
		// that player.
		waitFor(() -> p.taskCount == 1);
		click("npAnswer");
		find(JLabel.class, l -> PlayerLocalizer.getText("imResultPage").equals(l.getText()));
		// With one task and keepOrder set, answering goes straight to the result page and opens no
		// dialog.
		assertFalse(dialogShowing());
	}
}
