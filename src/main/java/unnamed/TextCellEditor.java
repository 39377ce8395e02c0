package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Text editor for all rows except the last. Its content is fully selected both when it opens and
 * whenever it regains focus.
 */
public class TextCellEditor extends AbstractCellEditor implements TableCellEditor {
    // Komponent wprowadzania wartości
    private String defaultText = "";
    private JTextField textField = new JTextField( defaultText );
    final AbstractDocumentForm owner;

    public TextCellEditor( AbstractDocumentForm owner ) {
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

        // zezwalamy na edytowanie komórki tylko jeżeli nie jest ostatnim wierszem
        if( row == owner.dataModel.getRowCount() - 1 ) {
            // jezeli jest -> przeskakujemy do wiersza naglowka wstawiania
            owner.tableView.getTable().setColumnSelectionInterval( column, column );
            return null;
        }
        // przypisz wartość komórki do komponentu wprowadzania wartości
        textField.setText( (String)value );
        // Each call adds another listener. The field is reused, so the listeners pile up, although
        // selecting all twice does no harm.
        textField.addFocusListener( new SelectAllOnFocusListener( this ) );
        // zaznacz całość zawartości komponentu wprowadzania wartości
        textField.selectAll();
        if( isSelected ) {
            textField.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        }
        // false is passed here, whereas the number editors pass true.
        owner.showPopup( textField, owner.tableView, false );

        // zwrot komponentu wprowadzania wartości - przez niego stworzony
        return textField;
    }

    /**
     * Both overrides only delegate and keep the default behaviour.
     */
    @Override
    public boolean shouldSelectCell( EventObject event ) {
        return super.shouldSelectCell( event );
    }

    @Override
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }
}
