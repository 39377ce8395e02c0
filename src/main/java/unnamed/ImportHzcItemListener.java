/*
 * Keeps the UseHZC and DistinguishProductPromotion rows in step with the ImportHZC combo. When
 * ImportHZC's item at index 1 is selected, those combos are disabled, which also makes their cells
 * read-only in the model, and they are forced to index 1. Any other selection enables them again.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ImportHzcItemListener implements ItemListener {
    final HzcParamsTableModel model;

    ImportHzcItemListener(HzcParamsTableModel model) {
        this.model = model;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo fires DESELECTED for the old item and SELECTED for the new one, so acting only
        // on SELECTED handles each change once.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;

        ParamComboBox importComboBox = null;
        for (ParamComboBox paramComboBox : model.combos) {
            if (paramComboBox.getKey().equalsIgnoreCase("ImportHZC")) {
                importComboBox = paramComboBox;
                break;
            }
        }

        if (importComboBox == null)
            return;

        boolean useHzcEnable = importComboBox.getSelectedIndex() != 1;

        for (ParamComboBox paramItem : model.combos) {
            if (paramItem.getKey().equalsIgnoreCase("UseHZC") || paramItem.getKey().equalsIgnoreCase("DistinguishProductPromotion")) {
                paramItem.setEnabled(useHzcEnable);
                if (!useHzcEnable)
                    paramItem.setSelectedIndex(1);
            }
        }

    }

}
