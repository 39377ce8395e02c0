package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes first, then updates state, on every change event.
 */
class RefreshOnChangeListener implements ChangeListener {
    final RefreshableView owner;
    RefreshOnChangeListener(RefreshableView view) {
        owner = view;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.refresh();
        owner.updateState();
    }
}
