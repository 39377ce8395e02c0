package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the view dialog modally and refreshes the receipt when it closes.
 */
class RefreshReceiptActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

RefreshReceiptActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    final WindowHandle dialog = ApplicationContext.getInstance().createServiceInfoView(this.receiptPanel.dialogs);
    this.receiptPanel.dialogs.showTabDialog(dialog, true);
    this.receiptPanel.refreshView();
}
}
