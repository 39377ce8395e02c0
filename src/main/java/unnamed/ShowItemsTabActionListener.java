/*
 * Selects the panel's items tab in the tabs container. It does nothing when itemsTab is null, for
 * example when that tab was never built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowItemsTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowItemsTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.itemsTab != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.itemsTab);
    }
}
}
