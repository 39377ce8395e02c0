/*
 * On each press, creates a SaleButtonsEditor over the item's two-slot lists with the stored dialog
 * title. It shows the editor as a tab dialog on the item's window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListDialogListener implements ActionListener {
    final ListButtonItem item;
    final String title;

    OpenListDialogListener(ListButtonItem listButtonItem, String title) {
        this.item = listButtonItem;
        this.title = title;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        SaleButtonsEditor saleButtonsEditor = new SaleButtonsEditor(this.item.context, this.item.lists, this.title, false);
        this.item.context.showTabDialog(saleButtonsEditor, true);
    }
}
