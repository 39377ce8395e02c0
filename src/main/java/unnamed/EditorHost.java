package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the gastronomy invoice items dialog over the dialog's model; GastroColumnsBinder puts
 * the button of the editing column into it.
 */
class EditorHost extends JTable {

    final GastroInvoiceItemsView owner;

    EditorHost(GastroInvoiceItemsView owner, TableModel model) {
        super(model);
        this.owner = owner;
    }
}
