/*
 * Passes the current selected indices of the config panel's three combos to updateSelection on
 * every action, read fresh at each event; a combo with no selection contributes -1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionAltListener implements ActionListener {

    final DatabaseTabs context;
    final ConfigTabPanel panel;

    ComboSelectionAltListener(ConfigTabPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.updateSelection(
                this.panel.comboOne.getSelectedIndex(),
                this.panel.comboTwo.getSelectedIndex(),
                this.panel.comboThree.getSelectedIndex());
    }
}
