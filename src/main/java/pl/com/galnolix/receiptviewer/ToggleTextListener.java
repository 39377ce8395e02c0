/*
 * Keeps a toggle button's label in step with its state, showing "Tak" when it is selected and
 * "Nie" otherwise. The event source must be a JToggleButton, or the cast fails.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

//==============================================================================
class ToggleTextListener implements ActionListener {
//==============================================================================

    final SettingsWindow owner;

//==============================================================================
    ToggleTextListener(SettingsWindow owner) {
//==============================================================================
        this.owner = owner;
    }

//==============================================================================
    public void actionPerformed(ActionEvent e) {
//==============================================================================
        JToggleButton abstractButton = (JToggleButton) e.getSource();
        // By the time the action event arrives, the selection state has already changed, so the
        // label shows the new state.
        if (abstractButton.isSelected()) {
            abstractButton.setText("Tak");
        } else {
            abstractButton.setText("Nie");
        }
    }
}
