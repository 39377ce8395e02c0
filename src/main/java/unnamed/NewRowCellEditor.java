/*
 * Text editor for the table's last row, where new entries are typed; every other row gets no
 * editor component. Each edit starts from an empty field, shown through the owner's popup, and the
 * typed text is returned as a plain String. A single JTextField is reused for every edit.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class NewRowCellEditor extends AbstractCellEditor implements TableCellEditor {
    // Komponent wprowadzania wartości
    private String defaultText = "";
    /**
     * This field is shared by all edits, so its text is cleared each time an edit starts.
     */
    private JTextField textField = new JTextField( defaultText );
    final AbstractDocumentForm owner;

    public NewRowCellEditor( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    // Metoda zwracająca wprowadzoną wartość
    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }

    // Metoda prezentująca komponent wprowadzający dane na ekran
    @Override
    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column ) {

        // edytować można tylko ostatni wiersz, zawsze zaczynając od pustego pola
        if( row != owner.dataModel.getRowCount() - 1 ) {
            // Returning null gives no editor. With 6 rows, only row 5 can be edited.
            return null;
        }

        textField.setText( "" );

        if( isSelected ) {
            textField.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        }
        // The third argument is the inverse of allowEdit, so the popup gets true exactly when
        // allowEdit is false.
        owner.showPopup( textField, owner.tableView, !owner.allowEdit );
        // zwrot komponentu wprowadzania wartości - przez niego stworzony
        return textField;
    }

    @Override
    public boolean shouldSelectCell( EventObject event ) {
        return super.shouldSelectCell( event );
    }

    @Override
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }
}
