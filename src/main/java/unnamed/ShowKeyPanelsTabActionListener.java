/*
 * Selects the panel's key-panels tab in the tabs container. It does nothing when keyPanelsTab is
 * null, so the current selection stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowKeyPanelsTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowKeyPanelsTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.keyPanelsTab != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.keyPanelsTab);
    }
}
}
