package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selection to the previous weight.
 */
class PreviousButtonListener implements ActionListener {

    final WeightEntryPanel panel;

    PreviousButtonListener(WeightEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.selectPrevious();
    }
}
