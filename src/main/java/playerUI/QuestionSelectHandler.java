/*
 * Reacts to a pick in the question selector by stopping audio, storing the selected index in the
 * player and showing the introduction or the matching task.
 */
package playerUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// activate selected question
final class QuestionSelectHandler implements ActionListener {
    private NQuizPlayer player;

    QuestionSelectHandler(NQuizPlayer nQuizPlayer) {
        this.player = nQuizPlayer;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // While the player's reselecting flag is set, selection events are ignored entirely,
        // including the audio stop.
        if (!this.player.reselecting) {
            NQuizPlayer.stopAudio(this.player);
            this.player.currentTaskIndex = this.player.questionSelector.getSelectedIndex();
            // A negative index means nothing is selected, and then nothing is shown.
            if (this.player.currentTaskIndex >= 0) {
                // Selector index 0 is the introduction, so task n is at index n and is fetched as
                // tasks.get(n - 1); learning mode routes through checkAndShowQuestion instead of
                // showQuestion.
                if (this.player.currentTaskIndex == 0) {
                    this.player.showIntroduction();
                } else if (NQuizPlayer.learningMode) {
                    NQuizPlayer.checkAndShowQuestion(this.player, this.player.quiz.getTasks().get(this.player.currentTaskIndex - 1));
                } else {
                    NQuizPlayer.showQuestion(this.player, this.player.quiz.getTasks().get(this.player.currentTaskIndex - 1));
                }
            }
        }
    }
}
