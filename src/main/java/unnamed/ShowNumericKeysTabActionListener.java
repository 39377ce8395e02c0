/*
 * Selects the panel's numeric-keys tab in the tabs container. It does nothing when numericKeysTab
 * is null, so the current selection stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNumericKeysTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowNumericKeysTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.numericKeysTab != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.numericKeysTab);
    }
}
}
