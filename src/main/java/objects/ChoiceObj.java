package objects;

/* a choice of a task, or an item of its second list */
public class ChoiceObj {

	private int id;
	private String choice;

	public ChoiceObj(int id, String choice) {
		this.id = id;
		this.choice = choice;
	}

	public int getID() {
		return id;
	}

	public String getChoice() {
		return choice;
	}

	/**
	 * Returns the text alone, so wherever the object is rendered, only the text shows.
	 */
	@Override
	public String toString() {
		return choice;
	}
}
