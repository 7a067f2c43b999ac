/*
 * Loads the Player properties bundle for CurrentLocale on first use and returns its texts by key.
 */
package userUI;

import java.util.ResourceBundle;

import constants.nQuizConstants;

/* texts of the user interface in the current locale */
public class Localizer {

	public enum SupportedPackage { Player }

	private static ResourceBundle bundle = null;

	public static void SetBundle(SupportedPackage pack) {
		// The no-fallback control skips the JVM default locale, going from CurrentLocale straight
		// to the base bundle.
		bundle = ResourceBundle.getBundle("userUI." + pack.name(), nQuizConstants.CurrentLocale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public static String getText(String key) {
		if (bundle == null) SetBundle(SupportedPackage.Player);
		return bundle.getString(key);
	}
}
