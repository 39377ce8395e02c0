/*
 * Opens a product list dialog seeded from the inventory analysis panel's group filter, then
 * narrows the panel's product filter to whatever the dialog leaves in selectedOrders and rebuilds
 * the report. It builds a DeviceStore from the application's services, marks the filtered groups
 * as selected in its group list, and shows the product list with the shared selectedOrders list.
 * Afterwards it keys those items by their string form.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

class GenerateReportListener implements ActionListener {

    final ArrayList selectedOrders;
    final InventoryAnalysisPanel panel;

    @Override
    public void actionPerformed(ActionEvent e) {
        CurrencyCatalog currencyCatalog = PosServices.createSalesEngine();
        PosServices.createCashierSource();
        try {
            DeviceStore deviceStore = ComponentFactory4.createBuilder(PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()), PosServices.createItemProvider(), PosServices.createPosProvider(), MainApplication.getLogger(), currencyCatalog, PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()), PosServices.createReportBuilder(MainApplication.getDatabase().getScale()), PosServices.createCashierSource(), MainApplication.getDisplayManager());
            deviceStore.getTable().getGroupFilter().release();
            // Maps each line of the group list to its index; for example, lines X, Y and Z become
            // X to 0, Y to 1 and Z to 2.
            java.util.HashMap hashmap = new HashMap<>(deviceStore.getTable().getGroupFilter().getAllocation().createPrinter().getLineCount());
            for (int i = 0; i < deviceStore.getTable().getGroupFilter().getAllocation().createPrinter().getLineCount(); i++)
                hashmap.put(deviceStore.getTable().getGroupFilter().getAllocation().createPrinter().getLine(i), Integer.valueOf(i));

            // map the filtered groups to their positions in the group list
            int indices[] = new int[panel.groupFilter.size()];
            int j = 0;
            java.util.Iterator iterator = panel.groupFilter.keySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                int k = ((Integer) iterator.next()).intValue();
                // Every value in groupFilter must be one of those lines, because a missing one
                // gives null from the map and its unboxing throws a NullPointerException that the
                // catch below does not cover. Example: groupFilter {4 to Z, 9 to X} yields indices
                // [2, 0] in key-iteration order.
                indices[j++] = ((Integer) hashmap.get(panel.groupFilter.get(Integer.valueOf(k)))).intValue();
            } while (true);
            deviceStore.getTable().getGroupFilter().getAllocation().setSelectedIndices(indices);
            // The second-to-last argument is true exactly when no groups are filtered.
            TveProductListPanel tveproductlistpanel =
                    ApplicationContext.getInstance().createProductListPanel(
                            panel.parentWindow, deviceStore, false, ApplicationContext.getInstance().createItemList(),
                            MainApplication.getPrinterHost(), new UiStyleProvider(),
                            !MainApplication.getSessionManager().isReadOnlyListProduct(),
                            MainApplication.isGastronomyOrLicensed(), selectedOrders, panel.groupFilter.size() == 0, true);
            panel.parentWindow.showTabDialog(tveproductlistpanel, true);
            // selectedOrders is one list kept across clicks, and when it is empty after the dialog
            // the previous productFilter stays. Keys are each item's asString value, so items with
            // the same string keep only the last one.
            if (selectedOrders.size() > 0) {
                HashMap hashmap1 = new HashMap<>();
                for (int l = 0; l < selectedOrders.size(); l++)
                    hashmap1.put(((Value2) selectedOrders.get(l)).asString(), selectedOrders.get(l));

                panel.productFilter = hashmap1;
            }
            panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
        } catch (ProductSaveException | CodeGroupException | AmbiguousCodeException ex) {
            // Product save, code group and ambiguous code failures are printed and shown in an
            // error dialog with an empty title, and the report is not refreshed.
            ex.printStackTrace();
            panel.parentWindow.showError("", ex.getMessage(), ex);
        }
    }

    GenerateReportListener(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
        selectedOrders = new ArrayList();
    }
}
