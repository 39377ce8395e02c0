package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Poszczególne elementy dokumentu.
 *
 */
public interface DocumentItem {

    /**
     * One line of a document. The setters throw DocumentException when the change is rejected.
     */
    public void setActive(boolean isActive) throws DocumentException;

    public void reset();

    public DocumentHandler2 getEditor() throws DocumentException;

    public ItemInfo getItemInfo();

    public boolean isLocked();

    public void setLocked(boolean locked);

    public boolean isEditable();

    public int getStatus();

    public Value2 getProductId();

    public void setProductId(Value2 productId);

    public INumber getQuantity();

    /**
     * Quantity, price, discount, tax and value setters may trigger recalculation, so the order of
     * calls can change the results.
     */
    public void setQuantity(INumber quantity) throws DocumentException;

    public void setReturned(boolean status);

    public INumber getPrice();

    public void setPrice(INumber netPrice) throws DocumentException;

    public void setDiscount(INumber discount) throws DocumentException;

    public INumber getDiscount();

    public void setNetPrice(INumber netPrice) throws DocumentException, TypedMessageException;

    public INumber getNetPrice();

    public INumber getGrossPrice();

    /**
     * Base net and gross unit prices of the line: the purchase prices that getWeight and getCost
     * give.
     */
    public default INumber getBaseNetPrice() {
        return getWeight();
    }

    public default INumber getBaseGrossPrice() {
        return getCost();
    }

    public INumber getTax();

    public void setTax(INumber d) throws TypedMessageException, DocumentException;

    public void setGrossPrice(INumber amount) throws DocumentException;

    public INumber getValue();

    public INumber getTotal();

    public void setTotal(INumber value) throws DocumentException;

    public void setValue(INumber value) throws DocumentException;

    public void setCost(INumber quantity) throws DocumentException;

    public void setMargin(INumber margin) throws DocumentException;

    public INumber getCost();

    public void setWeight(INumber weight) throws TypedMessageException, DocumentException;

    public void setUnitId(Integer unitId) throws DocumentException;

    public INumber getWeight();

    public void setVolume(INumber volume) throws DocumentException;

    public int getUnitCount();

    public boolean isService();

    public void setLineNumber(int lineNumber) throws DocumentException;

    public int getLineNumber();

    /**
     * Position of the line in the document's item list; -1 until setActive adds a new line.
     */
    public int getIndex();

    public void validate() throws ShiftException, ReceiptEditingException, RequestException, DataException;

    /**
     * Applies the given discounts to the quantity and returns the resulting lots.
     */
    public Lot2[] applyDiscounts(Lot2[] discounts, INumber quantity) throws ShiftException;

    public StringEditor getPriceList();

    public void setDeposit(INumber deposit) throws DocumentException;

    public Integer getVatRateId();

    public void setVatRateId(Integer vatRateId) throws DocumentException;

    public void setPaid(INumber paidValue) throws DocumentException;

    public void setRemaining(INumber remaining) throws DocumentException;

    public void setDescription(String label);

    public String getDescription();

    public void setCode(String code);

    public void setUnit(String name);

    public void setDate(CalendarDate date);

    public String getComment();

    public void setSerial(VatRate5 serial) throws DocumentException;

    public VatRate5 getSerial() throws DocumentException;

    public void setParent(DocumentItem data);

    public DocumentItem getParent() throws DocumentException;

    public int getSortOrder();

    public void setSortOrder(int sortOrder);

    public void setTaxes(Lot2[] taxes);

    public void setSourceId(Value2 sourceId);

    /**
     * Computes tax lots for a product from a source; calculateTax returns a single lot.
     */
    public Lot2[] calculateTaxes(Value2 productId, Value2 sourceId, INumber quantity) throws ShiftException;

    public Lot2 calculateTax(Value2 productId, INumber quantity) throws ShiftException;

    public Lot2[] getTaxes();

    public void setCostingMethod(CostingMethod costingMethod);

    public CostingMethod getCostingMethod();

    /**
     * Batch and fixed-flag setters may refuse once the line is locked.
     */
    public void setBatchId(Integer idNumber) throws DocumentException;

    public void setFixed(boolean fixed) throws DocumentException;

    public Integer getBatchId();

    /**
     * Available, reserved and ordered quantities are set separately from the line quantity.
     */
    public void setAvailable(INumber totalQuantity) throws DocumentException;

    public void setReserved(INumber totalQuantity) throws DocumentException;

    public void setOrdered(INumber totalQuantity) throws DocumentException;

    public void setTaxIncluded(boolean isTaxIncluded);

    public void setLots(Value2[] value2s);

    public Value2[] getLots();

    public void setBarcode(String barcode);

    public void setLotNumber(String lotNumber);

    public int getLotCount();

    public void setMinimum(INumber quantity) throws DocumentException;

    public void setMaximum(INumber quantity) throws DocumentException;

    public int getPackSize();

    public void setPackSize(int packSize);

    public INumber getConversion();

    public LotSettings getUnitOfMeasure();

    public void setUnitOfMeasure(LotSettings lotSettings);

    public NumericRule getStockLocation();

    /**
     * Stock location (warehouse) the line is issued from; getStockLocation gives the line's
     * discount rule. No document line holds a location yet, so NONE.
     */
    public default StockLocation getIssueLocation() {
        return StockLocation.NONE;
    }

    public void setLocation(String locationName);

    public String getLocationName();

    public void setCategory(String categoryName);

    public INumber getStock();

    public void setStock(INumber d) throws DocumentException;

    public INumber getBalance();

    public void setBalance(INumber d) throws DocumentException;

    public void setClosed(boolean isClosed);

    /**
     * Whether a product has been chosen for the line.
     */
    public boolean isChosen();

    public String getCode();

    public Integer getPriceLevel();

    public void setPriceLevel(Integer priceLevel);

    /**
     * Purchase prices of the line: net, gross and the tax between them, at the line's VAT rate.
     */
    public VatRateAmounts getPurchasePrices();

    /**
     * Reference to the source line, in the form "<external number>;<external position>".
     */
    public void setSourceReference(String reference);

    /**
     * The line's own lot id, as stored with the line.
     */
    public void setLotId(Value2 lotId);

    /**
     * Base quantity of the line; it takes effect on the next recalculation.
     */
    public void setBaseQuantity(INumber quantity);

    /**
     * Callers read and set the line's quantities under these names as well: the incoming quantity
     * is getPrice, the outgoing (transfer) quantity getQuantity, set through setMaximum.
     */
    public default void setTransferQuantity(INumber quantity) throws DocumentException {
        setMaximum(quantity);
    }

    public default INumber getInQuantity() {
        return getPrice();
    }

    public default INumber getOutQuantity() {
        return getQuantity();
    }

    /**
     * Whether the line keeps how its purchase is entered (getEntryMode: 1 by value, other codes by
     * price); no document line keeps one yet, so the document form falls back to its own setting.
     */
    public default boolean hasEntryMode() {
        return false;
    }

    public default int getEntryMode() {
        return 0;
    }
}
