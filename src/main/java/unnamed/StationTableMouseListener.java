package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the station table of the POS settings tab repaints the table, so that after a station
 * is checked the check mark of the station checked before is cleared.
 */
class StationTableMouseListener extends MouseAdapter {
    final DatabaseTabs context;
    final PosConfigPanel panel;

    StationTableMouseListener(PosConfigPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.panel.refreshTable();
    }
}
