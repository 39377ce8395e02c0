/*
 * Fixes receipt info to retail pricing and to a never-cancelled, never-saved state, leaving all
 * other receipt data to subclasses.
 */
package unnamed;

public abstract class AbstractRetailPriceSource implements ReceiptInfo {

    @Override
    public pl.com.galnolix.pos72db.PriceType getPriceType() {
        return pl.com.galnolix.pos72db.PriceType.RetailPrice;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isSaved() {
        return false;
    }

}
