/*
 * Checks NQuizUtils.parseQuiz on one sample quiz written plain and gzip-compressed, its errors
 * turned into IOException, its refusal of external entities, and the return of answers by task ID.
 * Each file is written to its own new temporary folder, so relative media paths resolve against
 * that folder.
 */
package objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import constants.nQuizConstants;

/* reading quiz files, plain and gzip-compressed */
public class QuizFileTest {

	/**
	 * Marks are out of order and task 2 precedes task 1, so the tests see mark sorting and task
	 * file order; one image path is absolute, the audio path relative.
	 */
	static final String QUIZ = "<quiz title='T' maxtime='5' fontColor='#102030' background='back.png'>"
			+ "<introduction>Hello</introduction><mark name='5' limit='90'/><mark name='2' limit='0'/><mark name='3' limit='50'/>"
			+ "<task id='2' type='HotSpots' image='/abs/pic.png' audio='a.mp3' time='30'><question>Q</question>"
			+ "<choice id='1'>0.1;0.1;0.2;0.2</choice><item id='1'>pic.png</item><right>1</right></task>"
			+ "<task id='1' type='Relations' weight='2'><choice id='1'>L</choice><item id='1'>R</item></task></quiz>";

	static File write(String name, String text, boolean gzip) throws IOException {
		File file = new File(Files.createTempDirectory("quiz").toFile(), name);
		try (OutputStream out = gzip ? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}

	@Test
	public void readsPlainAndCompressedQuizzes() throws Exception {
		// The same text is read once as q.xml and once gzip-compressed under QuizFileExt.
		for (File file : new File[] { write("q.xml", QUIZ, false), write("q" + nQuizConstants.QuizFileExt, QUIZ, true) }) {
			NQuizObj quiz = NQuizUtils.parseQuiz(file.getPath(), null);
			String folder = file.getParent() + File.separator;
			assertEquals("T", quiz.getTitle());
			assertEquals(5, quiz.getMaxtime());
			assertEquals(0x102030, quiz.getFontColor());
			assertEquals("Hello", quiz.getIntroduction());
			assertEquals(folder + "back.png", quiz.getBackground());
			// Limits 90, 0, 50 sort to 0, 50, 90, giving the names 2, 3, 5.
			assertEquals("2 3 5 ", quiz.getMarkScale().stream().map(m -> m.getName() + " ").reduce("", String::concat));
			NQuestionObj task = quiz.getTasks().get(0);
			assertEquals(QuizType.HotSpots, task.getQuizType());
			assertEquals("/abs/pic.png", task.getImage());
			assertEquals(folder + "a.mp3", task.getAudio());
			// HotSpots items are paths resolved against the folder, while Relations items stay
			// plain text.
			assertEquals(folder + "pic.png", task.getList().get(0).getChoice());
			assertEquals("R", quiz.getTasks().get(1).getList().get(0).getChoice());
			assertEquals("", task.getAnswers().getAnswer());
			assertTrue(task.getAnswers().getRecord().startsWith(nQuizConstants.TempDirectory));
		}
	}

	@Test
	public void brokenFilesGiveIOException() throws Exception {
		// Each case fails in its own way: malformed XML, an unknown type for valueOf, a missing id
		// for parseInt, and plain text under the gzip extension.
		String[][] cases = { { "bad.xml", "<quiz><task id='1'>" }, { "type.xml", "<quiz><task id='1' type='Essay'/></quiz>" },
				{ "id.xml", "<quiz><task type='Open'/></quiz>" }, { "plain" + nQuizConstants.QuizFileExt, QUIZ } };
		for (String[] c : cases) {
			try {
				NQuizUtils.parseQuiz(write(c[0], c[1], false).getPath(), null);
				fail(c[0]);
			} catch (IOException e) {
			}
		}
		try {
			// A missing file throws FileNotFoundException, itself an IOException.
			NQuizUtils.parseQuiz("/no/such/quiz.xml", null);
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void readsNoEntityFromOutsideTheFile() throws Exception {
		File outside = write("outside.txt", "outside", false);
		// The entity points at a real file; with external entities off its text is not read, so
		// the question is just "Q".
		String quiz = "<!DOCTYPE quiz [<!ENTITY e SYSTEM '" + outside.toURI() + "'>]><quiz><task id='1' type='Open'><question>Q&e;</question></task></quiz>";
		assertEquals("Q", NQuizUtils.parseQuiz(write("q.xml", quiz, false).getPath(), null).getTasks().get(0).getQuestion());
	}

	@Test
	public void answersGoBackToTheirTasksByID() throws Exception {
		NQuizObj quiz = NQuizUtils.parseQuiz(write("q.xml", QUIZ, false).getPath(), null);
		// Task id 2 is HotSpots with right "1"; split drops trailing empties, so "1," gives the
		// single part "1" and checks right.
		quiz.getTasks().get(0).getAnswers().setAnswer("1,");
		NAnswersObj answers = NQuizUtils.getAnswers(quiz);
		NQuizObj again = NQuizUtils.parseQuiz(write("q.xml", QUIZ, false).getPath(), null);
		// Sorting puts id 1 first, so the answer must follow id 2 to index 1 rather than stay at
		// index 0.
		NQuizUtils.sortTasksByID(again);
		NQuizUtils.setAnswers(again, answers);
		assertEquals(1, again.getTasks().get(0).getID());
		assertEquals("", again.getTasks().get(0).getAnswers().getAnswer());
		assertEquals("1,", again.getTasks().get(1).getAnswers().getAnswer());
		assertFalse(again.getTasks().get(1).checkAnswer() == 0);
	}
}
