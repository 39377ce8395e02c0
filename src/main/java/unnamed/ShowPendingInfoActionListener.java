/*
 * Shows the pending errorText only once. The text is copied, the field cleared and the
 * data-exchange warning button hidden before the message appears, so a second press shows an empty
 * message. A null fiscalPanel is skipped, and a RuntimeException is shown as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPendingInfoActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowPendingInfoActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    try
    {
        String text = "";
        if(this.receiptPanel.errorText != null)
        {
            text = this.receiptPanel.errorText;
        }
        this.receiptPanel.errorText = null;
        if(this.receiptPanel.fiscalPanel != null)
        {
            this.receiptPanel.fiscalPanel.hideButton(ButtonId2.BTN_DATAEXCHANGE_WORNING);
        }
        this.receiptPanel.dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"), text);
    }
    catch(RuntimeException ex)
    {
        this.receiptPanel.dialogs.showError("", ex.getMessage(), ex);
    }
}
}
