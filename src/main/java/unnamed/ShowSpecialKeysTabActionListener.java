/*
 * Selects the panel's special-keys tab in the tabs container. It does nothing when specialKeysTab
 * is null, so the current selection stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSpecialKeysTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowSpecialKeysTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.specialKeysTab != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.specialKeysTab);
    }
}
}
