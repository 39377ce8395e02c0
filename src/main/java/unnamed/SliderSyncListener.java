/*
 * Once the user releases the grid size slider, copies its value into the current panel's square
 * size, redraws, and mirrors the value into the grid spinner. Nothing happens while the left panel
 * is updating.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderSyncListener implements ChangeListener {
    final ConfigLeftPanel owner;

    SliderSyncListener(ConfigLeftPanel main) {
        owner = main;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (!owner.updating && !owner.getGridSizeSlider().getValueIsAdjusting()) {
            owner.model.getCurrentPanel().setSquareSize(owner.gridSizeSlider.getValue());
            owner.model.refreshView();
            owner.gridSpinner.setValue(owner.gridSizeSlider.getValue());
        }
    }
}
