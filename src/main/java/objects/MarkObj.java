package objects;

/* a mark, given from a percent of the maximum score up */
public class MarkObj {

	private String name;
	/**
	 * Percent of the maximum score; the scale is sorted by it.
	 */
	private int limit;

	public MarkObj(String name, int limit) {
		this.name = name;
		this.limit = limit;
	}

	public String getName() {
		return name;
	}

	public int getLimit() {
		return limit;
	}
}
