/*
 * Supplies the receipt's system number. If the receipt cannot report one, the session's line count
 * is assigned instead.
 */
package unnamed;

class SequenceNumberProvider implements Numbered {

    final ReceiptEditor2 editor;

    SequenceNumberProvider(ReceiptEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public int getIndex() {
        int nr;
        // If reading the number throws, the line count from the session's discounts object is
        // written to the receipt and returned.
        try {
            return this.editor.receipt.getSystemNumber();
        } catch (ReceiptException2 ex) {
        }

        try {
            ReceiptEditor4 dd = ReceiptRefundFactory.getSession().getDiscounts();
            nr = dd.getLineCount();
            this.editor.receipt.setSystemNumber(nr);
            return nr;
        } catch (ShiftException ex) {
        }
        // If both steps throw, 0 is returned and nothing is written to the receipt.
        return 0;
    }
}
