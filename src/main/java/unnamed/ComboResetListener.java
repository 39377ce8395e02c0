package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the station combo fixed on its first entry.
 */
class ComboResetListener implements ActionListener {
    final StationListEditor owner;

    ComboResetListener(StationListEditor owner) {
        this.owner = owner;
    }

    // The combo only displays the stations; the selection always returns to the first entry
    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.stationCombo.getSelectedIndex() != 0)
            owner.stationCombo.setSelectedIndex(0);
    }
}
