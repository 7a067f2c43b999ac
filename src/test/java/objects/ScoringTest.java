/*
 * Parses one quiz from a temporary file and checks the score that each task type gives to sample
 * answer strings, then checks the quiz's total and maximum scores. readQuiz runs once, before any
 * test, and fills the shared static quiz. Each test sets answers on those same task objects, so an
 * answer set in one test stays on the task until another test overwrites it.
 */
package objects;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/* the scoring rules, for the answers that the panels write */
public class ScoringTest {

	/**
	 * Shared by all tests and parsed only once, so task state carries over between test methods.
	 */
	static NQuizObj quiz;

	@BeforeClass
	public static void readQuiz() throws Exception {
		File file = File.createTempFile("scoring", ".xml");
		file.deleteOnExit();
		// Task ids run from 1 to 10 in file order, which the positional lookup in assertScores
		// depends on.
		Files.writeString(file.toPath(), "<quiz><mark name='3' limit='50'/><mark name='2' limit='0'/>"
				+ "<task id='1' type='SingleChoice' weight='2'><right>2</right></task>"
				+ "<task id='2' type='MultiChoice'><right>1,3</right></task>"
				+ "<task id='3' type='Relations'/><task id='4' type='Sequence'/>"
				+ "<task id='5' type='Open'><right> Paris </right></task>"
				+ "<task id='6' type='Substitute'><right>The [[blue]] sky, [[Green]] grass</right></task>"
				+ "<task id='7' type='Substitute'><right>The [[blue]] sky#cs</right></task>"
				+ "<task id='8' type='HotSpots'><right>1,3</right></task>"
				+ "<task id='9' type='DragDrop'/><task id='10' type='None' weight='3'/></quiz>");
		quiz = NQuizUtils.parseQuiz(file.getPath(), null);
	}

	/* the scores of the task for each answer */
	static void assertScores(int id, String[] answers, float... scores) {
		// Finds the task by position, id - 1, so this depends on getTasks keeping the file's
		// order.
		NQuestionObj task = quiz.getTasks().get(id - 1);
		for (int i = 0; i < answers.length; i++) {
			// Answers are set in turn on the same task, and each one replaces the one before it.
			task.getAnswers().setAnswer(answers[i]);
			// The answer string is the failure message, so a failed case names its input; a delta
			// of 0 requires the exact float score.
			assertEquals(answers[i], scores[i], task.checkAnswer(), 0);
		}
	}

	@Test
	public void choices() {
		// Task 1 scores 1 for a right answer even though its weight is 2, so checkAnswer does not
		// apply the weight.
		assertScores(1, new String[] { "2", "1", "0", "" }, 1, 0, 0, 0);
		// The order of picks does not matter, since "3,1," also scores 1, but a subset or a
		// superset of the right picks scores 0.
		assertScores(2, new String[] { "1,3,", "3,1,", "1,", "1,2,3,", " " }, 1, 1, 0, 0, 0);
		assertScores(8, new String[] { "1,3,", "3,", "" }, 1, 0, 0);
	}

	@Test
	public void pairsAndOrder() {
		assertScores(3, new String[] { "1-1,2-2,3-3,", "1-2,2-1,3-3,", "1-0,", " " }, 1, 0, 0, 0);
		assertScores(4, new String[] { "1,2,3,", "2,1,3,", " " }, 1, 0, 0);
		assertScores(9, new String[] { "0.1,0.2,true;0.5,0.5,true;", "0.1,0.2,true;0.0,0.0,false;", "" }, 1, 0, 0);
	}

	@Test
	public void texts() {
		// The first answer differs from the right text " Paris " in case and spacing and still
		// scores 1, while extra text scores 0.
		assertScores(5, new String[] { "paris ", "Paris, France", " " }, 1, 0, 0);
		// Each answer pairs with the score at the same index, so "blue;green;" and "blue;;" score
		// 0 while "blu;Gree;" and "blue;" score 1.
		assertScores(6, new String[] { "blue;Green;", "blu;Gree;", "blue;green;", "blue;;", "blue;" , " " }, 1, 1, 0, 0, 1, 0);
		// Task 7's right text ends in #cs, and here the upper-case "BLUE;" still scores 1.
		assertScores(7, new String[] { "BLUE;", "red;" }, 1, 0);
		assertScores(10, new String[] { "None" }, 0);
	}

	@Test
	public void scoreIsTheWeightsOfTheRightTasks() {
		// Clears the answers that other tests left on the shared quiz, because the order in which
		// tests run is not fixed.
		for (NQuestionObj task : quiz.getTasks())
			task.getAnswers().setAnswer("");
		quiz.getTasks().get(0).getAnswers().setAnswer("2");
		quiz.getTasks().get(1).getAnswers().setAnswer("1,3,");
		// The total is 3: weight 2 from task 1 plus 1 from task 2, which has no weight attribute.
		assertEquals(3, quiz.getScore());
		// The maximum counts every task: 2 for task 1, 3 for task 10 and 1 for each of the other
		// eight, which gives 13. Task 10 counts even though it always scores 0.
		assertEquals(13, quiz.getMaxScore());
	}
}
