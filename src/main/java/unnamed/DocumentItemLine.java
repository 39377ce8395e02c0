package unnamed;

import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Places a single editor line over the totals' source. Lot selection is turned off in both
 * constructors.
 */
class DocumentItemLine extends DocumentItemEditor implements DocumentItem {
    DocumentItemLine(RemanentEditor document, RemanentTotals items, int position) {
        super((document), items.getSource(), position, null, false, LotSelectMode.NO);
    }

    DocumentItemLine(RemanentEditor document, RemanentTotals itemss, LineItem2 item) {
        super((document), itemss.getSource(), item, null, false, LotSelectMode.NO, NumberingMode.NONE);
    }

    void addItem(ItemInfo info, INumber batch) {
        INumber quantity = TNumbersFactory.ZERO;
        // Stock is added with a quantity equal to batch only when batch is positive. A zero or
        // negative batch adds 0, but the raw batch is still passed on.
        if (batch.isPositive())
            quantity = TNumbersFactory.createNumber(batch);

        item.add(info, info.getStock(), quantity, batch);
    }

    public void setPrice(INumber price) throws DocumentException {
        super.setPrice(price);
    }

    /** Minimum stock level of the line's product, kept on the document line. */
    void setMinStock(INumber minStock) {
        item.setMinStock(minStock);
    }

    /** Maximum stock level of the line's product, kept on the document line. */
    void setMaxStock(INumber maxStock) {
        item.setMaxStock(maxStock);
    }
}
