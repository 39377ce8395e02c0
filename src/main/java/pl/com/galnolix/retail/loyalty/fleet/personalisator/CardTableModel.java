/*
 * Holds the fleet card records behind CardListPanel's table and serves five read-only String
 * columns from them. setCards replaces the whole list and notifies the table. getCard and
 * removeCard take model indices, not view indices.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import unnamed.ReceiptData;
import unnamed.CardException2;

class CardTableModel extends DefaultTableModel {

    /**
     * Row values come from this list, not from the superclass's row data; getValueAt and
     * getRowCount both read it.
     */
    private ArrayList cards = new ArrayList();

    public CardTableModel() {
        super.addColumn("Id");
        super.addColumn("Klient");
        super.addColumn("Flota");
        super.addColumn("Nr rejestracyjny");
        super.addColumn("Posiadacz karty");
    }

    public void setCards(ReceiptData[] cards) throws CardException2 {
        this.cards.clear();
        // A null array fails at cards.length after the list has already been cleared.
        this.cards.ensureCapacity(cards.length);
        for (ReceiptData card : cards) {
            this.cards.add(card);
        }
        // Makes the JTable read the row count and cells again; without it the view keeps showing
        // old rows.
        this.fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Maps column positions 0 to 4 to record getters in the header order set in the
        // constructor; any other index shows "?".
        switch (columnIndex) {
            case 0:
                return ((ReceiptData) cards.get(rowIndex)).getCashBoxId();
            case 1:
                return ((ReceiptData) cards.get(rowIndex)).getAccessToken();
            case 2:
                return ((ReceiptData) cards.get(rowIndex)).getQueueId();
            case 3:
                return ((ReceiptData) cards.get(rowIndex)).getPosId();
            case 4:
                return ((ReceiptData) cards.get(rowIndex)).getReceiptId();
            default:
                return "?";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getRowCount() {
        // cards is still null while the superclass constructor runs, before the field initialiser;
        // in that window the row count is 0.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    ReceiptData getCard(int rowIndex) {
        return (ReceiptData) cards.get(rowIndex);
    }

    void removeCard(int rowIndex, String cardId) {
        // Checking the id makes a stale index harmless. For example, if a reload put id B at row
        // 2, a call with row 2 and id A changes nothing.
        if (((ReceiptData) cards.get(rowIndex)).getCashBoxId().equals(cardId)) {
            cards.remove(rowIndex);
            fireTableDataChanged();
        }
    }

}
