/*
 * Builds a two-task quiz, answers one task, and fills an answers object with a mark, a score and a
 * student. It writes that object with AnswersJDOMParser and reads the XML back with JDOM to check
 * the root attributes and each task element.
 */
package parsers;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.Test;

import objects.NAnswersObj;
import objects.NQuizObj;
import objects.NQuizUtils;

public class AnswersJDOMParserTest {

	@Test
	public void writesEveryTasksAnswerWithMarkScoreAndStudent() throws Exception {
		File quizFile = File.createTempFile("quiz", ".xml");
		// The file lists id 7 before id 3, so the assertions below can show what order the tasks
		// are written in.
		java.nio.file.Files.writeString(quizFile.toPath(), "<quiz><task id='7' type='Open'/><task id='3' type='Open'/></quiz>");
		NQuizObj quiz = NQuizUtils.parseQuiz(quizFile.getPath(), null);
		// Leading and trailing spaces, plus the XML special characters < and &, must all survive
		// the round trip.
		quiz.getTasks().get(0).getAnswers().setAnswer(" a <b> & c ");
		NAnswersObj answers = NQuizUtils.getAnswers(quiz);
		answers.setMark("4");
		answers.setScore(12);
		answers.setStudent("Ann");
		File file = File.createTempFile("answers", ".xml");
		new AnswersJDOMParser().writeAnswers(answers, file.getPath());
		Element root = new SAXBuilder().build(file).getRootElement();
		assertEquals("Ann 4 12", root.getAttributeValue("student") + " " + root.getAttributeValue("mark") + " " + root.getAttributeValue("score"));
		// The first task element written has id 3, even though the file lists 7 first.
		assertEquals("3", root.getChildren("task").get(0).getAttributeValue("id"));
		// Task 3 was never answered, so its element has empty text.
		assertEquals("", root.getChildren("task").get(0).getText());
		assertEquals(" a <b> & c ", root.getChildren("task").get(1).getText());
		// The record attribute carries the answer's record value as it stands.
		assertEquals(quiz.getTasks().get(0).getAnswers().getRecord(), root.getChildren("task").get(1).getAttributeValue("record"));
	}
}
