package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SpecBtn_DatabaseReports of the receipt screen: opens the database reports window ("Raporty z bazy
 * danych", as the desktop and service panel buttons do) modally and refreshes the receipt when it closes.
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
    final WindowHandle dialog = ApplicationContext.getInstance().createDatabaseReportsWindow(this.receiptPanel.dialogs);
    this.receiptPanel.dialogs.showTabDialog(dialog, true);
    this.receiptPanel.refreshView();
}
}
