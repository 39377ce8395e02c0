package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the selected tab first, then activates it, on every change event.
 */
class RefreshOnChangeListener implements ChangeListener {
    final ViewTabs owner;
    RefreshOnChangeListener(ViewTabs view) {
        owner = view;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        owner.showSelected();
        owner.activateSelected();
    }
}
