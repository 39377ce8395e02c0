/*
 * Holds a WzDocumentView, but its handler has an empty body, so a control wired to it reacts to
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpAction2 implements ActionListener {

    final WzDocumentView owner;

    NoOpAction2(WzDocumentView noOpAction) {
        owner = noOpAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
