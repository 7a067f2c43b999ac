/*
 * Shared constants: the quiz and result file extensions, default quiz and answer entry names, a
 * socket port, the temporary "nquiz" folder path with a trailing separator, and the locale.
 */
package constants;

import java.io.File;
import java.util.Locale;

public class nQuizConstants {
	public static final String QuizFileExt = ".nqz";
	public static final String QuizResultExt = ".nqr";
	public static final String DefAnswersName = "answers.xml";
	public static final String DefQuizName = "quiz.xml";
	public static final int BlockResourcesSocketPort = 45123;

	public static String TempDirectory = new File(System.getProperty("java.io.tmpdir"), "nquiz").getPath() + File.separator;
	public static Locale CurrentLocale = Locale.getDefault();
}
