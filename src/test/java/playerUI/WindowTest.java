/*
 * Tests how the player window behaves on closing and resizing. One test runs Closing in a separate
 * JVM, which starts the player, prints the temp folder and posts a close event; the test then
 * checks the clean exit and that the folder is gone. The other test closes a modal player, then
 * widens a quiz window.
 */
package playerUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JSplitPane;

import org.junit.Test;

import constants.nQuizConstants;

public class WindowTest extends PlayerTest {

	public static class Closing {
		public static void main(String[] args) {
			start();
			System.out.println(nQuizConstants.TempDirectory);
			close();
		}
	}

	static void close() {
		// The closing event goes through the system event queue, so the player's own window-close
		// handling runs instead of a direct dispose.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(NQuizPlayer.instance, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	public void closingClearsTheTempFolderAndEnds() throws Exception {
		File out = File.createTempFile("out", ".txt");
		out.deleteOnExit();
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Closing.class.getName()).redirectOutput(out).start();
		// waitFor gives false if the child is still alive after 30 seconds; destroyForcibly runs
		// either way so a hung child is not left behind.
		boolean ended = child.waitFor(30, TimeUnit.SECONDS);
		child.destroyForcibly();
		assertTrue(ended);
		assertEquals(0, child.exitValue());
		// The child's standard output is redirected to this file, so it holds the temp folder path
		// printed before closing.
		String folder = Files.readString(out.toPath()).trim();
		assertTrue(folder, folder.contains("nquiz"));
		assertFalse(new File(folder).exists());
	}

	/* closing a modal player first, as a started quiz keeps the window from closing */
	@Test(timeout = 30000)
	public void closingModalKeepsRunningAndResizingKeepsTheMediaWidth() throws Exception {
		NQuizPlayer.runPlayer(null, null, true, 0);
		waitFor(() -> NQuizPlayer.instance != null && NQuizPlayer.instance.isShowing());
		NQuizPlayer modal = NQuizPlayer.instance;
		close();
		waitFor(() -> !modal.isShowing());
		NQuizPlayer player = start(quizFile("", task(1, "image='" + new File("examples/picture.png").getAbsolutePath() + "'")));
		Component media = find(JSplitPane.class, p -> true).getRightComponent();
		int width = onEdt(media::getWidth), frame = onEdt(player::getWidth);
		onEdt(() -> {
			player.setSize(frame + 200, player.getHeight());
			return null;
		});
		// Passes once the frame is wider while the split pane's right side keeps its old width, so
		// the extra 200 pixels went elsewhere.
		waitFor(() -> player.getWidth() > frame && media.getWidth() == width);
	}
}
