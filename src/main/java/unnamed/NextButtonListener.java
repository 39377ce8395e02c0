package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selection to the next weight.
 */
class NextButtonListener implements ActionListener {

    final WeightEntryPanel panel;

    NextButtonListener(WeightEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.selectNext();
    }
}
