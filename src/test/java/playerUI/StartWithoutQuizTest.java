/*
 * Starts the player with no quiz and checks that the loader shows its title and source labels,
 * with Load enabled.
 */
package playerUI;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;

import org.junit.Test;

public class StartWithoutQuizTest extends PlayerTest {

	@Test
	public void showsTheLoaderWithStartGreyed() throws Exception {
		start();
		find(JLabel.class, l -> l.getText().equals(PlayerLocalizer.getText("qlTitle")));
		find(JLabel.class, l -> l.getText().equals(PlayerLocalizer.getText("qlSource")));
		assertTrue(button("qlLoad").isEnabled());
		// Start stays disabled until a quiz has been loaded.
		assertFalse(button("qlStart").isEnabled());
	}
}
