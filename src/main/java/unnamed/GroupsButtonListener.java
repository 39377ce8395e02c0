/*
 * A group list is read from a new database session and shown as a selectable table in a tab
 * dialog. After confirmation, the panel's group filter is rebuilt from the selection. The report
 * is then refreshed with the panel's other filter and subtotal settings unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;


class GroupsButtonListener implements ActionListener {

    final InventoryAnalysisPanel panel;

    /**
     * Lets the user pick the product groups of the report. On confirmation the group filter
     * (group id to group name) is replaced by the picked groups, or emptied when every group is
     * picked, and the report is rebuilt.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            DeviceStore deviceStore = DocumentListActions.openDbSession();
            deviceStore.getTable().getGroupFilter().release();
            ReceiptPrinter groupList = deviceStore.getTable().getGroupFilter().getAllocation().createPrinter();
            // The helper is stored on the panel before the selector is built from it, and the
            // selection is read back from this same instance after the dialog closes.
            panel.helper = new InventoryGroupSource(panel, groupList);
            SelectableTablePanel selector = panel.createItemEditor(panel.helper);
            panel.parentWindow.showTabDialog(selector, true);
            // Cancelling keeps the previous group filter and report.
            if (!selector.isConfirmed())
                return;
            FilterSet selection = panel.helper.getTable();
            HashMap filter = new HashMap();
            if (selection.getScope() != ItemSelection.ALL) {
                for (int i = 0; i < groupList.getLineCount(); i++) {
                    // Groups are matched to the picked names by the text of their value.
                    boolean listed = selection.getNames().contains(groupList.getValue(i).toString());
                    // ALMOST_ALL lists the excluded groups and ALMOST_NONE the included ones. With
                    // groups A, B and C and names {B}, the first keeps A and C and the second
                    // keeps only B.
                    if ((selection.getScope() == ItemSelection.ALMOST_ALL && !listed)
                            || (selection.getScope() == ItemSelection.ALMOST_NONE && listed))
                        filter.put(Integer.valueOf(UdrIdFactoryProvider.create().toInt(groupList.getValue(i))), groupList.getLine(i));
                }
            }
            panel.groupFilter = filter;
            panel.refreshReport(panel.groupFilter, panel.productFilter, panel.filterNonZero, panel.filterDifferent, panel.showSubtotals, panel.subtotalGroups, panel.groupSubtotals, panel.grandSummary);
        } catch (ProductSaveException productsaveexception) {
            // Each of these failures is only printed to standard error; the user sees no message.
            productsaveexception.printStackTrace();
        } catch (CodeGroupException codegroupexception) {
            codegroupexception.printStackTrace();
        } catch (AmbiguousCodeException exception) {
            exception.printStackTrace();
        } catch (DataException exception) {
            exception.printStackTrace();
        }
    }

    GroupsButtonListener(InventoryAnalysisPanel inventoryanalysispanel) {
        panel = inventoryanalysispanel;
    }
}
