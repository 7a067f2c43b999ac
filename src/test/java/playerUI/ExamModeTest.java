/*
 * Starts the player with -exam and checks that the frame has no decoration, stays on top, and
 * fills the bounds of its screen. It also checks that the quiz file given to the player has been
 * deleted.
 */
package playerUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ExamModeTest extends PlayerTest {

	@Test(timeout = 30000)
	public void coversTheScreenOnTopWithoutFrameAndRemovesTheQuiz() throws Exception {
		String quiz = quizFile("", task(1, ""));
		NQuizPlayer player = start(quiz, "-exam");
		assertTrue(player.isUndecorated());
		assertTrue(player.isAlwaysOnTop());
		// The frame's bounds are read on the event thread.
		assertEquals(player.getGraphicsConfiguration().getBounds(), onEdt(player::getBounds));
		assertFalse(new File(quiz).exists());
	}
}
