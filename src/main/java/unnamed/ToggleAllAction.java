/*
 * Applies the tax-included mode chosen in the editor's combo to the document and to every line
 * item, marking each item active, then toggles the retail tax columns and refreshes the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class ToggleAllAction implements ActionListener {

    final ExternalDocumentEditor editor;

    ToggleAllAction(ExternalDocumentEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Index 0 means tax included; any other selection means tax excluded.
            boolean taxIncluded = this.editor.vatModeCombo.getSelectedIndex() == 0;
            this.editor.getDocument().setAllTaxIncluded(taxIncluded);
            for (int i = 0; i < this.editor.getDocument().getLineItems().getCount(); i++) {
                DocumentItem item = this.editor.getDocument().getLineItems().getItem(i);
                item.setTaxIncluded(taxIncluded);
                item.setActive(true);
            }
            this.editor.toggleRetailTaxColumns(taxIncluded);
            if (this.editor.getDocument().getLineItems().getCount() > 0) {
                this.editor.dataModel.refreshRows();
                // The event covers only the last row, as an INSERT for all columns (-1). It is
                // skipped for an empty list, where that row index would be -1.
                this.editor.dataModel.fireTableChanged(new TableModelEvent(this.editor.dataModel, this.editor.dataModel.getRowCount() - 1, this.editor.dataModel.getRowCount() - 1, -1, TableModelEvent.INSERT));
            }
            this.editor.refreshRows();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
