/*
 * Holds one preset product, and optionally a second, each with a quantity and price, for a single
 * sale. It sells them by scanning each product onto a new receipt line of the transaction.
 * sellItem needs setItem to have been called first; the secondary item is optional. A refund
 * completes the sale at once and reports count 0. Otherwise the callback runs, and if the sale is
 * then finished, listeners receive the sale's system number and total. Any failure, including the
 * validation messages, reaches the caller unchanged.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public class SaleItemLine extends AbstractPlaceholder implements SaleItemSource {
    private ArrayList listeners = new ArrayList();
    private INumber total = null;
    /**
     * Stays -1 until a sale reports; it is 0 after a refund, otherwise the sale's system number.
     */
    private int count = -1;
    private Logger2 context = null;
    private SaleTransaction sale = null;
    private String productId = null;
    /**
     * Package-visible so SaleItemStateView can read the primary and secondary values during the
     * scan.
     */
    INumber quantity = null;
    INumber price = null;
    private String secondaryProductId = null;
    INumber secondaryQuantity = null;
    INumber secondaryPrice = null;
    private boolean refund = false;

    @Override
    public void sellItem(SaleCallback callback) {
        try {
            // Only the primary item is validated. Secondary quantity and price may be null, and
            // the view then reports null for them.
            if (this.productId == null) {
                throw new Exception("Towar musi być przypisany do paragonu");
            } else if (this.quantity == null) {
                throw new Exception("Ilość musi być ustalona");
            } else if (this.price == null) {
                throw new Exception("Cena musi być ustalona");
            } else {
                ReceiptRepository repository = this.sale.getLines();
                SaleLine line = repository.newLine(false);
                // Slot 0 makes the handler's view report the primary quantity and price.
                line.getProvider().scan(this.productId, new SaleItemHandler(this, 0), AddMode.NO, false);
                line.commit();
                if (this.secondaryProductId != null) {
                    SaleLine secondaryLine = repository.newLine(false);
                    // Slot 1 makes the view report the secondary quantity and price.
                    secondaryLine.getProvider().scan(this.secondaryProductId, new SaleItemHandler(this, 1), AddMode.NO, false);
                    secondaryLine.commit();
                }

                if (this.refund) {
                    this.sale.complete();
                    this.count = 0;
                    this.total = this.sale.getTotal();
                    this.notifyListeners();
                } else {
                    callback.onItemSold(this.sale);
                    // If the sale is still unfinished when the callback returns, listeners are not
                    // notified.
                    if (this.sale.isFinished()) {
                        this.count = this.sale.getSystemNumber();
                        this.total = this.sale.getTotal();
                        this.notifyListeners();
                    }
                }

            }
        } catch (Throwable thrown) {
            // Callers such as StartSaleAction receive the original exception and its message.
            throw rethrow(thrown);
        }
    }

    @Override
    public void addListener(QuantityListener listener) {
        // Duplicates are ignored, so each listener is notified once per change.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    @Override
    public void removeListener(QuantityListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyListeners() {
        // Listeners are notified in registration order.
        for (int i = 0; i < this.listeners.size(); ++i) {
            ((QuantityListener) this.listeners.get(i)).onTotalChanged(this.count, this.total);
        }

    }

    public void setItem(String productId, INumber quantity, INumber price) {
        this.productId = productId;
        this.quantity = quantity;
        this.price = price;
    }

    public void setSecondaryItem(String productId, INumber quantity, INumber price) {
        this.secondaryProductId = productId;
        this.secondaryQuantity = quantity;
        this.secondaryPrice = price;
    }

    public SaleItemLine(SaleTransaction sale, boolean refund, Logger2 context) {
        this.context = context;
        this.sale = sale;
        this.refund = refund;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
