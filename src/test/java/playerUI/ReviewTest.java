/*
 * Parses a quiz, sets answers on it, builds the answers object, and opens the player in review at
 * a given task id, once with runPlayer and once with runPlayerModal. Each view must show the task,
 * the chosen answer and its result, with no Answer button.
 */
package playerUI;

import static org.junit.Assert.assertFalse;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import objects.NAnswersObj;
import objects.NQuestionObj;
import objects.NQuizObj;
import objects.NQuizUtils;

import org.junit.Test;

public class ReviewTest extends PlayerTest {

	@Test
	public void showsTheAnswersAtTheGivenTask() throws Exception {
		// Ids 20, 10 and 30 are listed out of order, so the review must find tasks by id, not by
		// position.
		NQuizObj quiz = NQuizUtils.parseQuiz(quizFile("", task(20, ""), task(10, ""), task(30, "")), null);
		for (NQuestionObj task : quiz.getTasks())
			task.getAnswers().setAnswer(task.getID() == 10 ? "2" : "1");
		NAnswersObj answers = NQuizUtils.getAnswers(quiz);
		answers.setMark("3");
		answers.setScore(1);
		// Opens the review at task 10.
		NQuizPlayer.runPlayer(quiz, answers, false, 10);
		shows("Task 10", "B", "npRResult");
		NQuizPlayer.runPlayerModal(quiz, answers, true, 30);
		shows("Task 30", "A", "npWResult");
	}

	private static void shows(String title, String answer, String result) {
		// Each wait for a component blocks until it shows, or fails after 20 seconds.
		find(JLabel.class, l -> l.getText().equals(title));
		find(JRadioButton.class, b -> b.isSelected() && b.getText().contains(answer));
		find(JLabel.class, l -> l.getText().equals(PlayerLocalizer.getText(result)));
		// Among the Submit button's siblings, no visible JButton may carry the Answer text.
		for (Component c : button("npSubmit").getParent().getComponents())
			assertFalse(c.isVisible() && c instanceof JButton && ((JButton) c).getText().equals(PlayerLocalizer.getText("npAnswer")));
	}
}
