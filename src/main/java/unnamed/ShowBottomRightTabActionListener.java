/*
 * Brings the panel's bottom-right component to the front of the tabs container. It does nothing
 * when bottomRightComponent is null, leaving the current tab selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBottomRightTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowBottomRightTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.bottomRightComponent != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.bottomRightComponent);
    }
}
}
