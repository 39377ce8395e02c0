/*
 * On a close request, sets the pattern dialog's result to its initial pattern, as Cancel does; the
 * dialog's close operation hides it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PatternWindowListener extends WindowAdapter {
    final PatternConfigPanel owner;

    PatternWindowListener(PatternConfigPanel owner) {
        super();
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.selectedPattern = owner.initialPattern;
    }
}
