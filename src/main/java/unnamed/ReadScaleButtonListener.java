package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button "Odczytaj z wagi": adds the weight read from the scale.
 */
class ReadScaleButtonListener implements ActionListener {

    final WeightEntryPanel panel;

    ReadScaleButtonListener(WeightEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.readWeightFromScale();
    }
}
