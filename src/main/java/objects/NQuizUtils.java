/*
 * Builds quiz objects from XML files and moves answers between a quiz's tasks and an NAnswersObj.
 * parseQuiz reads attributes and child elements into NQuizObj and NQuestionObj fields, resolves
 * relative media paths against the quiz file's folder, and gives each task a fresh AnswerObj.
 * getAnswers and setAnswers pair answers with tasks by ID, so they keep working after
 * randomizeQuiz or sortTasksByID has reordered the tasks.
 */
package objects;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.swing.JPanel;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import constants.nQuizConstants;

public class NQuizUtils {

	/* reads a quiz file, gzip-compressed when it ends in QuizFileExt */
	public static NQuizObj parseQuiz(String path, JPanel parent) throws IOException {
		// The choice rests on the extension alone: an uncompressed file ending in QuizFileExt
		// fails in GZIPInputStream with an IOException.
		try (InputStream in = path.endsWith(nQuizConstants.QuizFileExt) ? new GZIPInputStream(new FileInputStream(path)) : new FileInputStream(path)) {
			// entities and DTDs outside the file are not read
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Malformed XML throws JDOMException, which the catch below turns into IOException.
			Element root = builder.build(in).getRootElement();
			File folder = new File(path).getAbsoluteFile().getParentFile();
			NQuizObj quiz = new NQuizObj();
			quiz.title = root.getAttributeValue("title", "");
			// A missing boolean attribute reads as false, except viewResult, which defaults to
			// true.
			quiz.showIntroduction = Boolean.parseBoolean(root.getAttributeValue("showIntroduction"));
			quiz.introductionTitle = root.getAttributeValue("introductionTitle", "");
			quiz.introduction = Objects.toString(root.getChildText("introduction"), "");
			quiz.randomizeTasks = Boolean.parseBoolean(root.getAttributeValue("randomizeTasks"));
			quiz.keepOrder = Boolean.parseBoolean(root.getAttributeValue("keepOrder"));
			quiz.allowCheck = Boolean.parseBoolean(root.getAttributeValue("allowCheck"));
			quiz.viewResult = Boolean.parseBoolean(root.getAttributeValue("viewResult", "true"));
			quiz.maxtime = Integer.parseInt(root.getAttributeValue("maxtime", "0"));
			// Integer.decode takes a leading "#" as hex, so "#102030" becomes 0x102030; the
			// default is black.
			quiz.fontColor = Integer.decode(root.getAttributeValue("fontColor", "#000000"));
			quiz.background = mediaPath(folder, root.getAttributeValue("background", ""));
			for (Element mark : root.getChildren("mark"))
				quiz.markScale.add(new MarkObj(mark.getAttributeValue("name", ""), Integer.parseInt(mark.getAttributeValue("limit", "0"))));
			// Marks may come in any order; sorting by limit gives the rising scale getMarkScale
			// promises, e.g. limits 90, 0, 50 become 0, 50, 90.
			quiz.markScale.sort(Comparator.comparingInt(MarkObj::getLimit));
			for (Element task : root.getChildren("task")) {
				NQuestionObj question = new NQuestionObj();
				// A missing id reaches parseInt as null and throws NumberFormatException; an
				// unknown type makes valueOf throw IllegalArgumentException.
				question.id = Integer.parseInt(task.getAttributeValue("id"));
				question.quizType = QuizType.valueOf(task.getAttributeValue("type", "SingleChoice"));
				question.qTitle = task.getAttributeValue("title", "");
				question.question = Objects.toString(task.getChildText("question"), "");
				question.right = Objects.toString(task.getChildText("right"), "");
				question.weight = Integer.parseInt(task.getAttributeValue("weight", "1"));
				question.time = Integer.parseInt(task.getAttributeValue("time", "0"));
				question.shuffle = Boolean.parseBoolean(task.getAttributeValue("shuffle"));
				question.canrecord = Boolean.parseBoolean(task.getAttributeValue("canrecord"));
				question.image = mediaPath(folder, task.getAttributeValue("image", ""));
				question.imageUrl = task.getAttributeValue("imageUrl", "");
				question.audio = mediaPath(folder, task.getAttributeValue("audio", ""));
				question.audioUrl = task.getAttributeValue("audioUrl", "");
				question.video = mediaPath(folder, task.getAttributeValue("video", ""));
				question.videoUrl = task.getAttributeValue("videoUrl", "");
				question.rightColor = Color.decode(task.getAttributeValue("rightColor", "#00FF00"));
				question.wrongColor = Color.decode(task.getAttributeValue("wrongColor", "#FF0000"));
				for (Element choice : task.getChildren("choice"))
					question.choices.add(new ChoiceObj(Integer.parseInt(choice.getAttributeValue("id")), choice.getText()));
				// the items of picture tasks are the picture's path
				boolean picture = question.quizType == QuizType.HotSpots || question.quizType == QuizType.DragDrop;
				for (Element item : task.getChildren("item"))
					question.list.add(new ChoiceObj(Integer.parseInt(item.getAttributeValue("id")), picture ? mediaPath(folder, item.getText()) : item.getText()));
				// Each task starts with an empty answer whose record path lies in the temp folder,
				// e.g. id 2 gives "record2.mp3" there.
				question.answers = new AnswerObj(nQuizConstants.TempDirectory + "record" + question.id + ".mp3");
				quiz.tasks.add(question);
			}
			return quiz;
		} catch (JDOMException | RuntimeException e) {
			// Runtime failures from bad numbers, colours or type names reach the caller the same
			// way as XML errors.
			throw new IOException(e.getLocalizedMessage(), e);
		}
	}

	/* a relative path is taken from the quiz file's folder */
	private static String mediaPath(File folder, String path) {
		// Empty and absolute paths pass unchanged; "back.png" beside a quiz in folder /q becomes
		// /q/back.png.
		if (path.isEmpty() || new File(path).isAbsolute()) return path;
		return new File(folder, path).getPath();
	}

	public static void randomizeQuiz(NQuizObj quiz) {
		Collections.shuffle(quiz.tasks);
	}

	public static void sortTasksByID(NQuizObj quiz) {
		quiz.tasks.sort(Comparator.comparingInt(NQuestionObj::getID));
	}

	/**
	 * The map holds the tasks' own AnswerObj instances, not copies; of tasks sharing an ID, only
	 * the last one's answer is kept.
	 */
	public static NAnswersObj getAnswers(NQuizObj quiz) {
		NAnswersObj answers = new NAnswersObj();
		for (NQuestionObj task : quiz.tasks)
			answers.getAnswers().put(task.id, task.answers);
		return answers;
	}

	/**
	 * Tasks whose ID is absent keep their answers; the others take the map's AnswerObj, which is
	 * then shared with the NAnswersObj.
	 */
	public static void setAnswers(NQuizObj quiz, NAnswersObj answers) {
		for (NQuestionObj task : quiz.tasks) {
			if (answers.getAnswers().containsKey(task.id))
				task.answers = answers.getAnswers().get(task.id);
		}
	}
}
