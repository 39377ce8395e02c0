/*
 * Accepts a ReceiptItemFilter and can be told to refresh.
 */
package unnamed;

public interface FilterHolder {
    public void setFilter(ReceiptItemFilter filter);
    public void refresh();
}
