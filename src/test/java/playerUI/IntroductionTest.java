/*
 * Starts a quiz whose introduction is shown first, and checks that task 1 appears only after
 * Start.
 */
package playerUI;

import static org.junit.Assert.*;

import javax.swing.JLabel;

import org.junit.Test;

public class IntroductionTest extends PlayerTest {

	@Test
	public void showsTheIntroductionThenTask1() throws Exception {
		NQuizPlayer p = start(quizFile("showIntroduction='true' introductionTitle='Welcome'", "<introduction>Read this first</introduction>", task(1, "")));
		find(JLabel.class, l -> "Welcome".equals(l.getText()));
		find(TextPanel.class, t -> t.getText().contains("Read this first"));
		// While the introduction shows, the player has no current task.
		assertNull(p.currentQuestion);
		click("npStart");
		// The task's title and question come from the task helper.
		find(JLabel.class, l -> "Task 1".equals(l.getText()));
		find(TextPanel.class, t -> t.getText().contains("Question 1"));
	}
}
