/*
 * Wraps an MP3AudioPlayer in a toggle button: selecting it plays, deselecting stops. The player
 * reports the end or a failure from its own thread, and the panel then clears the button on the
 * Swing event thread.
 */
package userUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import objects.ObjectEvent;

import sound.IPlaybackListener;
import sound.MP3AudioPlayer;

/* a play/stop button for an audio file or URL */
public class PlayPanel extends JPanel implements IPlaybackListener {

	private static final long serialVersionUID = 1L;
	private JToggleButton playButton = new JToggleButton();
	private MP3AudioPlayer player = null;

	public PlayPanel(double scaleFactor) {
		// A square button scaled from 48 px, e.g. 72 px at factor 1.5.
		playButton.setPreferredSize(new Dimension((int) (48 * scaleFactor), (int) (48 * scaleFactor)));
		add(playButton);
		playButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Before setSource the button toggles but plays nothing.
				if (player == null) return;
				if (playButton.isSelected())
					player.play();
				else
					player.stop();
			}
		});
	}

	public void setPlayIcon(ImageIcon icon) {
		playButton.setIcon(icon);
	}

	public void setSource(String source) throws Exception {
		stop();
		File file = new File(source);
		// An existing local path becomes a file URL; anything else must parse as a URL, or
		// MalformedURLException is thrown.
		URL url = file.exists() ? file.toURI().toURL() : new URL(source);
		player = new MP3AudioPlayer(url.toString());
		player.addPlaybackListener(this);
	}

	public void stop() {
		if (player != null) player.stop();
		playButton.setSelected(false);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		playButton.setEnabled(enabled);
	}

	@Override
	public void onFileEnded(ObjectEvent evt) {
		// Player callbacks arrive off the event thread, so the button change is queued to it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				playButton.setSelected(false);
			}
		});
	}

	@Override
	public void onError(Exception ex, boolean fatal) {
		ex.printStackTrace();
		onFileEnded(null);
	}
}
