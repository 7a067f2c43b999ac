package sound;

import objects.ObjectEvent;

/* told by MP3AudioPlayer when a file has played to its end or has failed */
public interface IPlaybackListener {

	/**
	 * Both methods may be called from the playing thread, not from the event thread.
	 */
	void onFileEnded(ObjectEvent evt);

	void onError(Exception ex, boolean fatal);
}
