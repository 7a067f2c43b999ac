/*
 * In exam mode, opens a task's picture and its video and plays its audio. It checks that the frame
 * steps aside while each viewer runs and comes back afterwards. It also checks that playback
 * writes a long enough sound file.
 */
package playerUI;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import userUI.ScaledImagePanel;

public class MediaTest extends PlayerTest {

	@Test
	public void opensPictureAndVideoAndPlaysAudio() throws Exception {
		// Absolute paths, so the media are found wherever the quiz's temporary file lives.
		String media = " image='" + new File("examples/picture.png").getAbsolutePath() + "' audio='" + new File("examples/audio.mp3").getAbsolutePath()
				+ "' video='" + new File("examples/video.mp4").getAbsolutePath() + "'";
		NQuizPlayer p = start(quizFile("", task(1, media)), "-exam");
		ScaledImagePanel picture = find(ScaledImagePanel.class, c -> true);
		// A click at 5,5 on the picture panel opens the picture viewer.
		opensViewer(p, () -> picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		opensViewer(p, button("mpWathVideo")::doClick);
		// Deleted first, so its length measures only this playback; 16-bit mono at 22050 Hz is
		// 44100 bytes a second.
		File sound = new File("/tmp/nquiz-sound.raw");
		sound.delete();
		// The play toggle is the one inside the player's audio panel.
		JToggleButton play = find(JToggleButton.class, b -> SwingUtilities.isDescendingFrom(b, p.audioPanel));
		click(play);
		// The toggle turns off when playback ends.
		waitFor(() -> !play.isSelected());
		// three seconds of 16-bit mono sound at 22050 Hz
		assertTrue(sound.length() > 3 * 44100);
	}

	/* in exam mode the frame is off while the viewer runs, and comes back when it ends */
	private static void opensViewer(NQuizPlayer p, Runnable action) {
		// A one-element array, so the event-thread lambda can write a result that the waiting
		// thread reads.
		boolean[] off = { false };
		// The action is queued because it may not return right away. off is sampled on the event
		// thread as soon as it does.
		SwingUtilities.invokeLater(() -> {
			action.run();
			off[0] = !p.isEnabled() && !p.isAlwaysOnTop();
		});
		// Passes only if the frame was disabled and off top right after the action, and is enabled
		// and on top again later.
		waitFor(() -> off[0] && p.isEnabled() && p.isAlwaysOnTop());
		assertFalse(dialogShowing());
	}
}
