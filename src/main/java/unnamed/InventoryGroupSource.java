package unnamed;

import java.util.LinkedHashMap;

/**
 * The product groups of the inventory analysis as a pick list: group ids (as text) shown by
 * their names, with the groups of the panel's group filter preselected.
 */
class InventoryGroupSource extends AbstractLabeledItem {

    final InventoryAnalysisPanel panel;
    private LinkedHashMap groups = new LinkedHashMap();

    InventoryGroupSource(InventoryAnalysisPanel panel, ReceiptPrinter groupList) throws CodeGroupException, DataException {
        super();
        this.panel = panel;
        // An empty group filter means every group, as refreshReport reads it.
        data = new FilterSet(panel.groupFilter.isEmpty() ? ItemSelection.ALL : ItemSelection.ALMOST_NONE);
        for (int i = 0; i < groupList.getLineCount(); i++) {
            String key = groupList.getValue(i).toString();
            groups.put(key, groupList.getLine(i));
            if (panel.groupFilter.containsKey(Integer.valueOf(UdrIdFactoryProvider.create().toInt(groupList.getValue(i)))))
                data.addName(key);
        }
    }

    @Override
    public String[] getNames() {
        return (String[]) groups.keySet().toArray(new String[groups.keySet().size()]);
    }

    @Override
    public String transform(String name) {
        return (String) groups.get(name);
    }
}
