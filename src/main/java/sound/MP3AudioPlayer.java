package sound;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javazoom.jl.player.Player;

import objects.ObjectEvent;

/* plays an MP3 from a URL to the default sound line, in a background thread */
public class MP3AudioPlayer {

	private final String url;
	/**
	 * Copy-on-write, so a listener can be added while the playing thread walks the list.
	 */
	private final List<IPlaybackListener> listeners = new CopyOnWriteArrayList<IPlaybackListener>();
	private Player player;

	public MP3AudioPlayer(String url) {
		this.url = url;
	}

	public void addPlaybackListener(IPlaybackListener listener) {
		listeners.add(listener);
	}

	/* plays from the start, on a fresh stream; listeners hear of the end or of a failure */
	public synchronized void play() {
		// Stops any earlier playback, so only one stream plays at a time.
		stop();
		InputStream in = null;
		final Player p;
		try {
			in = new URL(url).openStream();
			p = new Player(in);
		} catch (Exception ex) {
			// The stream is closed here only when no Player was made from it.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			fireError(ex);
			return;
		}
		player = p;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					p.play();
				} catch (Exception ex) {
					fireError(ex);
				} finally {
					// Always closed, so the stream is released even after an error.
					p.close();
				}
				// complete only when not closed by stop()
				if (p.isComplete()) {
					ObjectEvent evt = new ObjectEvent(MP3AudioPlayer.this);
					for (IPlaybackListener listener : listeners) {
						listener.onFileEnded(evt);
					}
				}
			}
		}, "MP3AudioPlayer");
		// A daemon thread, so playback does not keep the program alive.
		thread.setDaemon(true);
		thread.start();
	}

	/* ends playing, without onFileEnded; harmless when nothing plays */
	public synchronized void stop() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	private void fireError(Exception ex) {
		for (IPlaybackListener listener : listeners) {
			listener.onError(ex, true);
		}
	}
}
