/*
 * Holds a quiz's settings, mark scale and tasks, filled by NQuizUtils.parseQuiz through
 * package-private fields. Scores are worked out afresh on each call from the tasks' current
 * answers.
 */
package objects;

import java.util.Vector;

/* a quiz: its settings, mark scale and tasks */
public class NQuizObj {

	String title = "";
	boolean showIntroduction = false;
	String introductionTitle = "";
	String introduction = "";
	boolean randomizeTasks = false;
	boolean keepOrder = false;
	boolean allowCheck = false;
	boolean viewResult = true;
	int maxtime = 0;
	int fontColor = 0;
	String background = "";
	Vector<MarkObj> markScale = new Vector<MarkObj>();
	Vector<NQuestionObj> tasks = new Vector<NQuestionObj>();

	public String getTitle() {
		return title;
	}

	public boolean isShowIntroduction() {
		return showIntroduction;
	}

	public String getIntroductionTitle() {
		return introductionTitle;
	}

	public String getIntroduction() {
		return introduction;
	}

	public boolean getRandomizeTasks() {
		return randomizeTasks;
	}

	public void setRandomizeTasks(boolean randomizeTasks) {
		this.randomizeTasks = randomizeTasks;
	}

	public boolean getKeepOrder() {
		return keepOrder;
	}

	public boolean getAllowCheck() {
		return allowCheck;
	}

	public boolean getViewResult() {
		return viewResult;
	}

	public void setViewResult(boolean viewResult) {
		this.viewResult = viewResult;
	}

	/* in minutes */
	public int getMaxtime() {
		return maxtime;
	}

	public int getFontColor() {
		return fontColor;
	}

	public String getBackground() {
		return background;
	}

	/* in rising order of limit */
	public Vector<MarkObj> getMarkScale() {
		return markScale;
	}

	public Vector<NQuestionObj> getTasks() {
		return tasks;
	}

	/**
	 * Adds the weight of each task whose answer checks right: with weights 1 and 2 and only the
	 * second right, the score is 2.
	 */
	public int getScore() {
		int score = 0;
		for (NQuestionObj task : tasks)
			score += (int) (task.getWeight() * task.checkAnswer());
		return score;
	}

	/**
	 * The sum of all weights, answered or not; for the same two tasks, 3.
	 */
	public int getMaxScore() {
		int score = 0;
		for (NQuestionObj task : tasks)
			score += task.getWeight();
		return score;
	}
}
