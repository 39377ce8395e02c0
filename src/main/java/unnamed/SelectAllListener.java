/*
 * Select-all button handler that checks every row in the panel's receipt table, which addListener
 * must already have built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {

    final AssignReceiptsPanel panel;

    SelectAllListener(AssignReceiptsPanel assignreceiptspanel) {
        this.panel = assignreceiptspanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.receiptTable.checkAll();
    }
}
