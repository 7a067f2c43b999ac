/*
 * Serialises an NAnswersObj as XML: a root carrying student, mark and score, and one task element
 * per map entry.
 */
package parsers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import objects.AnswerObj;
import objects.NAnswersObj;

public class AnswersJDOMParser {

	/* the answers of every task by ID, with the record file, mark, score and student */
	public void writeAnswers(NAnswersObj answers, String file) throws Exception {
		Element root = new Element("answers");
		root.setAttribute("student", answers.getStudent());
		root.setAttribute("mark", answers.getMark());
		root.setAttribute("score", Integer.toString(answers.getScore()));
		// The TreeMap yields tasks in ascending ID order; each element holds the record path as an
		// attribute and the answer as text.
		for (Map.Entry<Integer, AnswerObj> entry : answers.getAnswers().entrySet()) {
			Element task = new Element("task");
			task.setAttribute("id", entry.getKey().toString());
			task.setAttribute("record", entry.getValue().getRecord());
			task.setText(entry.getValue().getAnswer());
			root.addContent(task);
		}
		// Raw format adds no indentation; an existing file is replaced, and write errors propagate
		// to the caller.
		try (OutputStream out = new FileOutputStream(file)) {
			new XMLOutputter(Format.getRawFormat()).output(new Document(root), out);
		}
	}
}
