package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes of the item radio button to PatternConfigPanel.onRadioChanged.
 */
class PatternItemRadioListener implements ChangeListener {
    final PatternConfigPanel owner;

    PatternItemRadioListener(PatternConfigPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.onRadioChanged(e);
    }
}
