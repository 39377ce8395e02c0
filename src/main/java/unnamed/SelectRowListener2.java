/*
 * Selects a product row: the marked row when marked-row selection is enabled, otherwise the
 * table's selected row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRowListener2 implements ActionListener {

    final GastroReceiptPanel owner;

    SelectRowListener2(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        int i = -1;
        if (ApplicationContext.getSettings().isMarkedRowSelection()) {
            i = owner.amountField.getMarkedRow();
        }
        // -1 means the setting is off or no row is marked. For example, with the setting off and
        // table selection 3, selectRow(3, true) runs; with no selection either, nothing happens.
        if (i == -1) {
            i = owner.amountField.table.getSelectedRow();
        }

        if (i >= 0) {
            owner.amountField.selectRow(i, true);

        }

    }
}
