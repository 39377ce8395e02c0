/*
 * Reopens the receipt for editing by clearing the panel's busy flag and refreshing the fiscal
 * panel. An error is shown instead when the receipt has a customer coupon or its sale is no longer
 * editable.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditReceiptActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

EditReceiptActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.receipt.hasCustomerCoupon())
    {
        this.receiptPanel.dialogs.showError("", "Dokument, który realizuje zamówienie od odbiorcy nie może być modyfikowany.");
    }
    else if(!this.receiptPanel.receipt.isSaleEditable())
    {
        this.receiptPanel.dialogs.showError("", NonFoodMessages.getInstance().getString("TVEReceipt.Edycja_paragonu_nie_jest_juz_mozliwa"));
    }
    else
    {
        this.receiptPanel.busy = false;
        this.receiptPanel.fiscalPanel.refresh();
    }
}
}
