/*
 * Loads a plain XML quiz through the chooser, plays it, and saves the answers. It checks that the
 * plain quiz file still exists afterwards.
 */
package playerUI;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.Test;

public class SavePlainQuizTest extends PlayerTest {

	@Test
	public void keepsThePlainQuizFileItSaves() throws Exception {
		start();
		File quiz = new File(quizFile("", task(1, "")));
		click("qlLoad");
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		onEdt(() -> {
			// The default filter rejects plain .xml files, so the chooser is switched to accept
			// all files.
			chooser.setFileFilter(chooser.getAcceptAllFileFilter());
			return null;
		});
		chooseFile(quiz);
		AbstractButton start = button("qlStart");
		waitFor(start::isEnabled);
		click(start);
		SaveAnswersTest.saveAnswers();
		// Saving the results must not delete the plain quiz file it came from.
		assertTrue(quiz.exists());
	}
}
