/*
 * Switches the receipt panel back to its default tab through selectDefaultTab, whatever event
 * triggered it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshPanelActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

RefreshPanelActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    this.receiptPanel.selectDefaultTab();
}
}
