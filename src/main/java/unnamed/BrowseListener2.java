package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the pattern browse button press to AutoGuidPanel.onResetRequested, which opens the
 * panel item editor.
 */
class BrowseListener2 implements ActionListener {
    final AutoGuidPanel owner;

    BrowseListener2(AutoGuidPanel main) {
        owner = main;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onResetRequested(event);
    }
}
