/*
 * Applies the grid spinner's value as the current panel's square size, moves the slider to match
 * and redraws. It does nothing while the left panel is updating or the slider is still being
 * dragged; the Integer casts assume a number model.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerSyncListener implements ChangeListener {
    final ConfigLeftPanel owner;

    SpinnerSyncListener(ConfigLeftPanel main) {
        owner = main;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (!owner.updating && !owner.getGridSizeSlider().getValueIsAdjusting()) {
            owner.model.getCurrentPanel().setSquareSize(((Integer) owner.gridSpinner.getValue()));
            owner.gridSizeSlider.setValue((Integer) owner.gridSpinner.getValue());
            owner.model.refreshView();
        }
    }
}
