package playerUI;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/* starts the player as its users do and drives it as they would */
public abstract class PlayerTest {

	/* a quiz file of the given attributes and tasks, with the marks 2 (from 0%), 3 (50%) and 5 (90%) */
	static String quizFile(String attributes, String... tasks) throws Exception {
		File file = File.createTempFile("quiz", ".xml");
		file.deleteOnExit();
		// Mark limits are percents of the maximum score; worked: 3 of 4 is 75%, so mark 3.
		Files.writeString(file.toPath(), "<quiz " + attributes + "><mark name='5' limit='90'/><mark name='2' limit='0'/><mark name='3' limit='50'/>"
				+ String.join("", tasks) + "</quiz>");
		return file.getPath();
	}

	/* a single choice task, right when the second choice is taken */
	static String task(int id, String attributes) {
		// Tests find tasks by the title "Task N" and choices by the texts A and B; the right
		// choice is id 2, B.
		return "<task id='" + id + "' title='Task " + id + "' " + attributes + "><question>Question " + id
				+ "</question><choice id='1'>A</choice><choice id='2'>B</choice><right>2</right></task>";
	}

	/* the quiz file gzip-compressed, as a .nqz file */
	static File nqz(String quiz) throws Exception {
		File file = File.createTempFile("quiz", ".nqz");
		file.deleteOnExit();
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
			Files.copy(Path.of(quiz), out);
		}
		return file;
	}

	static NQuizPlayer start(String... args) {
		// main returns before the window shows, so the window is waited for.
		NQuizPlayer.main(args);
		// With a window already showing from an earlier start this returns at once, so callers
		// wait for the new quiz themselves.
		waitFor(() -> NQuizPlayer.instance != null && NQuizPlayer.instance.isShowing());
		return NQuizPlayer.instance;
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		// invokeAndWait fails when called on the event thread, so this is for the test thread
		// only; get rethrows the call's exception wrapped.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	static void waitFor(BooleanSupplier condition) {
		// The condition is checked on the event thread every 50 ms for up to 20 seconds; any
		// exception, interruption included, ends the wait.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			try {
				if (onEdt(condition::getAsBoolean)) return;
				Thread.sleep(50);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/* the showing component of the type that passes the test, in any window */
	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Class<T> type, java.util.function.Predicate<T> test) {
		// An array, so that the polled lambda can hand back what it found.
		Component[] found = new Component[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if ((found[0] = find(window, type, test)) != null) return true;
			return false;
		});
		return (T) found[0];
	}

	private static Component find(Component component, Class<?> type, java.util.function.Predicate<?> test) {
		// Hidden components and all their children are skipped, so only what a user could see is
		// found.
		if (!component.isShowing()) return null;
		// The predicate runs only on an instance of the wanted type.
		if (type.isInstance(component) && ((java.util.function.Predicate<Object>) test).test(component)) return component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				Component c = find(child, type, test);
				if (c != null) return c;
			}
		return null;
	}

	/* the showing button with the text of the key */
	static AbstractButton button(String key) {
		return find(AbstractButton.class, b -> b.getText().equals(PlayerLocalizer.getText(key)));
	}

	/* the showing choice of the text */
	static JRadioButton radio(String text) {
		return find(JRadioButton.class, r -> r.getText().equals("<html>" + text + "</html>"));
	}

	/* clicks later, as a modal dialog that the click opens would hold the caller */
	static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	static void click(String key) {
		click(button(key));
	}

	/* the message of the dialog that shows, closed with the option */
	static String answerDialog(int option) throws Exception {
		// The first showing option pane in any window.
		JOptionPane pane = find(JOptionPane.class, p -> true);
		String message = pane.getMessage().toString();
		onEdt(() -> {
			// Setting the value closes the pane's dialog as choosing that option would;
			// CLOSED_OPTION stands for closing the window.
			pane.setValue(option);
			return null;
		});
		// Waiting for it to close keeps the next lookup from finding the same pane.
		waitFor(() -> !pane.isShowing());
		return message;
	}

	static void chooseFile(File file) throws Exception {
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			// Approving the selection acts like pressing the chooser's OK.
			chooser.approveSelection();
			return null;
		});
	}

	static void selectTask(int index) throws Exception {
		onEdt(() -> {
			NQuizPlayer.instance.questionSelector.setSelectedIndex(index);
			return null;
		});
	}

	static boolean dialogShowing() {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing()) return true;
		return false;
	}
}
