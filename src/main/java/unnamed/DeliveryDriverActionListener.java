/*
 * Assigns a delivery driver to the receipt. Without the required module it shows an error.
 * Otherwise it opens a DeliveryDriverPanel, preselected with the receipt's sale reference when
 * there is one. On acceptance it stores the chosen customer, marks the receipt as a delivery with
 * table number -1, and shows the delivery-driver button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DeliveryDriverActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

DeliveryDriverActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    if(!MainApplication.isModuleWOrGastronomy())
    {
        this.receiptPanel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"),
            NonFoodMessages.getInstance().getString("TVEReceipt.Brak_modulu_dostaw_na_telefon"));
    }
    else
    {
        final DeliveryDriverPanel panel = new DeliveryDriverPanel(this.receiptPanel.dialogs);
        if(this.receiptPanel.receipt.getSaleRef() != null)
        {
            panel.setSelectedCustomer(this.receiptPanel.receipt.getSaleRef());
        }
        this.receiptPanel.dialogs.showTabDialog(panel, true);
        // The receipt is left unchanged unless the panel reports that it was accepted.
        if(panel.isAccepted())
        {
            this.receiptPanel.receipt.setReceiptIdValue(panel.getSelectedCustomer());
            this.receiptPanel.receipt.setDelivery(true);
            this.receiptPanel.receipt.setTableNumber(-1);
            this.receiptPanel.fiscalPanel.showButton(ButtonId2.BTN_DELIVERY_DRIVER);
        }
    }
}
}
