/*
 * Receives the label count entered in the dialog opened by PrintLabelsListener and prints that
 * many labels for the receipt line at the row captured when the dialog was opened. A count of zero
 * prints nothing and shows no message.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LabelCountCallback implements NumberAcceptCallback {
    final int maxLabels;
    final int row;
    final PrintLabelsListener parent;
    
    LabelCountCallback(PrintLabelsListener listener, int maxLabels, int row) {
        this.parent = listener;
        this.maxLabels = maxLabels;
        this.row = row;
    }
    
    @Override
    public void onNumberAccept(INumber count, String text) {
        
        try {
            if(count.isZero()) {
                return;
            }
            
            // A maxLabels of 0 means no limit. With a limit of 10, a count of 12 is refused with a
            // message naming 10, while 10 itself passes.
            if(this.maxLabels != 0 && count.asInt() > this.maxLabels) {
                this.parent.owner.dialogs.showMessage(NonFoodMessages.getInstance().getString("TVEReceipt.Podano_zbyt_duza_ilosc_etykiet_do_wydruku"), NonFoodMessages.getInstance().getString("TVEReceipt.Podano_zbyt_duza_ilosc_etykiet_do_wydruku_maksymalna_dozwolona_ilosc_etykiet_do_wydruku_to") + this.maxLabels + ".");
                return;
            }
            
            // Product, quantity and total are read from the stored row, not the current selection.
            // A ReceiptEditingException from reading or printing is shown as a message.
            this.parent.owner.receipt.printLabels(this.parent.owner.receipt.getLines().getProductAt(this.row), this.parent.owner.receipt.getLines().getQuantityAt(this.row), this.parent.owner.receipt.getLines().getTotalAt(this.row), count.asInt(), false);
        } catch (ReceiptEditingException e) {
            this.parent.owner.dialogs.showMessage("", e.getMessage());
        }
        
    }
}
