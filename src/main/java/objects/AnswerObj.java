package objects;

/* the answer to one task and the path of its voice answer */
public class AnswerObj {

	/**
	 * Starts empty, so a task never answered reads as no answer.
	 */
	private String answer = "";
	private String record;

	public AnswerObj(String record) {
		this.record = record;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getRecord() {
		return record;
	}
}
