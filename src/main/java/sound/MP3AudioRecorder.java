/*
 * Records mono audio from the default input line and encodes it to MP3 in memory on a daemon
 * thread. start opens the line and launches record; stopRecording clears the flag, stops the line,
 * waits for the thread to flush the encoder, then writes the bytes to the file. A repeated start
 * or stopRecording is ignored.
 */
package sound;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import de.sciss.jump3r.lowlevel.LameEncoder;

/* records the default microphone and writes it to an MP3 file when stopped */
public class MP3AudioRecorder {

	/**
	 * 22050 Hz, 16-bit, mono, signed, little-endian PCM.
	 */
	private static final AudioFormat FORMAT = new AudioFormat(22050f, 16, 1, true, false);
	/**
	 * 22050 frames of 2 bytes each, so 44100 bytes per second.
	 */
	private static final int BYTES_PER_SECOND = (int) FORMAT.getFrameRate() * FORMAT.getFrameSize();
	private static final int BIT_RATE = 32;

	private final String file;
	private TargetDataLine line;
	private Thread thread;
	private ByteArrayOutputStream mp3;
	private volatile boolean recording;

	public MP3AudioRecorder(String file) {
		this.file = file;
	}

	public synchronized void start() {
		if (line != null) {
			return;
		}
		try {
			line = AudioSystem.getTargetDataLine(FORMAT);
			line.open(FORMAT);
			line.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// open or start may fail after the line was obtained, so it is closed before the
			// recorder returns to idle.
			if (line != null) {
				line.close();
			}
			line = null;
			return;
		}
		recording = true;
		mp3 = new ByteArrayOutputStream();
		// The thread keeps its own references, so stopRecording clearing the fields cannot reach
		// it.
		final TargetDataLine in = line;
		final ByteArrayOutputStream out = mp3;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				record(in, out);
			}
		}, "MP3AudioRecorder");
		thread.setDaemon(true);
		thread.start();
	}

	/* ends recording and writes the file; harmless when not recording */
	public synchronized void stopRecording() {
		if (line == null) {
			return;
		}
		recording = false;
		// Stopping the line lets a blocked read return, so the join below can finish.
		line.stop();
		try {
			thread.join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		line.close();
		line = null;
		thread = null;
		try (OutputStream os = new FileOutputStream(file)) {
			mp3.writeTo(os);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mp3 = null;
	}

	/* reads the line and encodes it until recording ends */
	private void record(TargetDataLine in, ByteArrayOutputStream out) {
		LameEncoder encoder = new LameEncoder(FORMAT, BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		try {
			byte[] pcm = new byte[4096];
			byte[] buf = new byte[encoder.getMP3BufferSize()];
			long begin = System.nanoTime();
			long total = 0;
			int n;
			while (recording && (n = in.read(pcm, 0, pcm.length)) > 0) {
				out.write(buf, 0, encoder.encodeBuffer(pcm, 0, n, buf));
				total += n;
				// a stand-in device may give silence faster than real time: keep to the clock
				long ahead = total * 1000 / BYTES_PER_SECOND - (System.nanoTime() - begin) / 1000000;
				// After 8192 bytes the audio spans 8192*1000/44100 = 185 ms; if 50 ms have passed,
				// the thread sleeps 135 ms.
				if (ahead > 0) {
					Thread.sleep(ahead);
				}
			}
			// Flushes the encoder's remaining frames into the buffer.
			out.write(buf, 0, encoder.encodeFinish(buf));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			encoder.close();
		}
	}
}
