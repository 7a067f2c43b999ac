/*
 * Answers the second of two tasks and submits. Closing the submit question must leave the quiz
 * unsubmitted, while Yes shows a result page with the scores, marks and percent.
 */
package playerUI;

import static org.junit.Assert.*;

import javax.swing.*;

import org.junit.Test;

public class SubmitTest extends PlayerTest {

	@Test
	public void showsTheResults() throws Exception {
		// The weights 1 and 3 make the maximum 4, and answering only task 2 right gives 3.
		NQuizPlayer p = start(quizFile("", task(1, ""), task(2, "weight='3'")));
		selectTask(2);
		click(radio("B"));
		click("npAnswer");
		click("npSubmit");
		// closing the question submits nothing
		assertEquals(PlayerLocalizer.getText("imSubmitAnsw"), answerDialog(JOptionPane.CLOSED_OPTION));
		// p.submitted is read on the event thread.
		assertFalse(onEdt(() -> p.submitted));
		click("npSubmit");
		assertEquals(PlayerLocalizer.getText("imSubmitAnsw"), answerDialog(JOptionPane.YES_OPTION));
		JEditorPane page = find(JEditorPane.class, e -> e.getText().contains(PlayerLocalizer.getText("imQuizCompleted")));
		// The page text has its whitespace collapsed, so the exact expected string does not depend
		// on layout.
		String text = onEdt(() -> page.getDocument().getText(0, page.getDocument().getLength())).replaceAll("\\s+", " ").trim();
		// 3 of 4 is 75%, which is at least 50 and below 90, so the mark is 3; the top mark is 5.
		assertEquals("The quiz is completed Maximum score 4 Your score 3 Top mark 5 Your mark 3 Percent 75%", text);
	}
}
