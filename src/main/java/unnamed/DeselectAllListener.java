/*
 * Deselect-all button handler that unchecks every row in the panel's receipt table, which
 * addListener must already have built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener implements ActionListener {

    final AssignReceiptsPanel panel;

    DeselectAllListener(AssignReceiptsPanel assignreceiptspanel) {
        this.panel = assignreceiptspanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.receiptTable.uncheckAll();
    }
}
