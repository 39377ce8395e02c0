/*
 * Handles the nominal button of the single cash row in the forced-cash layout. It opens a nominal
 * entry panel over the PaymentRows amounts, in the group's currency. When the panel is accepted,
 * it fills the row's field with the total, shown with at most two decimals, and stores the panel
 * and its results in slot 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class CashNominalListener implements ActionListener {

    JTextField amountField;
    String nominal;
    final JTextField field;
    final String label;
    final int rowIndex;
    final SaleItemView group;
    final PaymentRows rows;
    final CashOutOnClose context;

    CashNominalListener(PaymentRows rows, CashOutOnClose context, JTextField field, String label, int rowIndex, SaleItemView group) {
        super();
        this.rows = rows;
        this.context = context;
        this.field = field;
        this.label = label;
        this.rowIndex = rowIndex;
        this.group = group;
        this.amountField = field;
        this.nominal = label;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        final NominalInputPanel nominalPanel = new NominalInputPanel(rows.context.panelFactory, this.rows.amounts);
        nominalPanel.setCurrency(group.getCurrency().getAbbreviation());
        rows.context.panelFactory.showTabDialog(nominalPanel, true);
        if (nominalPanel.isAccepted()) {
            // The field text is set before the try below, so it stays even if storing the panel or
            // the nominals fails.
            amountField.setText(NominalInputPanel.totalOf(this.rows.amounts).toStringFormattedNoTrailingZeros(2));
            nominalPanel.setTitle(nominal);

            // Any exception from the two stores is swallowed, so a failure here leaves closables
            // and the payment unchanged without notice.
            try {
                // rowIndex is the payment's position in the group, not the row number; the single
                // cash row always owns the only slot of the one-slot closables array.
                rows.context.closables[0] = nominalPanel;

                rows.payments[0].setNominals(nominalPanel.getResults());
            } catch (Exception ex) {
            }
        }
    }

}
