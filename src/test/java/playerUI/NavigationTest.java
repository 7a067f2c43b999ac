/*
 * Moves between tasks with Answer, the Previous and Next buttons, and the selector. It then checks
 * the icons that the selector's renderer shows for an answered task and for a timed one.
 */
package playerUI;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.swing.*;

import org.junit.Test;

public class NavigationTest extends PlayerTest {

	/**
	 * Paints the icon into a 16x16 image and returns the centre pixel, so two icons can be
	 * compared by one colour.
	 */
	static int pixel(Icon icon) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, image.getGraphics(), 0, 0);
		return image.getRGB(8, 8);
	}

	static void assertIcon(String file, int index) throws Exception {
		// Renders the selector's cell at the index and takes its label's icon.
		Icon shown = onEdt(() -> ((JLabel) NQuizPlayer.instance.questionSelector.getRenderer().getListCellRendererComponent(new JList<>(), index, index, false, false)).getIcon());
		// Compares it with the resource image scaled to 16x16.
		assertEquals(pixel(QuestionsCBRenderer.getResImg(file, 16, 16)), pixel(shown));
	}

	static void at(int id) {
		waitFor(() -> NQuizPlayer.instance.currentQuestion.getID() == id);
	}

	/**
	 * Clicks the button whose tooltip is the localized key, then waits for the task with the id.
	 */
	static void move(String tip, int id) {
		click(find(JButton.class, b -> PlayerLocalizer.getText(tip).equals(b.getToolTipText())));
		at(id);
	}

	@Test
	public void movesBetweenTasks() throws Exception {
		// Only task 3 has a time limit.
		start(quizFile("", task(1, ""), task(2, ""), task(3, "time='60'")));
		at(1);
		click("npAnswer");
		at(2);
		move("npPreviousTT", 1);
		move("npNextTT", 2);
		selectTask(1);
		at(1);
		// Task 1 was answered, so its entry shows the answered image.
		assertIcon("/images/answered.png", 1);
		// Task 3's time attribute gives its entry the clock image.
		assertIcon("/images/clock.png", 3);
	}
}
