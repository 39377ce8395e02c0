/*
 * Handles the cash drawer tab's refresh button by calling loadSettings with the panel's own config
 * store, so stored values replace any unsaved edits.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CashDrawerRefreshListener implements ActionListener {

    final LocalConfigDialog context;
    final CashDrawerConfigPanel owner;

    CashDrawerRefreshListener(CashDrawerConfigPanel owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.loadSettings(this.owner.config);
    }
}
