/*
 * Shows a warning whenever the UseHZC combo is set to any item other than index 1. When
 * ImportHzcItemListener forces UseHZC to index 1, no warning appears.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UseHzcItemListener implements ItemListener {
    final HzcParamsTableModel model;

    UseHzcItemListener(HzcParamsTableModel model) {
        this.model = model;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Acting only on SELECTED events avoids running a second time for the DESELECTED event of
        // the same change.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;

        ParamComboBox useComboBox = null;
        for (ParamComboBox paramComboBox : model.combos) {
            if (paramComboBox.getKey().equalsIgnoreCase("UseHZC")) {
                useComboBox = paramComboBox;
                break;
            }
        }

        if (useComboBox == null)
            return;

        boolean warning = (useComboBox.getSelectedIndex() == 1) ? false : true;

        if (warning)
            model.owner.app.showWarning(
                    MessagesBundle2.getInstance().getString("TDatabaseTabs.Uwaga"),
                    MessagesBundle2.getInstance().getString("TVEHZCParams.Uwaga_w_typowym_dzialaniu_promocje_uruchamiane_i_wykonywane")
            );
    }
}
