/*
 * Starts with -input, -output and -student, and checks that answering a task already writes the
 * answers file.
 */
package playerUI;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.Test;

public class OutputTest extends PlayerTest {

	@Test(timeout = 30000)
	public void writesTheAnswersAsTheStudentGoes() throws Exception {
		File out = File.createTempFile("answers", ".xml");
		out.deleteOnExit();
		// quizFile gives the marks 2 from 0%, 3 from 50% and 5 from 90%.
		start("-input", quizFile("", task(1, ""), task(2, "")), "-output", out.getPath(), "-student", "Ann");
		click(radio("B"));
		click("npAnswer");
		find(JLabel.class, l -> "Task 2".equals(l.getText()));
		String written = Files.readString(out.toPath());
		// One of two tasks of weight 1 is right, which is 50%, so the file must hold score 1 and
		// mark 3. Choice 2, "B", appears as the task's text.
		assertTrue(written, written.contains("student=\"Ann\" mark=\"3\" score=\"1\"") && written.contains(">2</task>"));
	}
}
