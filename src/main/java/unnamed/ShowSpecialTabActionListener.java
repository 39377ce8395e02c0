/*
 * Selects the panel's contentComponent in the tabs container. It does nothing when
 * contentComponent is null, so the current selection stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSpecialTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowSpecialTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.contentComponent != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.contentComponent);
    }
}
}
