/*
 * Contract shared by answer panels for reading, restoring, marking and enabling text answers.
 */
package playerUI;

public interface ITextAnswer {
	public String getAnswer();
	public void setAnswer(String answer);
	public void showRight(String yourAnswer);
	public void hideRight();
	
	public void setEnabled(boolean enabled);
}
