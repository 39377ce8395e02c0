/*
 * Takes the user to frozen receipts. If the panel configuration makes the frozen-receipts tab
 * visible, that tab is selected. Otherwise an information dialog appears, and which of its two
 * localized texts is used depends on whether the main window reports a frozen-receipts view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrozenReceiptsListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    FrozenReceiptsListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        // The configuration flag is checked first, so a visible tab takes precedence over the main
        // window's view.
        if(this.owner.panelConfig.frozenReceipts.tabVisible) {
            this.owner.tabs.setSelectedComponent(this.owner.frozenReceiptsTab);
        } else if(ApplicationContext.getMainWindow().hasFrozenReceiptsView()) {
            this.owner.dialogs.showInfo(NonFoodMessages.getInstance().getString("TInfoFrozenReceiptsActionListener.Zamrozone_paragony"), NonFoodMessages.getInstance().getString("TInfoFrozenReceiptsActionListener.Aby_wyswietlic_zamrozone_paragony"));
        } else {
            this.owner.dialogs.showInfo(NonFoodMessages.getInstance().getString("TInfoFrozenReceiptsActionListener.Brak_zakladki_zamrozen"), NonFoodMessages.getInstance().getString("TInfoFrozenReceiptsActionListener.Istnieja_zamrozenia_Aby_je_wyswietlic"));
        }
        
    }
}
