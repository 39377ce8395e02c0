/*
 * Opens a filter editor for the product-list column currently selected, titled with a localized
 * prefix followed by that column's header, and passes the column index on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the filter editor for the column selected in the product list.
 */
class ColumnFilterListener implements ActionListener {

    final GastroReceiptPanel owner;

    ColumnFilterListener(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int col = owner.amountField.table.getSelectedColumn();
        // getSelectedColumn returns -1 when no column is selected, and the click then does
        // nothing.
        if (col >= 0) {
            ConditionsEditorPanel panel = new ConditionsEditorPanel(owner, NonFoodMessages.getInstance().getString("TVEReceipt.Filtry_dla") + owner.amountField.tableModel.getColumnName(col), col);
            ApplicationContext.getMainWindow().showTabDialog(panel, true);
        }
    }
}
