/*
 * Selects the panel's discount tab in the tabs container. It does nothing when discountTab is
 * null, for example when that tab was never built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDiscountTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowDiscountTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.discountTab != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.discountTab);
    }
}
}
