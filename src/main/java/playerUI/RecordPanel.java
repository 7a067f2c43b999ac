/*
 * A record-and-listen control: one toggle button drives an MP3 recorder and the other an MP3
 * player over the same file. Both buttons start disabled, and setFileName must run first because
 * it creates the recorder and player the listeners use. Starting a recording disables listening,
 * and starting playback disables recording. The player's file-ended callback and setVisible(true)
 * return the buttons to their idle icons. setAnswerMode hides the record button and leaves only
 * playback.
 */
package playerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import objects.ObjectEvent;

import sound.IPlaybackListener;
import sound.MP3AudioPlayer;
import sound.MP3AudioRecorder;

import utils.FileUtils;

public class RecordPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    JToggleButton jtbRecord = new JToggleButton();
    JToggleButton jtbPlay = new JToggleButton();
    private MP3AudioRecorder recorder;
    private MP3AudioPlayer player;

    /**
     * Four icons are built once: idle and pressed record, play, and stop.
     */
    ImageIcon recordSW, recordSWPressed, recordPlay, stopRecordPlay;

    public RecordPanel() {

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(jtbRecord);
        add(jtbPlay);

        ImageIcon imageRecord = new ImageIcon(RecordPanel.class.getResource("/images/Record.png"));
        // Each side is 16 pixels times the scale factor, truncated, e.g. 16 × 1.3 = 20.8 gives 20.
        recordSW = new ImageIcon(FileUtils.getScaledImage(imageRecord, (int) (16 * NQuizPlayer.scaleFactor),  (int) (16 * NQuizPlayer.scaleFactor)));

        ImageIcon imagePlay = new ImageIcon(RecordPanel.class.getResource("/images/Play2.png"));
        recordPlay = new ImageIcon(FileUtils.getScaledImage(imagePlay, (int) (16 * NQuizPlayer.scaleFactor),  (int) (16 * NQuizPlayer.scaleFactor)));

        ImageIcon imageRecordPressed = new ImageIcon(RecordPanel.class.getResource("/images/Record-Pressed.png"));
        recordSWPressed = new ImageIcon(FileUtils.getScaledImage(imageRecordPressed, (int) (16 * NQuizPlayer.scaleFactor),  (int) (16 * NQuizPlayer.scaleFactor)));

        ImageIcon imageStop = new ImageIcon(RecordPanel.class.getResource("/images/Stop.png"));
        stopRecordPlay = new ImageIcon(FileUtils.getScaledImage(imageStop, (int) (16 * NQuizPlayer.scaleFactor),  (int) (16 * NQuizPlayer.scaleFactor)));

        this.jtbRecord.setIcon(recordSW);
        this.jtbPlay.setIcon(recordPlay);
        this.jtbRecord.setToolTipText(PlayerLocalizer.getText("mpRecordTT"));
        this.jtbPlay.setToolTipText(PlayerLocalizer.getText("mpListenTT"));
        // Both buttons stay disabled until setFileName supplies the recorder and player.
        this.jtbPlay.setEnabled(false);
        this.jtbRecord.setEnabled(false);

        jtbRecord.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractButton abstractButton = (AbstractButton) e.getSource();
                // The toggle's state after the click picks the action. Selected starts recording
                // with the pressed icon and blocks playback. Deselected stops recording, restores
                // the icon and allows playback of the new file.
                boolean selected = abstractButton.getModel().isSelected();
                if (selected) {
                    recorder.start();
                    abstractButton.setIcon(recordSWPressed);
                    jtbPlay.setEnabled(false);
                } else {
                    recorder.stopRecording();
                    abstractButton.setIcon(recordSW);
                    jtbPlay.setEnabled(true);
                }
            }
        });

        jtbPlay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractButton abstractButton = (AbstractButton) e.getSource();
                boolean selected = abstractButton.getModel().isSelected();
                // If play or stop throws, the trace is printed. The toggle keeps its clicked
                // state, but its icon and the record button are not updated.
                try {
                    if (selected) {
                        player.play();
                        abstractButton.setIcon(stopRecordPlay);
                        jtbRecord.setEnabled(false);
                    } else {
                        player.stop();
                        abstractButton.setIcon(recordPlay);
                        jtbRecord.setEnabled(true);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    public void setFileName(String fileName) {
        recorder = new MP3AudioRecorder(fileName);
        player = new MP3AudioPlayer("file:///" + fileName);
        player.addPlaybackListener(new IPlaybackListener() {

            public void onPaused() {

            }

            // These error callbacks only print to standard output; playback state and buttons are
            // not changed.
            public void onError(boolean fatal) {
                System.out.println("RecordPanel player reporting an error");
            }

            public void onError(String message, boolean fatal) {
                System.out.println("RecordPanel player reporting this error message: " + message);
            }

            public void onError(Exception ex, boolean fatal) {
                System.out.println("RecordPanel player got an exception:");
                ex.printStackTrace();
            }

            public void onSeek(double position) {
            }

            public void onResumed() {

            }

            public void onProgress(int position) {
            }

            public void onProgress(double position) {
            }

            public void onPlay() {

            }

            public void onStreamDuration(double duration) {
            }

            public void onStopped() {

            }

            // At the end of the file, the play toggle is deselected and both the icon and the
            // record button are reset here directly.
            public void onFileEnded(ObjectEvent evt) {
                jtbPlay.setSelected(false);
                jtbPlay.setIcon(recordPlay);
                jtbRecord.setEnabled(true);
            }

        });
        this.jtbRecord.setEnabled(true);
        this.jtbPlay.setEnabled(new File(fileName).exists());
    }

    @Override
    public void setVisible(boolean aFlag) {
        try {
            // Showing the panel stops any recording or playback and resets both toggles. Each
            // reset runs only if setFileName has created that object. Hiding does nothing extra.
            if (aFlag) {
                if (recorder != null) {
                    recorder.stopRecording();
                    this.jtbRecord.setSelected(false);
                    this.jtbRecord.setIcon(recordSW);
                    // Making the record button visible again undoes an earlier
                    // setAnswerMode(true), so answer mode must be set after the panel is shown.
                    this.jtbRecord.setVisible(true);
                }
                if (player != null) {
                    player.stop();
                    this.jtbPlay.setSelected(false);
                    this.jtbPlay.setIcon(recordPlay);
                    this.jtbPlay.setVisible(true);
                }
            }
        } catch (Exception e) {
            // If the recorder throws, the player reset is skipped, but super.setVisible below
            // still runs.
            e.printStackTrace();
        }

        super.setVisible(aFlag);
    }

    /**
     * Only the record button is hidden; playback stays available.
     */
    public void setAnswerMode(boolean answerMode) {
        this.jtbRecord.setVisible(!answerMode);
    }

}
