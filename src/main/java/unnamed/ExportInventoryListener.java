/*
 * Export button handler that asks the main window to check the stocktaking-export privilege,
 * passing a localized message for the check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ExportInventoryListener implements ActionListener {

    final InventoryPanel owner;

    ExportInventoryListener(InventoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String errorMsg = NonFoodMessages.getInstance().getString("TVECollector.Eksport_danych_z_inwentaryzacji");

        if (!ApplicationContext.getMainWindow().checkPrivilege(
                PrivilegeController.stocktakingExportData, errorMsg)) {

            return;
        }

        // Reached only when the check passes; a refused privilege ends the action without
        // exporting anything.
        owner.exportAll();
    }
}
