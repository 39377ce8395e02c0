/*
 * Handles the nominal button of a cash row in the all-payments layout. It opens a nominal entry
 * panel over the shared amounts of the PaymentRows, in the group's currency. When the panel is
 * accepted, it writes the total into the row's field, the panel's results into the row's payment,
 * and the panel itself into the context's closables slot at the row index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class CashAmountListener implements ActionListener {

    JTextField amountField;
    String nominal;
    int index;
    final JTextField field;
    final String label;
    final int rowIndex;
    final SaleItemView group;
    final PaymentRows rows;
    final CashOutOnClose context;

    CashAmountListener(PaymentRows rows, CashOutOnClose context, JTextField field, String label, int rowIndex, SaleItemView group) {
        super();
        this.rows = rows;
        this.context = context;
        this.field = field;
        this.label = label;
        this.rowIndex = rowIndex;
        this.group = group;
        this.amountField = field;
        this.nominal = label;
        this.index = rowIndex;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        NominalInputPanel nominalPanel = new NominalInputPanel(rows.context.panelFactory, this.rows.amounts);
        nominalPanel.setCurrency(group.getCurrency().getAbbreviation());
        rows.context.panelFactory.showTabDialog(nominalPanel, true);
        if (nominalPanel.isAccepted()) {

            // The total is computed from rows.amounts, the array handed to the panel, not from
            // getResults().
            amountField.setText(NominalInputPanel.totalOf(this.rows.amounts).toStringFormattedNoTrailingZeros(2));
            nominalPanel.setTitle(nominal);

            rows.payments[index].setNominals(nominalPanel.getResults());
            rows.context.closables[index] = nominalPanel;
        }
    }

}
