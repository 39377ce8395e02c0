/*
 * Caches, per product, the price or percent discount that the view from ReceiptDocumentService
 * returns for the current key and period, and serves these through StockChecker. setProductKey and
 * setPeriod store their value and call reloadEntries, which rebuilds the map. The getters then
 * read the map, and applyDiscounts writes the cached values onto the editor's line items. Entries
 * are keyed by the product key's toString, so every lookup converts the Value2 the same way.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PriceDiscountCache implements StockChecker {
    private ReceiptDocumentService source;
    private Value2 key;
    private CalendarDate period;
    /**
     * Maps productKey.toString() to its DiscountEntry. The map is a raw type, so each read casts.
     */
    private HashMap entries;

    final DeliveryDocumentEditor context;


    PriceDiscountCache(DeliveryDocumentEditor context, ReceiptDocumentService source) {
        this.context = context;
        this.source = source;
        this.entries = new HashMap();
        // The period has a value from the start, so the key alone decides when the first reload
        // can run.
        this.period = DateFactory.now();
    }


    @Override
    public boolean containsProduct(Value2 productKey) {
        return this.entries.containsKey(productKey.toString());
    }


    @Override
    public boolean isDiscounted(Value2 productKey) {
        if(this.containsProduct(productKey))
            return ((DiscountEntry)this.entries.get(productKey.toString())).discounted;
        else
            return false;
    }


    /**
     * Returns minus one, a negative value, when the product is not cached.
     */
    @Override
    public INumber getPercentDiscount(Value2 productKey) {
        if(this.containsProduct(productKey))
            return ((DiscountEntry)this.entries.get(productKey.toString())).percentDiscount;
        else
            return TNumbersFactory.ONE.negate();
    }


    /**
     * Like getPercentDiscount, returns minus one for a product that is not cached.
     */
    @Override
    public INumber getPrice(Value2 productKey) {
        if(this.containsProduct(productKey))
            return ((DiscountEntry)this.entries.get(productKey.toString())).price;
        else
            return TNumbersFactory.ONE.negate();
    }


    /**
     * Reads the entry without a containsProduct check, so the key must be cached. Strict mode
     * compares against the discounted price rounded to two places: a discount of 0.25 and a price
     * of 10.00 give d = 0.75 and 7.50. A discounted entry stores price zero, so strict mode then
     * compares against zero.
     */
    @Override
    public int comparePrice(Value2 productKey, INumber price, boolean strict) {

        if(strict) {
            INumber d = TNumbersFactory.ONE.add( ((DiscountEntry)this.entries.get(productKey.toString())).percentDiscount.negate() );
            return price.compareTo( ((DiscountEntry)this.entries.get(productKey.toString())).price.multiply(d).round(2) );
        } else
            return price.compareTo( ((DiscountEntry)this.entries.get(productKey.toString())).price );
    }


    /**
     * Walks every line and returns true if any line was changed. Each changed line is also set
     * active.
     */
    public boolean applyDiscounts(boolean deactivate) throws TypedMessageException, DataException, DocumentException {

        boolean dirty = false;

        int i = 0;
        while(i < this.context.getLineItems().getCount()) {
            Value2 productKey = this.context.getLineItems().getProduct(i).getProductId();

            if(this.containsProduct(productKey)) {

                if(this.isDiscounted(productKey)) {
                    // Target for a discounted product is the minimum stock times one minus the
                    // discount, rounded to two places: 20 and 0.10 give 18.00. It is compared with
                    // the weight rounded the same way.
                    INumber discount = this.context.getLineItems()
                            .getProduct(i).getMinStock()
                            .multiply( TNumbersFactory.ONE.add( this.getPercentDiscount(productKey).negate() ) ).round(2);

                    if(this.context.getLineItems().getWeight(i).round(2).compareTo(discount) != 0) {
                        dirty = true;
                        DocumentItem item = this.context.getLineItems().getItem(i);
                        item.setWeight(discount);
                        item.setActive(true);
                    }

                } else {

                    // Here the cached price is compared with the unrounded weight.
                    if(this.getPrice(productKey).compareTo(this.context.getLineItems().getWeight(i)) != 0) {
                        dirty = true;
                        DocumentItem item = this.context.getLineItems().getItem(i);
                        item.setWeight(this.getPrice(productKey));
                        item.setActive(true);
                    }
                }

            } else if(deactivate) {
                // A line whose product is not cached is locked only when deactivate is set, and
                // this counts as a change.
                this.context.getLineItems().setLocked(i, true);
                dirty = true;
            }

            ++i;
        }

        return dirty;
    }


    /**
     * Does nothing until both key and period are set. Each record contributes the rows of its
     * Products table. For a product seen in several records, the higher Priority wins. On equal
     * priority the first row read stays, because the comparison is strict: 2 then 5 keeps 5, and 5
     * then 5 keeps the first.
     */
    public void reloadEntries() throws DataException {

        if(this.key != null && this.period != null) {
            // The map is cleared before the query, so a failure leaves it empty or partly filled.
            this.entries.clear();

            try {
                RefreshableView cursor = this.source.openView(this.key, this.period);
                while(cursor.next()) {
                    FieldAccessor record = cursor.getModel();
                    ValueList3 list = record.getTable("Products");

                    int i = 0;
                    while(i < list.size()) {
                        FieldAccessor r = (FieldAccessor)list.getItem(i);

                        if(this.entries.containsKey(r.getValue("ProductId").toString())) {
                            if( ((DiscountEntry)this.entries.get(r.getValue("ProductId").toString())).priority < record.getInteger("Priority").intValue()) {
                                DiscountEntry e = new DiscountEntry(this);
                                e.priority = record.getInteger("Priority").intValue();
                                e.price = TNumbersFactory.createNumber(r.getBigDecimal("Price"));
                                e.productKey = r.getValue("ProductId");
                                e.discounted = false;
                                e.percentDiscount = TNumbersFactory.createNumber(r.getBigDecimal("PercentDiscount"));
                                // A positive percent discount zeroes the price and marks the entry
                                // discounted, so getPrice returns zero for it.
                                if(e.percentDiscount.isPositive()) {
                                    e.price = TNumbersFactory.ZERO;
                                    e.discounted = true;
                                }
                                this.entries.put(r.getValue("ProductId").toString(), e);
                            }

                        } else {
                            // The first row for a product is stored whatever its priority.
                            DiscountEntry e = new DiscountEntry(this);
                            e.priority = record.getInteger("Priority").intValue();
                            e.price = TNumbersFactory.createNumber(r.getBigDecimal("Price"));
                            e.productKey = r.getValue("ProductId");
                            e.discounted = false;
                            e.percentDiscount = TNumbersFactory.createNumber(r.getBigDecimal("PercentDiscount"));
                            if(e.percentDiscount.isPositive()) {
                                e.price = TNumbersFactory.ZERO;
                                e.discounted = true;
                            }
                            this.entries.put(r.getValue("ProductId").toString(), e);
                        }

                        ++i;
                    }
                }

                cursor.close();

            } catch (Exception ex) {
                // Any failure, including one from the view, is rethrown as a DataException that
                // keeps the cause.
                throw new DataException(ex.getLocalizedMessage(), ex);
            }
        }
    }


    @Override
    public void setProductKey(Value2 key) throws DataException {
        // Changing the key reloads the entries at once.
        this.key = key;
        this.reloadEntries();
    }


    public void setPeriod(CalendarDate date) throws DataException {

        try {
            // Rebuilds the date from the year, month and day of the given date. On failure the
            // period and map stay unchanged.
            this.period = DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth(), 0, 1);
        } catch (DateException ex) {
            ex.printStackTrace();
            throw new DataException(ex.getMessage(), ex);
        }

        this.reloadEntries();
    }


    @Override
    public SerialInfo[] getSerials() throws DataException {

        // Builds one ProductInfo per cached product, in the map's iteration order, which HashMap
        // does not fix. The name and first barcode come from the product catalog; a product with
        // no barcode gets an empty string. Any lookup failure ends the whole call with a
        // DataException.
        ArrayList list = new ArrayList();

        Iterator it = this.entries.keySet().iterator();
        while(it.hasNext()) {
            String key = (String)it.next();

            Value2 productKey = ((DiscountEntry)this.entries.get(key)).productKey;
            try {
                FieldAccessor productRecord = this.context.productCatalog.requireRecord(productKey);

                String name = productRecord.getString("Name");
                String barCode = "";
                ValueList3 barcodeList = productRecord.getTable("BarCodeTab");
                if(barcodeList.size() > 0)
                    barCode = ((FieldAccessor)barcodeList.getItem(0)).getString("Code");

                list.add(new ProductInfo(this, barCode, productKey, name));

            } catch (ProductLookupException ex) {
                ex.printStackTrace();
                throw new DataException(ex.getMessage(), ex);
            } catch (ConfigurationException ex) {
                ex.printStackTrace();
                throw new DataException(ex.getMessage(), ex);
            } catch (ShiftException | DataException ex) {
                ex.printStackTrace();
                throw new DataException(ex.getMessage(), ex);
            }
        }

        return (SerialInfo[])list.toArray(new SerialInfo[list.size()]);
    }
}
