package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes of the category radio button to PatternConfigPanel.onRadioChanged.
 */
class PatternCategoryRadioListener implements ChangeListener {
    final PatternConfigPanel owner;

    PatternCategoryRadioListener(PatternConfigPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.onRadioChanged(e);
    }
}
