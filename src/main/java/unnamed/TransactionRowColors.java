/*
 * Colours history table cells by row index, ignoring selection and focus: backgrounds alternate
 * white for even rows and light grey for odd ones, and text is red for rows whose transaction type
 * is 1, black otherwise.
 */
package unnamed;

import java.awt.Color;

class TransactionRowColors implements RowColorProvider5 {
    
    private Color alternateRowColor;
    private Color highlightColor;
    final TransactionHistoryPanel owner;
    
    TransactionRowColors(TransactionHistoryPanel owner) {
        
        this.owner = owner;
        
        alternateRowColor = null;
        highlightColor = null;
        
        alternateRowColor = new Color(240, 240, 240);
        highlightColor = new Color(240, 0, 0);
    }

    @Override
    public Color backgroundColor(int row, boolean isSelected, boolean hasFocus) {
        return row % 2 == 0 ? Color.white : alternateRowColor;
    }

    @Override
    public Color foregroundColor(int row, boolean isSelected, boolean hasFocus) {
        return ((TransactionRow2) owner.transactions.get(row)).getType() == 1 ? highlightColor : Color.black;
    }
}
