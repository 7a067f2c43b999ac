/*
 * Holds one attempt's answers in a TreeMap keyed by task ID, so iteration runs in ascending ID
 * order, together with the student name, mark and score, which start empty or zero.
 */
package objects;

import java.util.TreeMap;

/* one attempt's answers by task ID */
public class NAnswersObj {

	private TreeMap<Integer, AnswerObj> answers = new TreeMap<Integer, AnswerObj>();
	private String mark = "";
	private int score = 0;
	private String student = "";

	public TreeMap<Integer, AnswerObj> getAnswers() {
		return answers;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getStudent() {
		return student;
	}

	public void setStudent(String student) {
		this.student = student;
	}
}
