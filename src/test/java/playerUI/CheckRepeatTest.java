/*
 * Turns on allowCheck, checks a wrong choice, repeats the task, and then checks the right choice.
 * It finishes by checking a task made of blanks, which must stop being editable.
 */
package playerUI;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.*;

import org.junit.Test;

public class CheckRepeatTest extends PlayerTest {

	/**
	 * Waits for a showing label whose text is the localized text of the key.
	 */
	static JLabel result(String key) {
		return find(JLabel.class, l -> PlayerLocalizer.getText(key).equals(l.getText()));
	}

	@Test
	public void checksThenRepeats() throws Exception {
		// In the task helper the right choice is id 2, "B", so picking "A" is wrong.
		start(quizFile("allowCheck='true'", task(1, ""), "<task id='2' type='Substitute'><question>[[blue]]</question><right>[[blue]]</right></task>"));
		click(radio("A"));
		click("npCheck");
		JLabel label = result("npWResult");
		assertEquals(Color.red, label.getForeground());
		// A wrong check paints the taken choice red and disables the other choices.
		assertEquals(Color.RED, radio("A").getBackground());
		assertFalse(radio("B").isEnabled());
		click("npRepeat");
		// Waits for the Check button to show again before asserting that the task was reset.
		button("npCheck");
		// The same label object is emptied rather than replaced.
		assertEquals("", label.getText());
		assertTrue(radio("B").isEnabled());
		click(radio("B"));
		click("npCheck");
		assertEquals(Color.green, result("npRResult").getForeground());
		assertEquals(Color.GREEN, radio("B").getBackground());
		// the blanks too are closed once checked
		selectTask(2);
		JTextField blank = find(JTextField.class, f -> true);
		click("npCheck");
		// Polls because the click runs later on the event thread.
		waitFor(() -> !blank.isEditable());
	}
}
