package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button "Wprowadź ręcznie": asks for a weight typed in by the user.
 */
class ManualWeightButtonListener implements ActionListener {

    final WeightEntryPanel panel;

    ManualWeightButtonListener(WeightEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.askWeight();
    }
}
