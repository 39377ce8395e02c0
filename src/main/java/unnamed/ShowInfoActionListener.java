/*
 * Shows the panel's cardBuffer in an information message, or an empty message when it is null. A
 * RuntimeException raised while showing it is reported in an error dialog instead of propagating.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInfoActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowInfoActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    try
    {
        String text = "";
        if(this.receiptPanel.cardBuffer != null)
        {
            text = this.receiptPanel.cardBuffer;
        }
        this.receiptPanel.dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), text);
    }
    catch(RuntimeException ex)
    {
        this.receiptPanel.dialogs.showError("", ex.getMessage(), ex);
    }
}
}
