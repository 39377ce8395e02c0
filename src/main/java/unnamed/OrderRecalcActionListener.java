package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the assignment of the receipt to another cashier (the AssignReceiptsToOtherCashier operation),
 * unless the receipt fulfils a customer order.
 */
class OrderRecalcActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

OrderRecalcActionListener(final GastroReceiptPanel receiptPanel)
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
    else
    {
        // Only in gastronomy or licensed mode with a shift mode other than NO; otherwise nothing
        // happens.
        if(MainApplication.isGastronomyOrLicensed() && ApplicationContext.getSettings().getGastroShiftMode() != ReceiptOptionAlt.NO)
        {
            // Opens the assignment of this receipt to another cashier (AssignReceiptsPanel: the one
            // receipt, no table filter).
            ApplicationContext.getMainWindow().getOrderManager().openReceiptDialog(this.receiptPanel.receipt.getDocumentNumber(), -1);
        }
    }
}
}
