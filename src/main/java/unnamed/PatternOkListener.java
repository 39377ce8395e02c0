/*
 * Passes each OK press to the pattern panel's onOk, which keeps the dialog open when parsing
 * fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PatternOkListener implements ActionListener {
    final PatternConfigPanel owner;

    PatternOkListener(PatternConfigPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }
}
