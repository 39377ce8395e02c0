/*
 * Keeps the correction view's lines as LinesTableRow objects in insertion order and serves them
 * through OrderDataModel, where a row index is the line's list position. addItem reads one row of
 * a receipt item accessor, builds the line through addLine and records whether the line was
 * printed. Getter names do not match the fields they return, so the argument order in addItem and
 * the getters must change together. After insertion only the remaining quantity is rewritten, by
 * setTargetOrderQuantity and setOrderQuantity.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Table model over LinesTableRow rows; every accessor casts the raw list entry, so only LinesTableRow
 * objects may be added.
 */
class LinesTableModel implements OrderDataModel {
    /**
     * getMainId reports the size of this raw list. Row indexes are not range-checked here, so an
     * index outside the list throws IndexOutOfBoundsException.
     */
    private ArrayList lines;

    final InternalDeliveryCorrectionView owner;

    @Override
    public int getMainId() {
        return lines.size();
    }

    @Override
    public ItemInfo getItemInfo(int row) {
        return ((LinesTableRow) lines.get(row)).product;
    }

    @Override
    public INumber getAverageOrders(int row) {
        return ((LinesTableRow) lines.get(row)).price;
    }

    @Override
    public INumber getPurchasePrice(int row) {
        return ((LinesTableRow) lines.get(row)).value;
    }

    @Override
    public INumber getPurchaseGrossPrice(int row) {
        // Returns the discount field, which no method here assigns, so it is zero for every row.
        return ((LinesTableRow) lines.get(row)).discount;
    }

    LinesTableModel(InternalDeliveryCorrectionView owner) {
        this.owner = owner;
        lines = new ArrayList();
    }

    /**
     * The opening amount starts equal to the remaining amount; the discount keeps the zero given
     * by LinesTableRow.
     */
    void addLine(Value2 unit, ItemInfo product, INumber price, INumber cost, INumber value, INumber stock, INumber secondaryAmount, INumber remaining, INumber additional, Value2[] lots, int index, Integer position, boolean flagged) {
        LinesTableRow line;
        line = new LinesTableRow(this);
        line.unit = unit;
        line.product = product;
        line.value = value;
        line.remaining = remaining;
        line.price = price;
        line.cost = cost;
        line.index = index;
        line.position = position;
        line.stock = stock;
        line.secondaryAmount = secondaryAmount;
        line.openingAmount = remaining;
        line.flagged = flagged;
        line.additional = additional;
        line.subLines = lots;
        lines.add(line);
    }

    @Override
    public void addItem(ReceiptItemAccessor items, int row, INumber additional, Value2[] lots, boolean printed)
        throws DocumentException, DataException {
        // The argument order maps the receipt onto addLine: lot reference to unit, quantity to
        // price, gross retail price to cost, net purchase price to value, net retail price to
        // stock, discount to secondaryAmount, total to remaining and opening amount, line number
        // to index, VAT rate id to position and locked to flagged.
        addLine(items.getLotRef(row), items.getProduct(row), items.getQuantity(row),
            items.getRetailPriceBrutto(row), items.getPurchasePriceNetto(row),
            items.getRetailPriceNetto(row),
            items.getDiscount(row),
            items.getTotal(row), additional, lots,
            items.getLineNumber(row),
            items.getVatRateId(row), items.isLocked(row));
        ((LinesTableRow) lines.get(lines.size() - 1)).printed = printed;

        // An unprinted line gets a zero opening amount, so getCorrection reports zero for it; for
        // example, a printed line with total 5 reports 5, while an unprinted one reports 0.
        if (!printed) {
            ((LinesTableRow) lines.get(lines.size() - 1)).openingAmount = TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getTargetOrderQuantity(int row) {
        return ((LinesTableRow) lines.get(row)).remaining;
    }

    @Override
    public void setTargetOrderQuantity(int row, INumber remaining) {
        ((LinesTableRow) lines.get(row)).remaining = remaining;
    }

    @Override
    public Value2 getReferenceCode(int row) {
        return ((LinesTableRow) lines.get(row)).unit;
    }

    @Override
    public int getContractorNumber(int row) {
        return ((LinesTableRow) lines.get(row)).index;
    }

    @Override
    public Integer getProductIndex(int row) {
        return ((LinesTableRow) lines.get(row)).position;
    }

    @Override
    public INumber getOrderedQuantity(int row) {
        return ((LinesTableRow) lines.get(row)).stock;
    }

    @Override
    public boolean isFixedPrice(int row) {
        return ((LinesTableRow) lines.get(row)).flagged;
    }

    @Override
    public INumber getCorrection(int row) {
        return ((LinesTableRow) lines.get(row)).openingAmount;
    }


    @Override
    public INumber getDiscount(int row) {
        return ((LinesTableRow) lines.get(row)).secondaryAmount;
    }

    @Override
    public INumber getSalePrice(int row) {
        return ((LinesTableRow) lines.get(row)).cost;
    }

    /**
     * No row is ever a correction.
     */
    @Override
    public boolean isCorrection(int row) {
        return false;
    }

    @Override
    public INumber getStockQuantity(int row) {
        return ((LinesTableRow) lines.get(row)).additional;
    }


    @Override
    public Value2[] getReferenceCodes(int row) {
        return ((LinesTableRow) lines.get(row)).subLines;
    }


    /**
     * Subtracts the given quantity from the remaining amount and floors the result at zero. For
     * example, remaining 5 minus 3 gives 2, and 5 minus 7 gives 0 instead of -2.
     */
    @Override
    public void setOrderQuantity(int row, INumber quantity) {
        ((LinesTableRow) lines.get(row)).remaining =
            ((LinesTableRow) lines.get(row)).remaining.subtract(quantity);

        if (((LinesTableRow) lines.get(row)).remaining.isNegative()) {
            ((LinesTableRow) lines.get(row)).remaining = TNumbersFactory.ZERO;
        }
    }

    @Override
    public boolean isModified(int row) {
        // Returns the printed flag set by addItem; rows created directly through addLine keep the
        // row default of true.
        return ((LinesTableRow) lines.get(row)).printed;
    }

    @Override
    public INumber getReserved(int i) {
        // No reservation is kept, so every row reports zero.
        return TNumbersFactory.ZERO;
    }
}
