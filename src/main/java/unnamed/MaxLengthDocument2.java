/*
 * Document for the order dialog's number field. It drops null insertions and, once the panel is
 * prefilled, refuses any insertion that would go past maxLength characters.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class MaxLengthDocument2 extends PlainDocument {
    private int maxLength;
    final OrderEntryPanel panel;

    MaxLengthDocument2(OrderEntryPanel orderEntryPanel, int n) {
        super();
        this.panel = orderEntryPanel;
        this.maxLength = n;
    }

    @Override
    public void insertString(final int n, final String s, final AttributeSet set) throws BadLocationException {
        if (s == null) {
            return;
        }
        // Whole strings are dropped, not cut. With maxLength 3 and "12" present, inserting "34"
        // gives 4 > 3, so nothing is added. Before prefilling there is no limit.
        if (!this.panel.prefilled) {
            super.insertString(n, s, set);
        }
        else if (this.getLength() + s.length() <= this.maxLength) {
            super.insertString(n, s, set);
        }
    }
}
