/*
 * Wraps one price-plan record: dates, promotion flag, name, plan id and an optional HarmId are
 * read when it is built. Product rows are loaded lazily from the plan's PricePlanProduct list the
 * first time row data is asked for through getRowCount, getDocument, getValue or getTotal. Rows
 * are merged per product, and columns 1 to 4 map to price levels. Missing prices come back as -1,
 * and plans sort by start date.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PricePlan2 implements ItemRow, Comparable
{

    private CalendarDate dateFrom;
    private CalendarDate dateTo;
    private Value2 harmId;
    private boolean promotion;
    private Value2 planId;
    private String name;
    private ArrayList products;
    final PricePlanList owner;

    @Override
   public int getRowCount()
    {
        // An empty list triggers a load on each call, so a plan with no products queries the
        // database on every access.
        if (products.size() == 0) {
            loadProducts();
        }
        return products.size();
    }

    @Override
    public FieldAccessor getDocument(int row)
    {
        if (products.size() == 0) {
            loadProducts();
        }
        // row must lie in 0..size-1, otherwise ArrayList.get throws IndexOutOfBoundsException.
        PlanProduct entry = (PlanProduct) products.get(row);
        return entry.toRecord();
    }

    @Override
    public INumber getValue(int row, int col)
    {
        if (products.size() == 0) {
            loadProducts();
        }
        PlanProduct entry = (PlanProduct) products.get(row);
        // col is 1-based: col 1 reads prices[0], and col 0 or col 5 throws
        // ArrayIndexOutOfBoundsException. For example, col 3 with no Price3 field and no
        // PriceLevel 3 row returns -1.
        if (entry.prices[col - 1] == null) {
            return TNumbersFactory.ONE.negate();
        } else {
            return TNumbersFactory.createNumber(entry.prices[col - 1]);
        }
    }

    @Override
    public INumber getTotal(int row, int col)
    {
        if (products.size() == 0) {
            loadProducts();
        }
        PlanProduct entry = (PlanProduct) products.get(row);
        // The null check uses the net price, which is the returned value.
        if (entry.netPrices[col - 1] == null) {
            return TNumbersFactory.ONE.negate();
        } else {
            return TNumbersFactory.createNumber(entry.netPrices[col - 1]);
        }
    }

    @Override
    public CalendarDate getStartDate()
    {
        return dateFrom;
    }

    @Override
    public CalendarDate getEndDate()
    {
        return dateTo;
    }

    @Override
    public boolean isSelected()
    {
        return promotion;
    }

    @Override
    public String getText()
    {
        return name;
    }

    @Override
    public String getTextAt(int row)
    {
        // This does not load products, so one of the loading methods must have run first or every
        // row index is out of range.
        return ((PlanProduct) products.get(row)).name;
    }

    private void loadProducts() {
        // Clearing first keeps a reload from appending duplicates to the previous contents.
        products.clear();
        try {
            ValueList3 itemList = owner.dbController.readReceiptHeader(planId).getList("PricePlanProduct");
            // Keys are productId.toString(), so several rows for the same product merge into one
            // PlanProduct whose descriptive fields come from the first row seen.
            HashMap map = new HashMap();
            for (int i = 0; i < itemList.size(); i++) {
                FieldAccessor itemRecord = (FieldAccessor)itemList.getItem(i);
                Value2 productId = itemRecord.getValue("ProductId");
                PlanProduct planProduct;
                if (map.containsKey(productId.toString())) {
                    planProduct = (PlanProduct)map.get(productId.toString());
                } else {
                    planProduct = new PlanProduct(this);
                    planProduct.productId = productId;
                    planProduct.name = itemRecord.getString("ProductName");
                    planProduct.barcode = itemRecord.getString("Barcode");
                    planProduct.pkwiu = itemRecord.getString("PKWIU");
                    planProduct.vatRate = itemRecord.getBigDecimal("VatRate");
                    planProduct.abbrevName = itemRecord.getString("ProductAbbrevName");
                    // Each PriceN field present fills the gross and net slot of level N with the
                    // same value.
                    for (int j = 1; j <= 4; j++) {
                        if (itemRecord.hasField("Price" + j)) {
                            planProduct.prices[j - 1] = itemRecord.getBigDecimal("Price" + j);
                            planProduct.netPrices[j - 1] = itemRecord.getBigDecimal("Price" + j);
                        }
                    }
                    map.put(productId.toString(), planProduct);
                }
                // Any row with both PriceLevel and Price overrides only the gross slot. For
                // example, PriceLevel 2 with Price 5.00 sets prices[1] to 5.00, while netPrices[1]
                // keeps Price2. A level outside 1 to 4 throws ArrayIndexOutOfBoundsException,
                // which these catch blocks do not handle.
                if (itemRecord.hasField("PriceLevel") && itemRecord.hasField("Price")) {
                    int priceLevel = itemRecord.getInteger("PriceLevel");
                    BigDecimal price = itemRecord.getBigDecimal("Price");
                    planProduct.prices[priceLevel - 1] = price;
                }
            }
            // Products are added only after every row is read, in HashMap iteration order rather
            // than the order of the database rows.
            for (String key : (Set<String>)map.keySet()) {
                products.add((PlanProduct)map.get(key));
            }
        } catch (DetailedException detailedException) {
            // On a failure nothing has been added yet, so the list stays empty and the next access
            // tries the load again.
            detailedException.printStackTrace();
        } catch (DataException dataException) {
            dataException.printStackTrace();
        }
    }

    PricePlan2(PricePlanList owner, FieldAccessor planRecord) throws DataException
    {
        this.owner = owner;
        products = new ArrayList();
        dateFrom = DateFactory.fromDate(planRecord.getDate("DateFrom"));
        dateTo = DateFactory.fromDate(planRecord.getDate("DateTo"));
        promotion = planRecord.getBoolean("IsPromotion");
        name = planRecord.getString("Name");
        planId = planRecord.getValue("PlanId");
        // HarmId is optional; without it harmId stays null.
        if (planRecord.hasField("HarmId")) {
            harmId = planRecord.getValue("HarmId");
        }
    }

    @Override
    public ValueList3 getTransaction() throws DataException2
    {
        StructValue transaction = new StructValue(DataType4.STRUCT);
        try {
            // This does not trigger loading, so the transaction holds only products already loaded
            // by an earlier row access.
            for (Object item : products) {
                PlanProduct product = (PlanProduct) item;
                transaction.add(product.toRecord());
            }
        } catch (DataException e) {
            throw new DataException2(e.getMessage(), e);
        }
        return transaction;
    }

    @Override
    public int compareTo(Object other)
    {
        // Plans are ordered by start date; comparing with any other type reports them equal.
        if (other instanceof PricePlan2)
            return getStartDate().compareDates(((PricePlan2)other).getStartDate());
        else
            return 0;
    }

    @Override
    public Value2 getStation()
    {
        return null;
    }
}
