/*
 * File and process helpers for images, folders, viewers, gzip and zip. Failures in deleting,
 * decompressing and zipping are printed or ignored rather than thrown, while execFile throws when
 * the viewer command cannot start.
 */
package utils;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class FileUtils {

	public static Image getScaledImage(ImageIcon icon, int width, int height) {
		return icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}

	public static void deleteDirectory(File directory) {
		// listFiles gives null for a plain file or an unreadable folder, so the recursion stops
		// there and the entry itself is deleted.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files)
				deleteDirectory(file);
		}
		directory.delete();
	}

	/* opens a file or URL in the system's viewer */
	public static Process execFile(String path) throws IOException {
		String os = System.getProperty("os.name").toLowerCase();
		String[] command;
		// The path goes in as its own argument, so no shell parses it.
		if (os.contains("win"))
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", path };
		else if (os.contains("mac"))
			command = new String[] { "open", path };
		else
			command = new String[] { "xdg-open", path };
		return new ProcessBuilder(command).inheritIO().start();
	}

	/* the same, and gives the frame back when the viewer ends */
	public static void execFile(String path, final JFrame frame) throws IOException {
		final Process process = execFile(path);
		// A background thread waits for the viewer, then re-enables the frame and keeps it on top
		// on the event thread; an interrupt only ends the wait early.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					process.waitFor();
				} catch (InterruptedException e) {}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						frame.setEnabled(true);
						frame.setAlwaysOnTop(true);
					}
				});
			}
		}).start();
	}

	public static void decompressFile(String gzFile, String targetFile) {
		try (InputStream in = new GZIPInputStream(new FileInputStream(gzFile))) {
			// REPLACE_EXISTING overwrites the target; IO errors are printed, not thrown.
			Files.copy(in, new File(targetFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* entries are named by the files' names; empty or missing names are skipped */
	public static void addFilesToZip(String zipFile, String[] files) {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (String name : files) {
				// Entries drop the folder part, so two files with one name clash: the second
				// putNextEntry throws, the catch prints it, and later files are not added.
				if (name == null || name.isEmpty() || !new File(name).isFile()) continue;
				zip.putNextEntry(new ZipEntry(new File(name).getName()));
				Files.copy(new File(name).toPath(), zip);
				zip.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
