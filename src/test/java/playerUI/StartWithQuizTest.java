package playerUI;

import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

public class StartWithQuizTest extends PlayerTest {

	/* a broken file first, as its error dialog leaves no window behind */
	@Test(timeout = 30000)
	public void playsAQuizFileAndTellsOfABrokenOne() throws Exception {
		// An unclosed task element, so parsing fails.
		String broken = quizFile("", "<task>");
		// main runs on its own thread because the error dialog may block whoever calls it.
		new Thread(() -> NQuizPlayer.main(new String[] {"-input", broken})).start();
		// The dialog's message starts with the localized load-error text, and OK closes it.
		assertTrue(answerDialog(JOptionPane.OK_OPTION).startsWith(PlayerLocalizer.getText("imErrLoadQuiz")));
		start(quizFile("", task(1, "")));
		find(JLabel.class, l -> "Task 1".equals(l.getText()));
	}
}
