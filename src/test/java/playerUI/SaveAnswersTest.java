package playerUI;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import org.junit.Test;

public class SaveAnswersTest extends PlayerTest {

	@Test
	public void savesTheQuizAndTheAnswersAsNqr() throws Exception {
		start();
		LoadTest.play(nqz(quizFile("", task(1, ""))));
		click(radio("B"));
		click("npAnswer");
		answerDialog(JOptionPane.YES_OPTION);
		click("npSaveAnsws");
		File file = File.createTempFile("answers", "");
		file.deleteOnExit();
		chooseFile(file);
		File saved = new File(file + ".nqr");
		saved.deleteOnExit();
		waitFor(saved::exists);
		try (ZipFile zip = new ZipFile(saved)) {
			assertTrue(new String(zip.getInputStream(zip.getEntry("quiz.xml")).readAllBytes()).contains("Question 1"));
			assertTrue(new String(zip.getInputStream(zip.getEntry("answers.xml")).readAllBytes()).contains(">2</task>"));
		}
	}
}
