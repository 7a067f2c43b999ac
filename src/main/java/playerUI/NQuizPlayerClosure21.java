package playerUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class NQuizPlayerClosure21 implements PropertyChangeListener {
    private NQuizPlayer player;

    NQuizPlayerClosure21(NQuizPlayer nQuizPlayer) {
        this.player = nQuizPlayer;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        if (this.player.resizing) {
            NQuizPlayer.access$300(this.player, false);
        } else {
            this.player.sideBarWidth = this.player.getWidth() - ((Integer) evt.getNewValue()).intValue();
        }
    }
}
