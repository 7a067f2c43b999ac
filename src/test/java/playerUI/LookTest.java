/*
 * Builds a quiz with a one-colour background image, a font colour, shuffled choices and shuffled
 * tasks. It checks that the title takes the font colour and that the background's colour appears
 * on the painted content pane. It then checks that neither the choices nor the tasks appear in
 * file order.
 */
package playerUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Test;

public class LookTest extends PlayerTest {

	@Test
	public void paintsBackgroundAndFontColourAndShufflesTasksAndChoices() throws Exception {
		// An opaque ARGB green. The same int is compared against pixels that are read back as
		// ARGB, with the alpha set to FF.
		int green = 0xFF3C8D2F;
		// A single green pixel is enough, because the test only needs that colour to appear
		// somewhere once the background is painted.
		BufferedImage flat = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		flat.setRGB(0, 0, green);
		File png = File.createTempFile("background", ".png");
		png.deleteOnExit();
		ImageIO.write(flat, "png", png);
		String choices = "", buttons = "", ids = "", shown = "", order = "";
		String[] tasks = new String[10];
		// Builds ten choices with the expected button texts, in file order, plus the ids 1 to 10
		// in order.
		for (int i = 1; i <= 10; i++) {
			choices += "<choice id='" + i + "'>" + i + "</choice>";
			buttons += "<html>" + i + "</html>";
			ids += i + ",";
		}
		for (int i = 0; i < 10; i++)
			tasks[i] = "<task id='" + (i + 1) + "' shuffle='true'><question>Q</question>" + choices + "<right>1</right></task>";
		NQuizPlayer p = start(quizFile("title='Look' fontColor='#123456' randomizeTasks='true' background='" + png + "'", tasks));
		assertEquals(new Color(0x123456), find(JLabel.class, l -> l.getText().equals("Look")).getForeground());
		// Paints the content pane into an off-screen image on the event thread and looks for any
		// pixel of the background's green.
		assertTrue(onEdt(() -> {
			Container pane = p.getContentPane();
			BufferedImage shot = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
			pane.paint(shot.getGraphics());
			return Arrays.stream(shot.getRGB(0, 0, shot.getWidth(), shot.getHeight(), null, 0, shot.getWidth())).anyMatch(c -> c == green);
		}));
		for (Component c : find(SingleChoicePanel.class, s -> true).getComponents())
			if (c instanceof JRadioButton) shown += ((JRadioButton) c).getText();
		// The buttons of the first shown task must not be in file order.
		assertNotEquals(buttons, shown);
		for (int i = 1; i <= 10; i++) {
			selectTask(i);
			// Reads which task id each selector position from 1 to 10 holds.
			order += onEdt(() -> p.currentQuestion.getID()) + ",";
		}
		assertNotEquals(ids, order);
	}
}
