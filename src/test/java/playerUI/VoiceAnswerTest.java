/*
 * Records a voice answer on task 5 of examples/quiz.xml and plays it back. It checks that the
 * recording file is not empty and that playback writes enough sound.
 */
package playerUI;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JToggleButton;

import org.junit.Test;

public class VoiceAnswerTest extends PlayerTest {

	@Test
	public void recordsAndPlaysBack() throws Exception {
		NQuizPlayer p = start("examples/quiz.xml");
		click("npStart");
		// The selector's index 5 holds task 5.
		selectTask(5);
		JToggleButton record = toggle("mpRecordTT"), play = toggle("mpListenTT");
		click(record);
		// Keeps recording for about a second before stopping.
		Thread.sleep(1000);
		click(record);
		// Listen becomes enabled once a recording exists.
		waitFor(() -> play.isEnabled());
		// The answer's record is the path of the recorded file.
		File answer = new File(onEdt(() -> p.currentQuestion.getAnswers().getRecord()));
		assertTrue(answer.length() > 0);
		// Deleted first, so its length measures only this playback; 22050 bytes is half a second
		// at 44100 bytes a second.
		File sound = new File("/tmp/nquiz-sound.raw");
		sound.delete();
		click(play);
		// Waits until playback ends and recording is possible again.
		waitFor(() -> !play.isSelected() && record.isEnabled());
		// at least half a second of 16-bit mono sound at 22050 Hz
		assertTrue(sound.length() > 22050);
	}

	/**
	 * Finds the toggle button by its localized tooltip.
	 */
	private static JToggleButton toggle(String tip) {
		return find(JToggleButton.class, b -> PlayerLocalizer.getText(tip).equals(b.getToolTipText()));
	}
}
