package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes of the user radio button to PatternConfigPanel.onRadioChanged.
 */
class PatternUserRadioListener implements ChangeListener {
    final PatternConfigPanel owner;

    PatternUserRadioListener(PatternConfigPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.onRadioChanged(e);
    }
}
