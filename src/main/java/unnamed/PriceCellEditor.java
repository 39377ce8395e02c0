package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Price cell editor. For document types 1001, 1003 and 1012, items whose bulk-pack quantity
 * (getGroupWeight) is positive get extra input rules through configureEditor; all other items get
 * the plain numeric editor.
 */
public class PriceCellEditor extends AbstractCellEditor implements TableCellEditor {
    // Komponent wprowadzania wartości
    private INumber value = TNumbersFactory.ZERO;
    private JTextField textField = new JTextField( value.toStringFormattedNoTrailingZeros( 2 ) );
    final AbstractDocumentForm owner;

    public PriceCellEditor( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    // Metoda zwracająca wprowadzoną wartość
    @Override
    public Object getCellEditorValue() {
        try {
            return TNumbersFactory.createNumber( textField.getText() );
        } catch( NumberFormatException e ) {
            // Unparseable text becomes null rather than raising an error.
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
            // No editor on the last row; only the column selection moves.
            return null;
        }
        // przypisz wartość komórki do komponentu wprowadzania wartości
        textField.setText( (String)value );

        // zaznacz całość zawartości komponentu wprowadzania wartości
        textField.setSelectionStart( 0 );
        textField.setSelectionEnd( textField.getText().length() );
        // Dodajemy filtracje modyfikujaca cene
        switch( owner.parentView.getDocumentType() ) {
            case 1001:
            case 1003:
            case 1012:
                // Any failure while reading the item falls back to the generic editor below
                // instead of cancelling the edit.
                try {
                    DocumentItem item = getItemAtRow( row );
                    if( item.getItemInfo().getGroupWeight().isPositive() ) {
                        // configureEditor sets the border and the owner options itself, so this
                        // path skips the setup below.
                        return configureEditor( value, isSelected, item, owner.parentView );
                    }
                } catch( Exception ex ) {
                    ex.printStackTrace();
                }
                if( isSelected ) {
                    textField.setBorder( BorderFactory.createCompoundBorder(
                            null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
                }
                // Outside trial mode the current item price is passed as the old value. If it
                // cannot be read, zero is passed instead.
                if( !MainApplication.isTrialMode() ) {
                    INumber oldValue = TNumbersFactory.ZERO;
                    try {
                        oldValue = getItemAtRow( row ).getPrice();
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                    owner.openNumberDialog( textField, owner.tableView, oldValue );
                } else {
                    owner.showPopup( textField, owner.tableView, true );
                }
                // zwrot komponentu wprowadzania wartości - przez niego stworzony
                return textField;
            // Same setup as the branch above, only without the positive-price-list rules.
            default:
                // dla pozostałych dokumentów - edytor bez filtracji negatywnej
                if( isSelected ) {
                    textField.setBorder( BorderFactory.createCompoundBorder(
                            null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
                }
                if( !MainApplication.isTrialMode() ) {
                    INumber oldValue = TNumbersFactory.ZERO;
                    try {
                        oldValue = getItemAtRow( row ).getPrice();
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                    owner.openNumberDialog( textField, owner.tableView, oldValue );
                } else {
                    owner.showPopup( textField, owner.tableView, true );
                }
                // zwrot komponentu wprowadzania wartości - przez niego stworzony
                return textField;
        }
    }

    /**
     * Maps a view row to a model row, then to a position in the item list. It throws
     * DataException when the item cannot be found.
     */
    public DocumentItem getItemAtRow( int row ) throws DataException {
        // Policz numer indeksu elementu w ObjectTable
        int rowIndex = owner.dataModel.getRowIndex( row );
        // Policz numer indeksu elementu w sprzedanych itemach
        int itemIndex = owner.parentView.getLineItems().getRowIndex( rowIndex );
        // Zwróc pozycje
        return owner.parentView.getLineItems().getItem( itemIndex );
    }

    /**
     * Builds the editor options from the document type. Exceptions are only logged, so the field
     * is returned with whatever setup was applied before the failure.
     */
    private JTextField configureEditor( Object value, boolean isSelected, DocumentItem item, ReceiptState receipt ) {
        try {
            int[] allowedDecimals = new int[0];
            boolean isDocumentLocked = receipt.isReadOnly();
            boolean allowNegativeValues = false;
            boolean allowZero = false;
            boolean allowAll = false;
            boolean allowTaxIncluded = receipt.isGrossPrices();

            // Without a positive bulk-pack quantity, every flag keeps its restrictive default and
            // allowedDecimals stays empty.
            if( item.getItemInfo().getGroupWeight().isPositive() ) {
                switch( receipt.getDocumentType() ) {
                    case 1001:
                        allowNegativeValues = true;
                        allowZero = owner.parentModel.isRuleEnabled();
                        allowedDecimals = new int[]{3, 0};
                        break;
                    case 1003:
                        allowNegativeValues = false;
                        allowZero = false;
                        allowedDecimals = new int[]{3, 0};
                        // Type 1003 overrides the document's tax-included setting and forbids both
                        // negative values and zero.
                        allowTaxIncluded = false;
                        break;
                    case 1012:
                        allowNegativeValues = true;
                        allowZero = owner.parentModel.isRuleEnabled();
                        allowedDecimals = new int[]{3, 0};
                        break;
                    default:
                        break;
                }
            }
            CellEditorOptions options = new CellEditorOptions(
                    isDocumentLocked, allowNegativeValues, allowZero, allowAll,
                    allowedDecimals, allowTaxIncluded, !MainApplication.isTrialMode() );
            owner.openQuantityDialog( item, options, this.textField, owner.tableView );
        } catch( Exception e ) {
            e.printStackTrace();
        }
        if( isSelected ) {
            textField.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        }
        return textField;
    }

}
