package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes of the gastro radio button to PatternConfigPanel.onRadioChanged.
 */
class PatternGastroRadioListener implements ChangeListener {
    final PatternConfigPanel owner;

    PatternGastroRadioListener(PatternConfigPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.onRadioChanged(e);
    }
}
