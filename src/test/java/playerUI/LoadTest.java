/*
 * Loads a gzip quiz through the loader's file chooser, starts it, and checks that its path is
 * remembered in user preferences.
 */
package playerUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Test;

import constants.NQuizSettingsNames;

public class LoadTest extends PlayerTest {

	/* Load, choose the quiz, Start, and its first task shows */
	static void play(File quiz) throws Exception {
		// Requires the loader screen to be showing.
		click("qlLoad");
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		// The chooser's default filter accepts the .nqz file and rejects a plain quiz.xml.
		assertTrue(chooser.accept(quiz) && !chooser.accept(new File("quiz.xml")));
		chooseFile(quiz);
		AbstractButton start = button("qlStart");
		// Start becomes enabled only once the chosen file has loaded, so the test waits for it.
		waitFor(start::isEnabled);
		click(start);
		find(JLabel.class, l -> "Task 1".equals(l.getText()));
	}

	@Test
	public void playsTheChosenQuizAndRemembersIt() throws Exception {
		start();
		File quiz = nqz(quizFile("", task(1, "")));
		play(quiz);
		// The path is stored under lastFileLocation in the preferences node of NQuizLoader's
		// package.
		assertEquals(quiz.getPath(), Preferences.userNodeForPackage(NQuizLoader.class).get(NQuizSettingsNames.lastFileLocation, ""));
	}
}
