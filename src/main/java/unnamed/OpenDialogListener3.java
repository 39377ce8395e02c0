/*
 * On action, calls the owning ColumnsEditorPanel3's moveSelectedRow with false and a new
 * TableAccessor built on this listener, which holds both the owner and the item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener3 implements ActionListener {

    final ColumnsEditorPanel2 item;
    final ColumnsEditorPanel3 owner;

    OpenDialogListener3(ColumnsEditorPanel3 aOwner, ColumnsEditorPanel2 anItem) {
        owner = aOwner;
        item = anItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.moveSelectedRow(new TableAccessor(this), false);
    }
}
