/*
 * Stores one task as read from a quiz file and judges its stored answer; NQuizUtils fills the
 * package-private fields directly. checkAnswer splits the answer string and compares it with right
 * by a rule chosen by quizType, and NQuizObj.getScore multiplies its 1 or 0 by weight.
 */
package objects;

import java.awt.Color;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* a task of a quiz */
public class NQuestionObj {

	int id;
	QuizType quizType = QuizType.SingleChoice;
	String qTitle = "";
	String question = "";
	String right = "";
	int weight = 1;
	int time = 0;
	boolean shuffle = false;
	boolean canrecord = false;
	String image = "";
	String imageUrl = "";
	String audio = "";
	String audioUrl = "";
	String video = "";
	String videoUrl = "";
	Color rightColor = Color.GREEN;
	Color wrongColor = Color.RED;
	Vector<ChoiceObj> choices = new Vector<ChoiceObj>();
	Vector<ChoiceObj> list = new Vector<ChoiceObj>();
	AnswerObj answers;
	private boolean timeover = false;

	public int getID() {
		return id;
	}

	public QuizType getQuizType() {
		return quizType;
	}

	public String getQTitle() {
		return qTitle;
	}

	public String getQuestion() {
		return question;
	}

	public String getRight() {
		return right;
	}

	public int getWeight() {
		return weight;
	}

	public int getTime() {
		return time;
	}

	public boolean isShuffle() {
		return shuffle;
	}

	public boolean getCanrecord() {
		return canrecord;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAudio() {
		return audio;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getVideo() {
		return video;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public Color getRightColor() {
		return rightColor;
	}

	public Color getWrongColor() {
		return wrongColor;
	}

	public Vector<ChoiceObj> getChoices() {
		return choices;
	}

	public Vector<ChoiceObj> getList() {
		return list;
	}

	public AnswerObj getAnswers() {
		return answers;
	}

	public boolean getTimeover() {
		return timeover;
	}

	public void setTimeover(boolean timeover) {
		this.timeover = timeover;
	}

	/* 1 when the stored answer is right, 0 when it is wrong */
	public float checkAnswer() {
		String answer = answers.getAnswer();
		// DragDrop answers split on semicolons, the rest on commas; a blank answer gives no parts,
		// so the parts-based cases start false and stay false.
		String[] parts = answer.trim().isEmpty() ? new String[0] : answer.trim().split(quizType == QuizType.DragDrop ? ";" : ",");
		boolean isRight = parts.length > 0;
		switch (quizType) {
			case SingleChoice:
				isRight = answer.trim().equals(right.trim());
				break;
			case MultiChoice:
			case HotSpots:
				// Order does not count: answer "2,1" against right "1,2" gives equal sets {1,2},
				// so 1.
				isRight = new TreeSet<String>(Arrays.asList(parts)).equals(new TreeSet<String>(Arrays.asList(right.trim().split(","))));
				break;
			case Relations:
				for (String pair : parts) {
					// Each pair must join two equal IDs: "1-1,2-2" is right, "1-2" is wrong.
					String[] ids = pair.split("-");
					isRight &= ids.length == 2 && ids[0].equals(ids[1]);
				}
				break;
			case Sequence:
				// Parts must read 1, 2, 3 in order: "1,2,3" is right, "2,1,3" is wrong.
				for (int k = 0; k < parts.length; k++)
					isRight &= parts[k].equals(Integer.toString(k + 1));
				break;
			case Open:
				// Open answers match ignoring case and outer spaces.
				isRight = answer.trim().equalsIgnoreCase(right.trim());
				break;
			case Substitute:
				// the rule of SubstitutePanel.showRight: each field within its blank
				boolean isCS = right.endsWith("#cs");
				Vector<String> words = new Vector<String>();
				// Each match starts with "[[" and its last two characters are cut too, so
				// "[[cat]]" yields "cat".
				Matcher m = Pattern.compile("\\[\\[(?:.+?)\\]\\](&lt;([\\+\\-0-9]+)&gt;)?").matcher(right);
				while (m.find())
					words.add(m.group().substring(2, m.group().length() - 2));
				// The -1 limit keeps a trailing empty field and the loop skips the last field, so
				// "cat;" checks only "cat" and an answer without a semicolon is wrong.
				String[] fields = answer.split(";", -1);
				isRight = fields.length > 1;
				for (int i = 0; i < fields.length - 1; i++) {
					String s = fields[i];
					String s1 = i < words.size() ? words.get(i) : "";
					if (isCS) {
						s = s.toLowerCase();
						s1 = s1.toLowerCase();
					}
					// A field passes when it is non-empty and contained in its blank, so "ca"
					// passes against "cat"; fields past the last blank meet "" and fail.
					isRight &= s1.contains(s) && s.length() > 0;
				}
				break;
			case DragDrop:
				for (String piece : parts)
					isRight &= piece.endsWith(",true");
				break;
			case None:
				isRight = false;
				break;
		}
		return isRight ? 1 : 0;
	}
}
