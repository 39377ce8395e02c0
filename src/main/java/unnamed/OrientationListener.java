package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item events of the orientation combo to AutoGuidPanel.onOrientationChanged.
 */
class OrientationListener implements ItemListener {
    final AutoGuidPanel owner;

    OrientationListener(AutoGuidPanel main) {
        owner = main;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        owner.onOrientationChanged(event);
    }
}
