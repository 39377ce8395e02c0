package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Variant of the number editor that lets a cell become empty. Text that cannot be parsed yields
 * null instead of an error.
 */
public class NullableNumberCellEditor extends AbstractCellEditor implements TableCellEditor {
    // Komponent wprowadzania wartości
    private INumber value = TNumbersFactory.ZERO;
    private JTextField textField = new JTextField( value.toStringFormattedNoTrailingZeros( 2 ) );
    final AbstractDocumentForm owner;

    public NullableNumberCellEditor( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    // Metoda zwracająca wprowadzoną wartość
    @Override
    public Object getCellEditorValue() {
        try {
            return TNumbersFactory.createNumber( textField.getText() );
        } catch( NumberFormatException e ) {
            // Only NumberFormatException maps to null. Any other exception from createNumber still
            // propagates.
            return null;
        }
    }

    // Metoda prezentująca komponent wprowadzający dane na ekran
    @Override
    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column ) {
        // zezwalamy na edytowanie komórki tylko jeżeli nie jest ostatnim wierszem
        if( row == owner.dataModel.getRowCount() - 1 ) {
            // jezeli jest -> przeskakujemy do wiersza naglowka wstawiania
            owner.tableView.getTable().setColumnSelectionInterval( column, column );
            // The last row gets no editor, because it is the new-row insertion row.
            return null;
        }
        // przypisz wartość komórki do komponentu wprowadzania wartości
        textField.setText( (String)value );
        // zaznacz całość zawartości komponentu wprowadzania wartości
        textField.setSelectionStart( 0 );
        // Selecting everything lets typing overwrite the previous value.
        textField.setSelectionEnd( textField.getText().length() );
        if( isSelected ) {
            textField.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        }
        owner.showPopup( textField, owner.tableView, true );
        // zwrot komponentu wprowadzania wartości - przez niego stworzony
        return textField;
    }

}
