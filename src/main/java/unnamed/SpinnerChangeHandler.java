/*
 * The event object is passed on unchanged, and the listener holds nothing but the panel reference
 * given to its constructor.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards changes of the spacing spinner to AutoGuidPanel.onSpinnerChanged.
 */
class SpinnerChangeHandler implements ChangeListener {
    final AutoGuidPanel owner;

    SpinnerChangeHandler(AutoGuidPanel main) {
        owner = main;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.onSpinnerChanged(event);
    }
}
