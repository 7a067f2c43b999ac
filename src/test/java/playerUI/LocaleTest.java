/*
 * Starts the player with -locale ru and compares its title and loader texts with the Russian
 * resource file.
 */
package playerUI;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

public class LocaleTest extends PlayerTest {

	@Test
	public void showsThePlayerInRussian() throws Exception {
		Properties ru = new Properties();
		// The path is relative, so the test must run from the project root.
		ru.load(Files.newBufferedReader(Path.of("src/main/resources/userUI/Player_ru.properties")));
		// The window title comes from the NQuizPlayer key.
		assertEquals(ru.getProperty("NQuizPlayer"), start("-locale", "ru").getTitle());
		find(JLabel.class, l -> ru.getProperty("qlTitle").equals(l.getText()));
		find(JLabel.class, l -> ru.getProperty("qlSource").equals(l.getText()));
		find(AbstractButton.class, b -> ru.getProperty("qlLoad").equals(b.getText()));
	}
}
