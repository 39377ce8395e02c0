/*
 * On each press, builds a new tree view from the item's window, the action-buttons value and the
 * item's definition list itself. It shows the view as a tab dialog. save later reads those same
 * definition objects through the item's map.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenMapDialogListener implements ActionListener {
    final ActionButtons reportType;
    final MapButtonItem item;

    OpenMapDialogListener(MapButtonItem mapButtonItem, ActionButtons actionButtons) {
        this.item = mapButtonItem;
        this.reportType = actionButtons;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        KeyShortcutsPanel newTreeView = new ComponentFactory2().newTreeView(this.item.context, this.reportType, this.item.fieldList);
        this.item.context.showTabDialog(newTreeView, true);
    }
}
