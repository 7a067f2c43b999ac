/*
 * A string constant naming the settings key for the last used file location.
 */
package constants;

public class NQuizSettingsNames {
	public static final String lastFileLocation = "lastFileLocation";
}
