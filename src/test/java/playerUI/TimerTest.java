package playerUI;

import static org.junit.Assert.*;

import javax.swing.*;

import org.junit.Test;

public class TimerTest extends PlayerTest {

	@Test(timeout = 90000)
	public void timesTasksAndTheQuiz() throws Exception {
		// Task 1 runs out after 2 seconds; task 2 has no limit.
		NQuizPlayer p = start(quizFile("", task(1, "time='2'"), task(2, "")));
		// the task's and the quiz's time over change the window on the event thread only
		boolean[] offEventThread = { false };
		// Any text change of this label made off the event thread sets the flag.
		find(JLabel.class, l -> l.getText().startsWith("<html>&#8470;")).addPropertyChangeListener("text", e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());
		waitFor(() -> p.elapsedLabel.getText().equals("00:00:01"));
		// the elapsed time shows, with no introduction before it
		assertTrue(p.elapsedLabel.isShowing());
		// Once the task's time is over its choices are closed.
		find(JRadioButton.class, r -> !r.isEnabled());
		assertTrue(p.currentQuestion.getTimeover());
		// a second quiz in the same window
		start(quizFile("maxtime='1'", task(1, "")));
		// and the quiz's countdown beside it
		waitFor(() -> p.examTimerLabel.isShowing());
		// Polled here, since the time-over dialog comes only when the one-second quiz time runs
		// out; the test timeout bounds this loop.
		while (!dialogShowing())
			Thread.sleep(200);
		assertEquals(PlayerLocalizer.getText("imTimeOver"), answerDialog(JOptionPane.OK_OPTION));
		find(JLabel.class, l -> PlayerLocalizer.getText("imResultPage").equals(l.getText()));
		// No time-over change reached the label off the event thread.
		assertFalse(offEventThread[0]);
	}
}
