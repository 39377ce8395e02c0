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
 * Table cell editor for numeric cells. The field always shows at most two decimals with trailing
 * zeros dropped, so a value of 12.50 opens as "12.5".
 */
public class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {
    // Komponent wprowadzania wartości
    private INumber value = TNumbersFactory.ZERO;
    private JTextField textField = new JTextField(value.toStringFormattedNoTrailingZeros(2));
    final AbstractDocumentForm owner;

    public NumberCellEditor( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    // Metoda zwracająca wprowadzoną wartość
    @Override
    public Object getCellEditorValue() {
        // Unparseable text shows an error dialog and then rethrows. The cell therefore never
        // receives a partial or null number from this editor.
        try {
            return TNumbersFactory.createNumber( textField.getText() );
        } catch( Exception e ) {
            owner.session.showError( "Błąd", "Błędny format", null );
            // The original exception is not attached, so callers see only a bare
            // NumberFormatException.
            throw new NumberFormatException();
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
            // Returning null gives no editor component for the last row, which is reserved for
            // inserting new rows.
            return null;
        }
        // przypisz wartość komórki do komponentu wprowadzania wartości
        if( value != null ) {
            // The cast assumes every non-null value in these cells is an INumber. Any other type
            // throws ClassCastException here.
            textField.setText( ((INumber)value).toStringFormattedNoTrailingZeros( 2 ) );
        } else {
            textField.setText( TNumbersFactory.ZERO.toStringFormattedNoTrailingZeros( 2 ) );
        }
        // zaznacz całość zawartości komponentu wprowadzania wartości
        textField.setSelectionStart( 0 );
        // Selecting the whole text means the first keystroke replaces the old value instead of
        // appending to it.
        textField.setSelectionEnd( textField.getText().length() );
        if( isSelected ) {
            textField.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        }
        // This runs after the text and selection are set, so the owner sees the field in its final
        // state.
        owner.showPopup( textField, owner.tableView, true );
        // zwrot komponentu wprowadzania wartości - przez niego stworzony
        return textField;
    }

}
