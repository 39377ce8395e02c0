/*
 * Applies a zero value discount with an undefined source to the receipt, but shows an error
 * instead when the receipt has a customer coupon. A ReceiptEditingException is reported in a
 * dialog. The fiscal panel and the view are refreshed in finally, on success and failure alike.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SetZeroValueActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

SetZeroValueActionListener(final GastroReceiptPanel receiptPanel)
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
        try
        {
            this.receiptPanel.receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.ZERO, DiscountSource2.NOT_DEFINED);
        }
        catch(ReceiptEditingException ex)
        {
            this.receiptPanel.dialogs.showError("", ex.getMessage(), ex);
        }
        finally
        {
            this.receiptPanel.fiscalPanel.refresh();
            this.receiptPanel.refreshView();
        }
    }
}
}
