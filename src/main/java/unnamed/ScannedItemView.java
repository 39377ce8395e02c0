/*
 * Snapshot of one collector entry: the constructor fetches the entry once, and the getters read
 * the barcode, product data and quantity from it. Later changes to the buffer's order do not
 * change which entry it shows.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ScannedItemView implements TransactionSnapshot {

    private int index = -1;
    ScanEntry item = null;
    final VirtualDataCollector collector;

    public ScannedItemView(VirtualDataCollector collector, int index) throws BarcodeException {
        this.collector = collector;
        this.index = index;
        this.item = collector.items.getEntry(this.index);
    }

    @Override
    public String getName() {
        return this.item.getCode();
    }

    @Override
    public String getId() {
        // The product's code, whereas getName returns the scanned barcode.
        return this.item.getProduct().getCode();
    }

    @Override
    public INumber getAmount() {
        return TNumbersFactory.createNumber(item.getQuantity());
    }

    @Override
    public VatRate5 getRate() {
        return this.item.getProduct().getRate();
    }

    @Override
    public UnitName getMode() {
        return this.item.getProduct().getMode();
    }
}
