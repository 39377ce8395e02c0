/*
 * Supplies the items for the refund-interpretation selection dialog that NewRecordListener opens.
 * getLines copies every value of the refund receipt's selector source. isSelectable also acts as
 * the selection hook: it moves the selector to the chosen index and shows that value in the view's
 * interpretation field.
 */
package unnamed;

class RefundInterpretationCallbacks implements SelectableItems {
    
    RefundInterpretationCallbacks(ReceiptRefundView owner) {
        owner_= owner;
    }
    
    @Override
    public boolean matches( String s, int i ) {
        return true;
    }    
    
    @Override
    public String[] getLines() {
        // Without a refund receipt the list is a single empty line, so the dialog never gets an
        // empty array.
        String[] lines = {""};
        if (owner_.refundReceipt != null) {
            IndexedSelector is = owner_.refundReceipt.getSelector();
            // Sized from the source count; e.g. three source values fill lines[0] to lines[2].
            lines = new String[is.getSource().count()];
            for (int i=0;i<is.getSource().count();i++) {
                    lines[i] = is.getSource().getValue(i);
            }
        }
        return lines;
    }
    
    @Override
    public boolean isEnabled() {
        return false;
    }
    
    @Override
    public String getTitle() {
        return "";
    }
    
    @Override
    public String getDescription() {
        return NonFoodMessages.getInstance().getString("TVEReceiptRefund.Interpretacja_zwrotu");
    }
    @Override
    public Integer getCount() {
        // Returns 0 however many lines getLines produced.
        return new Integer(0);
    }
    
    @Override
    public boolean isSelectable( int i ) {
        // With a null refund receipt this only returns true; otherwise it updates the selector and
        // the field before accepting.
        if (owner_.refundReceipt != null) {
            owner_.refundReceipt.getSelector().setIndex(i);
            // The value is read back through getIndex rather than i, so the field shows whatever
            // index the selector actually kept.
            owner_.interpretationField.setText(owner_.refundReceipt.getSelector().getSource().getValue(owner_.refundReceipt.getSelector().getIndex()));
        }
        return true;
    }
    
    @Override
    public String getCode() {
        return "";
    }

    final ReceiptRefundView owner_;   
    
}
