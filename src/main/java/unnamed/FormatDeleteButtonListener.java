package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Delete button to deleteFormat on the panel, for the row selected in its table.
 */
class FormatDeleteButtonListener implements ActionListener {

    final BarcodeFormatListPanel panel;

    FormatDeleteButtonListener(BarcodeFormatListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.deleteFormat(panel.table.getSelectedRow());
    }

}
