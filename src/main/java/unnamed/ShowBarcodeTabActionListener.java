/*
 * Selects the panel's barcode tab in the tabs container. It does nothing when barcodeTab is null,
 * for example when that tab was never built.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBarcodeTabActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

ShowBarcodeTabActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(this.receiptPanel.barcodeTab != null)
    {
        this.receiptPanel.tabs.setSelectedComponent(this.receiptPanel.barcodeTab);
    }
}
}
