/*
 * Mutable receipt state on top of DocumentContextBase. It adds the sale kind, position index, done
 * flag, count, total, confirmed flag, invoice kind and response code, each stored by a plain
 * setter without checks.
 */
package unnamed;

class ReceiptStateImpl2 extends DocumentContextBase implements ReceiptState2 {

    /**
     * Stays null until setSale is called, so getSale can return null.
     */
    private DocumentKind sale;
    private boolean done = false;
    /**
     * Stays -1 until setIndex is called; count and total start at 0.
     */
    private int index = -1;
    private int count = 0;
    private int total = 0;
    private boolean confirmed = false;
    private int invoiceKind = 0;
    private int responseCode = 0;

    @Override
    public DocumentKind getSale() {
        return sale;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    public void setSale(DocumentKind sale) {
        this.sale = sale;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void setInvoiceKind(int invoiceKind) {
        this.invoiceKind = invoiceKind;
    }

    @Override
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
