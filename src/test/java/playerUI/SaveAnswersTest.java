/*
 * Submits a loaded quiz and saves the results through the chooser. It then opens the .nqr file as
 * a zip and checks its quiz.xml and answers.xml entries.
 */
package playerUI;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import org.junit.Test;

public class SaveAnswersTest extends PlayerTest {

	/* answers the loaded quiz's task, submits, and saves the results file */
	static File saveAnswers() throws Exception {
		// Choice B is the right answer to the helper's task.
		click(radio("B"));
		click("npAnswer");
		// Confirms the submit question that follows answering the only task.
		answerDialog(JOptionPane.YES_OPTION);
		click("npSaveAnsws");
		// The chosen name has no extension, and the saver writes the same path with .nqr added.
		File file = File.createTempFile("answers", "");
		file.deleteOnExit();
		chooseFile(file);
		File saved = new File(file + ".nqr");
		saved.deleteOnExit();
		// Saving finishes on another thread, so the test waits for the file to exist.
		waitFor(saved::exists);
		return saved;
	}

	@Test
	public void savesTheQuizAndTheAnswersAsNqr() throws Exception {
		start();
		LoadTest.play(nqz(quizFile("", task(1, ""))));
		try (ZipFile zip = new ZipFile(saveAnswers())) {
			// The archive holds the quiz text and the answers, where choice 2 was recorded.
			assertTrue(new String(zip.getInputStream(zip.getEntry("quiz.xml")).readAllBytes()).contains("Question 1"));
			assertTrue(new String(zip.getInputStream(zip.getEntry("answers.xml")).readAllBytes()).contains(">2</task>"));
		}
	}
}
