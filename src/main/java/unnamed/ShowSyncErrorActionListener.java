/*
 * Keeps the message given at construction and shows it in an error dialog, under a title from the
 * message bundle, each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSyncErrorActionListener implements ActionListener
{
    private String	message	= "";

    final GastroReceiptPanel receiptPanel;
    
public ShowSyncErrorActionListener(final GastroReceiptPanel receiptPanel, final String message)
{
    this.receiptPanel = receiptPanel;
    this.message = message;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    this.receiptPanel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_synchronizacji_PosPremium"), this.message);
}
}
