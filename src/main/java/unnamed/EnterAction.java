/*
 * Swing action bound to the Enter key on the list table; it selects the current row through
 * selectRow.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterAction extends AbstractAction {
    final TveChooseListPanel owner;

    EnterAction(TveChooseListPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.selectRow();
    }
}
