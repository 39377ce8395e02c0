/*
 * Presents the line items of a receipt as a four-column Swing table for choosing which labels to
 * print and how many. The constructor copies each line item into a LabelRow once, and the rows
 * array then holds all editable state. The table shows name, document quantity, label count and a
 * print flag, and only the count and flag cells can be edited. The owner's defaultCount caps label
 * counts, with 0 meaning no cap. The bulk helpers change rows directly and never notify the table,
 * so the caller has to refresh the view afterwards.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DeliveryLabelTableModel extends AbstractTableModel {

    /**
     * One entry per line item, in the same index order as the receipt; getRowCount reads the
     * owner's label source instead, so both are expected to have the same length.
     */
    LabelRow[] rows = null;
    /**
     * Supplies labelSource, the defaultCount cap (0 means unlimited) and the context used to show
     * messages.
     */
    final LabelPrintPanel owner;

    @Override
    public int getRowCount() {
        return owner.labelSource.getLineItems().getCount();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: return rows[rowIndex].name;
            // Column 1 is rendered as text, which is why getColumnClass declares it String rather
            // than a number.
            case 1: return rows[rowIndex].quantity.toStringFormattedNoTrailingZeros(4);
            case 2: return rows[rowIndex].count;
            case 3: return rows[rowIndex].print;
        }
        // Any column outside 0..3 shows as an empty string.
        return("");
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            
            case 0: return ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Nazwa");
            case 1: return ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Ilosc_na_dokumencie");
            case 2: return ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Ilosc");
            case 3: return ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Drukowac");
                
        }
        return("");
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only column 2 (label count) and column 3 (print flag) accept edits.
        if (columnIndex != 2 && columnIndex != 3) return(false);
        return(true);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: return String.class;
            case 1: return String.class;
            // Integer and Boolean let JTable pick its default number editor and checkbox renderer
            // for these columns.
            case 2: return Integer.class;
            case 3: return Boolean.class;
        }
        return(super.getColumnClass(columnIndex));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 2: 
                int n = (Integer) aValue;
                // With defaultCount 50, entering 60 shows the message and leaves the count
                // unchanged, while 50 is accepted; with defaultCount 0 any value passes.
                if (owner.defaultCount != 0 && n > owner.defaultCount) {
                    owner.context.showInfo(ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Podano_zbyt_duza_ilosc_do_wydruku"), 
                            ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Podano_zbyt_duza_ilosc_do_wydruku_Maksymalna_dlugosc_do_wydruku") + owner.defaultCount + ".");
                    return;
                }
                rows[rowIndex].count = (Integer) aValue;
                break;
            case 3:
                rows[rowIndex].print = (Boolean) aValue;                
                break;
            // Other columns fall through to AbstractTableModel, whose setValueAt does nothing.
            default: super.setValueAt(aValue, rowIndex, columnIndex);

        }
        
    }

    /**
     * Ustawienie wszystkim checkboxom takiej samej wartości 
     * @param b - wartość ustawiana.
     */
    public void setAllPrint(boolean b) {
        for (LabelRow r: rows) r.print = b;
    }
    
    
    /**
     * Przepisanie ilości z dokumentu, ograniczonych do maksymalnej liczby etykiet
     */
    public void fitQuantitiesToLimit() {
        boolean exceeded = false;
        
        for (LabelRow r: rows) {
            // A row whose count already equals its document quantity, or equals a non-zero cap, is
            // left untouched. Example with cap 10: quantity 25 and count 1 gives count 10 and a
            // warning, while quantity 4 and count 1 gives count 4.
            if (r.count != r.quantity.asInt() && (owner.defaultCount == 0 || r.count != owner.defaultCount)) {
                if (owner.defaultCount != 0 && r.quantity.asInt() > owner.defaultCount) {
                    exceeded = true;
                    r.count = owner.defaultCount;
                }
                else r.count = r.quantity.asInt();                
            }
        }            

        // Reported once after the loop, however many rows were capped.
        if (exceeded) {
            owner.context.showInfo(ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Nie_wszsytkie_ilosci_zostaly_przepisane_z_dokumentu"), 
                    ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Nie_wszsytkie_ilosci_zostaly_przepisane_z_dokumentu2") + ElementMessages.getInstance().getString("TVEPrintLabelFromDelivery.Ilosc_w_pozycji_dokumentu_przekracza_maksymalna_ilosc_etykiet") + owner.defaultCount + ".");
        }                        
    }
    
    /**
     * Ustawienie wszystkim ilościom wartości 1
     */
    public void resetQuantities() {
        for (LabelRow r: rows) r.count = 1;                
    }
    
    /**
     * Rozpoznawanie wierszy które powinny być zaznaczone domyślnie
     */
    public void updatePrintFlags() {
        for (LabelRow r: rows) {
            // The print flag follows nonZero, which the constructor sets from the item's
            // conversion.
            if (r.nonZero) {
                r.print = true;
            }
            else {
                r.print = false;
            }
        }
    }

    /**
     * Konstruktor modelu tabeli odpowiedzialnej za wczytanie listy towarów na potrzeby drukowania etykiet
     * 
     * @param owner
     * @param items
     * @throws DataException 
     */
    DeliveryLabelTableModel(LabelPrintPanel owner, ReceiptState items) throws DataException {
        super();
        this.owner = owner;
        // Sized from the receipt, with one row for each line item.
        rows = new LabelRow[items.getLineItems().getCount()];
        for (int i = 0; i < rows.length; i++) {
            DocumentItem di = items.getLineItems().getItem(i);
            LabelRow r = new LabelRow(this);
            r.product = di.getEditor().getItemInfo().getProductId();
            r.name = di.getEditor().getItemInfo().getName();
            // Only items whose unit step equals one take their quantity as the label count;
            // other units get a single label.
            if (di.getEditor().getItemInfo().getUnitInfo().getStep().compareTo(TNumbersFactory.ONE) == 0) 
                r.count = di.getPrice().asInt();                                
            else {
                // pomijanie jm innych niż sztuki
                r.count = 1;
            }
            
            // Every row starts out selected for printing; updatePrintFlags can later clear the
            // rows whose conversion is zero.
            r.print = true;
            
            // nonZero is taken from getConversion, not from the quantity copied below.
            if (di.getConversion().isZero()) {
                r.nonZero = false;
            }
            else {
                r.nonZero = true;
            }
            // The same getPrice value that gave the label count above becomes the document
            // quantity shown in column 1 and used by fitQuantitiesToLimit.
            r.quantity = di.getPrice();
            rows[i] = r;
        }
    }

}
