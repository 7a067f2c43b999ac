/*
 * Plays examples/quiz.xml from its start page and gives an answer to each of its nine tasks. Most
 * answers are set directly on currentAnswer on the event thread, and task 1 is answered by
 * clicking a choice. Each task is then selected again to check that the player kept what it held.
 */
package playerUI;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.*;

import org.junit.Test;

public class AnswerKindsTest extends PlayerTest {

	@Test
	public void keepsAnAnswerOfEachKind() throws Exception {
		NQuizPlayer p = start("examples/quiz.xml");
		click("npStart");
		// given[i] is the answer for task i + 1. A null entry leaves the answer to the UI, as with
		// the click on task 1.
		String[] given = { null, "1,3,", "1-2,2-3,3-1,", "3,1,2,", "Paris", "blue;green;", "1,3,", "0.1,0.1,true;0.7,0.2,false;", null };
		String[] shown = new String[9];
		for (int i = 0; i < 9; i++) {
			int id = i + 1;
			String answer = given[i];
			// Waits for the player to reach this task before its answer is touched.
			waitFor(() -> p.currentQuestion != null && p.currentQuestion.getID() == id);
			if (id == 1) click(radio("4"));
			// Reads the answer back right after setting it, so shown holds what the player keeps
			// rather than the input string.
			shown[i] = onEdt(() -> {
				if (answer != null) p.currentAnswer.setAnswer(answer);
				return p.currentAnswer.getAnswer();
			});
			click("npAnswer");
		}
		// Clicking the choice labelled "4" records "2", which is that choice's id.
		assertEquals("2", shown[0]);
		assertEquals(PlayerLocalizer.getText("imSubmitAll"), answerDialog(JOptionPane.NO_OPTION));
		// The selector's index i + 1 holds task i + 1.
		for (int i = 0; i < 9; i++) {
			selectTask(i + 1);
			assertEquals(shown[i], onEdt(() -> p.currentAnswer.getAnswer()));
		}
		// a piece on its target, dragged off the picture, goes back and stays on it
		selectTask(8);
		// A predicate that always passes returns the first showing panel of this type.
		DragDropPanel panel = find(DragDropPanel.class, d -> true);
		HoverLabel red = find(HoverLabel.class, l -> l.getText().contains("Red"));
		// The expected string is the one set at the next line, so the drag must leave both pieces'
		// positions and flags unchanged.
		assertEquals("0.09,0.09,true;0.7,0.2,false;", onEdt(() -> {
			p.currentAnswer.setAnswer("0.09,0.09,true;0.7,0.2,false;");
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED }) {
				boolean press = id == MouseEvent.MOUSE_PRESSED;
				// The press lands one pixel inside the red piece, and the drag and release land on
				// the panel's bottom-right pixel.
				panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, press ? red.getX() + 1 : panel.getWidth() - 1, press ? red.getY() + 1 : panel.getHeight() - 1, 1, false));
			}
			return p.currentAnswer.getAnswer();
		}));
	}
}
