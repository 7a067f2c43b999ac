package playerUI;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.*;

import org.junit.Test;

public class CheckRepeatTest extends PlayerTest {

	static JLabel result(String key) {
		return find(JLabel.class, l -> PlayerLocalizer.getText(key).equals(l.getText()));
	}

	@Test
	public void checksThenRepeats() throws Exception {
		start(quizFile("allowCheck='true'", task(1, "")));
		click(radio("A"));
		click("npCheck");
		JLabel label = result("npWResult");
		assertEquals(Color.red, label.getForeground());
		assertEquals(Color.RED, radio("A").getBackground());
		assertFalse(radio("B").isEnabled());
		click("npRepeat");
		button("npCheck");
		assertEquals("", label.getText());
		assertTrue(radio("B").isEnabled());
		click(radio("B"));
		click("npCheck");
		assertEquals(Color.green, result("npRResult").getForeground());
		assertEquals(Color.GREEN, radio("B").getBackground());
	}
}
