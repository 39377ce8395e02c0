/*
 * Hands the Cancel action event on unchanged to the configuration panel it was built with, and
 * keeps no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button press to PatternConfigPanel.onCancel.
 */
class PatternCancelListener implements ActionListener {
    final PatternConfigPanel owner;

    PatternCancelListener(PatternConfigPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
