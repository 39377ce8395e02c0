/*
 * Selects the panel's bottom-left component in the tabs container. It does nothing when
 * bottomLeftComponent is null, so no tab change happens then.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBottomLeftTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowBottomLeftTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.bottomLeftComponent != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.bottomLeftComponent);
    }
}
}
