/*
 * Opens the panel's airline ticket editor when the duty-free module is enabled, and otherwise
 * shows an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class FreeZoneActionListener implements ActionListener
{

    final GastroReceiptPanel receiptPanel;

FreeZoneActionListener(final GastroReceiptPanel receiptPanel)
{
    this.receiptPanel = receiptPanel;
}

@Override
public void actionPerformed(final ActionEvent e)
{
    // The module check comes first, so editAirlineTicket is never reached without the module.
    if(!MainApplication.isDutyFreeModuleEnabled())
    {
        this.receiptPanel.dialogs.showError("", NonFoodMessages.getInstance().getString("TVEReceipt.Wymagane_jest_zakupienie_modulu_Strefa_wolnoclowa"));
    }
    else
    {
        this.receiptPanel.editAirlineTicket();
    }
}
}
