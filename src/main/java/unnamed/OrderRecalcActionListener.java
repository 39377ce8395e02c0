package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Recalculates the order of the receipt's container, unless the receipt fulfils a customer order.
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
            ApplicationContext.getMainWindow().getOrderManager().recalculate(this.receiptPanel.receipt.getDocumentNumber(), -1);
        }
    }
}
}
