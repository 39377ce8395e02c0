/*
 * Holds one price plan read from a database record: its validity dates, promotion flag,
 * identifier, name and product entries, each with up to four prices and four old prices. The
 * ItemRow methods expose the entries by row and by 1-based price column, turning a missing price
 * into -1. Plans order by start date.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PricePlan implements ItemRow, Comparable {

    private CalendarDate fromDate, toDate;
    private boolean isPromotion;
    private Value2 harmonyId;
    private String name;
    /**
     * ProductEntry objects in the order of the record's Products table; every row index in the
     * accessors indexes this list.
     */
    private ArrayList items;
    /**
     * The list that built this plan.
     */
    final PricePlanList owner;


    @Override
    public Value2 getStation() {
        return harmonyId;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public FieldAccessor getDocument(int index) {
        return ((ProductEntry) items.get(index)).toRecord();
    }

    @Override
    public INumber getValue(int row, int column) {
        // Column n reads prices[n-1], so column 1 is the first price and column 4 the last; a null
        // slot gives -1, the same rule getTotal applies to the old prices.
        if (((ProductEntry) items.get(row)).prices[column - 1] == null) {
            return TNumbersFactory.ONE.negate();
        }
        return TNumbersFactory.createNumber(((ProductEntry) items.get(row)).prices[column - 1]);
    }

    @Override
    public CalendarDate getStartDate() {
        return fromDate;
    }

    @Override
    public CalendarDate getEndDate() {
        return toDate;
    }

    @Override
    public boolean isSelected() {
        return isPromotion;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public String getTextAt(int row) {
        return ((ProductEntry) items.get(row)).name;
    }

    /**
     * Reads the plan fields, then each Products row. A missing field raises DataException, which
     * PricePlanList's constructor prints and skips and its refresh turns into ShiftException.
     */
    PricePlan(PricePlanList owner, FieldAccessor rec) throws DataException, DetailedException {
        this.owner = owner;
        name = "";
        items = new ArrayList();
        fromDate = DateFactory.fromCompact(rec.getDate("DateFrom"));
        toDate = DateFactory.fromCompact(rec.getDate("DateTo"));
        isPromotion = rec.getBoolean("IsPromotion");
        harmonyId = rec.getValue("HarmId");
        name = rec.getString("Name");
        ValueList3 products = rec.getTable("Products");
        for (int i = 0; i < products.size(); i++) {
            FieldAccessor product = (FieldAccessor) products.getItem(i);
            ProductEntry plan = new ProductEntry(this);
            plan.productId = product.getValue("ProductId");
            plan.name = product.getString("ProductName");
            plan.barcode = product.getString("Barcode");
            plan.pkwiu = product.getString("PKWIU");
            plan.vatRate = product.getBigDecimal("VatRate");
            plan.abbrevName = product.getString("ProductAbbrevName");
            // Price1 to Price4 and OldPrice1 to OldPrice4 are optional; an absent field leaves its
            // slot untouched. If the slot is null, getValue or getTotal report -1 for that column.
            for (int j = 1; j <= 4; j++) {
                if (product.hasField("Price" + j)) {
                    plan.prices[j - 1] = product.getBigDecimal("Price" + j);
                }
                if (product.hasField("OldPrice" + j)) {
                    plan.netPrices[j - 1] = product.getBigDecimal("OldPrice" + j);
                }
            }
            items.add(plan);
        }
    }

    @Override
    public ValueList3 getTransaction() throws DataException2 {
        StructValue res = new StructValue(DataType4.STRUCT);
        try {
            // Records are added in row order; a DataException from any entry stops the build and
            // becomes DataException2.
            for (Iterator it = items.iterator(); it.hasNext();) {
                res.add(((ProductEntry) it.next()).toRecord());
            }
        } catch (DataException e) {
            throw new DataException2(e.getMessage(), e);
        }
        return res;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(Object object) {
        // Any other object compares as equal; Collections.sort in PricePlanList uses this order.
        if (object instanceof PricePlan) {
            return getStartDate().compareDates(((PricePlan) object).getStartDate());
        }
        return 0;
    }

    @Override
    public INumber getTotal(int row, int column) {
        // Columns are 1-based (1 to 4); a missing old price is reported as -1.
        if (((ProductEntry) items.get(row)).netPrices[column - 1] == null) {
            return TNumbersFactory.ONE.negate();
        }
        return TNumbersFactory.createNumber(((ProductEntry) items.get(row)).netPrices[column - 1]);
    }
}
