/*
 * Mode-switch button handler that advances inputMode to the next entry of the configured mode
 * list, wrapping around. It then rebuilds the fields and re-lays out the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleListener implements ActionListener {
    final QuantityInputPanel panel;

    ModeToggleListener(QuantityInputPanel owner) {
        this.panel = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int[] modes = panel.inputSettings.getInputModes();
        int currentIndex = 0;
        for (int i = 0; i < modes.length; i++) {
            if (modes[i] == panel.inputMode) {
                currentIndex = i;
            }
        }
        // Example: modes {0,1,3} with current mode 3 gives index 2, then 3, which wraps to mode 0;
        // a mode not in the list leaves index 0, so the second entry is chosen.
        currentIndex++;
        if (currentIndex >= modes.length) {
            currentIndex = 0;
        }
        panel.inputMode = modes[currentIndex];
        panel.rebuildFields();

        panel.dialog.setEnabled(false);
        panel.dialog.relayout();
    }

}
