/*
 * Tracks split-pane divider moves: while the player is resizing, the event only ends that resize;
 * otherwise the side bar width becomes window width minus the new divider position (1000 − 750 =
 * 250).
 */
package playerUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerMoveHandler implements PropertyChangeListener {
    private NQuizPlayer player;

    DividerMoveHandler(NQuizPlayer nQuizPlayer) {
        this.player = nQuizPlayer;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        if (this.player.resizing) {
            NQuizPlayer.endResizing(this.player);
        } else {
            this.player.sideBarWidth = this.player.getWidth() - (Integer) evt.getNewValue();
        }
    }
}
