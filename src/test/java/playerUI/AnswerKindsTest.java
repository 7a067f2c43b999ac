package playerUI;

import static org.junit.Assert.*;

import javax.swing.*;

import org.junit.Test;

public class AnswerKindsTest extends PlayerTest {

	@Test
	public void keepsAnAnswerOfEachKind() throws Exception {
		NQuizPlayer p = start("examples/quiz.xml");
		click("npStart");
		String[] given = { null, "1,3,", "1-2,2-3,3-1,", "3,1,2,", "Paris", "blue;green;", "1,3,", "0.1,0.1,true;0.7,0.2,false;", null };
		String[] shown = new String[9];
		for (int i = 0; i < 9; i++) {
			int id = i + 1;
			String answer = given[i];
			waitFor(() -> p.currentQuestion != null && p.currentQuestion.getID() == id);
			if (id == 1) click(radio("4"));
			shown[i] = onEdt(() -> {
				if (answer != null) p.currentAnswer.setAnswer(answer);
				return p.currentAnswer.getAnswer();
			});
			click("npAnswer");
		}
		assertEquals("2", shown[0]);
		assertEquals(PlayerLocalizer.getText("imSubmitAll"), answerDialog(JOptionPane.NO_OPTION));
		for (int i = 0; i < 9; i++) {
			selectTask(i + 1);
			assertEquals(shown[i], onEdt(() -> p.currentAnswer.getAnswer()));
		}
	}
}
