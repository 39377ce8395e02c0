package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Edit button to editFormat on the panel, for the row selected in its table.
 */
class FormatEditButtonListener implements ActionListener {

    final BarcodeFormatListPanel panel;

    FormatEditButtonListener(BarcodeFormatListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.editFormat(panel.table.getSelectedRow());
    }

}
