/*
 * Starts with -input set to a gzip .nqz quiz and waits for its first task to show.
 */
package playerUI;

import javax.swing.JLabel;

import org.junit.Test;

public class StartWithQuizNqzTest extends PlayerTest {

	@Test(timeout = 30000)
	public void playsTheInputNqz() throws Exception {
		start("-input", nqz(quizFile("", task(1, ""))).getPath());
		find(JLabel.class, l -> "Task 1".equals(l.getText()));
	}
}
