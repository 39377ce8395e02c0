/*
 * Wraps one document item so that calls go to a delegate item, except where this view changes the
 * rules. Activation is always forced on. A positive quantity or price clears the other field.
 * Several setters and both tax calculations are dropped or answered with fixed values.
 * TypedMessageException from weight and tax setters is turned into DocumentException. The owner
 * builder is kept in a field, but all item state lives in the delegate.
 * WrappedItemAccessorView.getItem makes one of these around each item it returns.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class WrappedDocumentItemView implements DocumentItem {
    final ReceiptDocumentBuilder owner;
    /**
     * Every forwarded call goes to this item. It is set once in the constructor and not replaced
     * anywhere in this class. If it is null, each forwarded call throws NullPointerException.
     */
    private DocumentItem delegate;

    WrappedDocumentItemView(ReceiptDocumentBuilder owner, DocumentItem delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Passing false still reactivates the delegate, so an item cannot be deactivated through this
     * view.
     */
    @Override
    public void setActive(boolean active) throws DocumentException {
        // the wrapped item is always activated, whatever is requested
        delegate.setActive(true);
    }

    @Override
    public void reset() {
        // Reset is forwarded as is, since this view keeps no item state of its own to clear.
        delegate.reset();
    }

    @Override
    public INumber getGrossPrice() {
        return delegate.getGrossPrice();
    }

    @Override
    public INumber getNetPrice() {
        return delegate.getNetPrice();
    }

    @Override
    public INumber getQuantity() {
        return delegate.getQuantity();
    }

    @Override
    public StringEditor getPriceList() {
        return delegate.getPriceList();
    }

    @Override
    public DocumentHandler2 getEditor() throws DocumentException {
        return delegate.getEditor();
    }

    @Override
    public INumber getWeight() {
        return delegate.getWeight();
    }

    @Override
    public INumber getCost() {
        return delegate.getCost();
    }

    @Override
    public INumber getPrice() {
        return delegate.getPrice();
    }

    @Override
    public INumber getDiscount() {
        return delegate.getDiscount();
    }

    @Override
    public INumber getTotal() {
        return delegate.getTotal();
    }

    @Override
    public INumber getTax() {
        return delegate.getTax();
    }

    @Override
    public int getStatus() {
        return delegate.getStatus();
    }

    @Override
    public Value2 getProductId() {
        return delegate.getProductId();
    }

    @Override
    public boolean isEditable() {
        return delegate.isEditable();
    }

    @Override
    public int getLineNumber() {
        return delegate.getLineNumber();
    }

    @Override
    public int getIndex() {
        return delegate.getIndex();
    }

    @Override
    public int getUnitCount() {
        return delegate.getUnitCount();
    }

    @Override
    public void setLineNumber(int num) throws DocumentException {
        delegate.setLineNumber(num);
    }

    /**
     * Keeps quantity and price from both being positive: a positive quantity zeroes the price. For
     * example, setQuantity(3) on an item priced 5 leaves quantity 3 and price 0. A zero or
     * negative quantity leaves the price as it is. The quantity goes to the delegate first, so if
     * that call throws, the price is not touched. A null quantity is passed on and then throws
     * NullPointerException at isPositive.
     */
    @Override
    public void setQuantity(INumber quantity) throws DocumentException {
        delegate.setQuantity(quantity);
        if (quantity.isPositive()) {
            delegate.setPrice(TNumbersFactory.ZERO);
        }
    }

    @Override
    public void setVolume(INumber value) throws DocumentException {
        delegate.setVolume(value);
    }

    /**
     * A TypedMessageException from the delegate is printed, then rethrown as a DocumentException
     * with the same message and the original as cause. Callers therefore see one checked type
     * here, and other exceptions pass through unchanged.
     */
    @Override
    public void setWeight(INumber weight) throws DocumentException {
        try {
            delegate.setWeight(weight);
        } catch (TypedMessageException ex) {
            ex.printStackTrace();
            throw new DocumentException(ex.getMessage(), ex);
        }
    }

    @Override
    public void setCost(INumber value) throws DocumentException {
        delegate.setCost(value);
    }

    @Override
    public void setMargin(INumber factor) throws DocumentException {
        delegate.setMargin(factor);
    }

    /**
     * Mirrors setQuantity: a positive price zeroes the quantity. So setQuantity(3) followed by
     * setPrice(5) leaves price 5 and quantity 0, and the last positive value set wins. A zero
     * price leaves the quantity alone.
     */
    @Override
    public void setPrice(INumber value) throws DocumentException {
        delegate.setPrice(value);
        if (value.isPositive()) {
            delegate.setQuantity(TNumbersFactory.ZERO);
        }
    }

    @Override
    public void setTotal(INumber value) throws DocumentException {
        delegate.setTotal(value);
    }

    /**
     * Same wrapping as setWeight.
     */
    @Override
    public void setTax(INumber value) throws DocumentException {
        try {
            delegate.setTax(value);
        } catch (TypedMessageException ex) {
            ex.printStackTrace();
            throw new DocumentException(ex.getMessage(), ex);
        }
    }

    @Override
    public void setValue(INumber value) throws DocumentException {
        delegate.setValue(value);
    }

    /**
     * Always throws before touching the delegate, so no deposit can be set through this view;
     * setPaid below behaves the same way.
     */
    @Override
    public void setDeposit(INumber deposit) throws DocumentException {
        throw new DocumentException("Metoda setRemainingQuantity nie obsługiwana");
    }

    @Override
    public void setPaid(INumber paid) throws DocumentException {
        throw new DocumentException("Metoda setRemainingQuantity nie obsługiwana");
    }

    @Override
    public Integer getVatRateId() {
        return delegate.getVatRateId();
    }

    @Override
    public void setVatRateId(Integer vatRateId) throws DocumentException {
        delegate.setVatRateId(vatRateId);
    }

    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public void setDescription(String value) {
        delegate.setDescription(value);
    }

    @Override
    public void setCode(String value) {
        delegate.setCode(value);
    }

    @Override
    public void setDate(CalendarDate value) {
        delegate.setDate(value);
    }

    @Override
    public void setSerial(VatRate5 value) throws DocumentException {
        delegate.setSerial(value);
    }

    @Override
    public VatRate5 getSerial() throws DocumentException {
        return delegate.getSerial();
    }

    /**
     * The parent is stored on the delegate exactly as given, whether or not it is itself a
     * wrapper.
     */
    @Override
    public void setParent(DocumentItem parent) {
        delegate.setParent(parent);
    }

    @Override
    public DocumentItem getParent() throws DocumentException {
        return delegate.getParent();
    }

    @Override
    public int getSortOrder() {
        return delegate.getSortOrder();
    }

    @Override
    public void setSortOrder(int value) {
        delegate.setSortOrder(value);
    }

    @Override
    public INumber getValue() {
        return delegate.getValue();
    }

    @Override
    public void setGrossPrice(INumber value) throws DocumentException {
        delegate.setGrossPrice(value);
    }

    @Override
    public void setDiscount(INumber discount) throws DocumentException {
        delegate.setDiscount(discount);
    }

    /**
     * Unlike setWeight and setTax, a TypedMessageException here is not wrapped, so callers must
     * handle both exception types.
     */
    @Override
    public void setNetPrice(INumber value) throws DocumentException, TypedMessageException {
        delegate.setNetPrice(value);
    }

    @Override
    public void setUnitId(Integer priceId) throws DocumentException {
        delegate.setUnitId(priceId);
    }

    @Override
    public void setTaxes(Lot2[] taxes) {
        delegate.setTaxes(taxes);
    }

    @Override
    public void setSourceId(Value2 sourceId) {
        delegate.setSourceId(sourceId);
    }

    /**
     * Answers null without asking the delegate, so callers must handle a null tax array. Taxes
     * stored with setTaxes can still be read back through getTaxes. calculateTax further down also
     * answers null.
     */
    @Override
    public Lot2[] calculateTaxes(Value2 productId, Value2 sourceId, INumber price) {
        return null;
    }


    /**
     * Accepted and discarded: neither the returned flag nor the remaining amount reaches the
     * delegate.
     */
    @Override
    public void setReturned(boolean value) {
    }

    @Override
    public void setRemaining(INumber value) {
    }

    @Override
    public Lot2[] getTaxes() {
        return delegate.getTaxes();
    }

    /**
     * Validation is left to the delegate alone. None of this view's own rules, such as forced
     * activation or price and quantity clearing, are checked here.
     */
    @Override
    public void validate() throws ShiftException, ReceiptEditingException, RequestException, DataException {
        delegate.validate();
    }

    @Override
    public Lot2[] applyDiscounts(Lot2[] lots, INumber grossTotal) throws ShiftException {
        return delegate.applyDiscounts(lots, grossTotal);
    }

    @Override
    public void setCostingMethod(CostingMethod costingMethod) {
        delegate.setCostingMethod(costingMethod);
    }

    @Override
    public CostingMethod getCostingMethod() {
        return delegate.getCostingMethod();
    }

    /**
     * The batch id is discarded, and getBatchId answers null whatever was set.
     */
    @Override
    public void setBatchId(Integer batchId) {
    }

    @Override
    public Integer getBatchId() {
        return null;
    }

    /**
     * This setter and the next four (available, ordered and reserved stock, tax-included flag)
     * drop their values. Stock set with setStock further down still reaches the delegate.
     */
    @Override
    public void setFixed(boolean fixed) {

    }

    @Override
    public void setAvailable(INumber stockAvailable) {

    }

    @Override
    public void setOrdered(INumber stockOrdered) {

    }

    @Override
    public void setReserved(INumber reserved) {

    }

    @Override
    public void setTaxIncluded(boolean taxIncluded) {

    }

    /**
     * Lots are forwarded, while setBarcode and setLotNumber below drop their values.
     */
    @Override
    public void setLots(Value2[] lots) {
        delegate.setLots(lots);
    }

    @Override
    public Value2[] getLots() {
        return delegate.getLots();
    }

    @Override
    public void setBarcode(String barcode) {
    }

    @Override
    public void setLotNumber(String lotNumber) {

    }

    @Override
    public int getLotCount() {
        return delegate.getLotCount();
    }

    @Override
    public void setMinimum(INumber value) throws DocumentException {
        delegate.setMinimum(value);
    }

    @Override
    public void setMaximum(INumber value) throws DocumentException {
        delegate.setMaximum(value);
    }

    /**
     * Answers false for every item, without asking the delegate.
     */
    @Override
    public boolean isService() {
        return false;
    }

    @Override
    public int getPackSize() {
        return delegate.getPackSize();
    }

    @Override
    public void setPackSize(int packSize) {
        delegate.setPackSize(packSize);
    }

    @Override
    public INumber getConversion() {
        return delegate.getConversion();
    }

    @Override
    public String getComment() {
        return delegate.getComment();
    }

    @Override
    public LotSettings getUnitOfMeasure() {
        return delegate.getUnitOfMeasure();
    }

    @Override
    public void setUnitOfMeasure(LotSettings value) {
        delegate.setUnitOfMeasure(value);
    }

    @Override
    public void setUnit(String value) {
        delegate.setUnit(value);
    }

    @Override
    public Lot2 calculateTax(Value2 productId, INumber price) {
        return null;
    }

    @Override
    public NumericRule getStockLocation() {
        return delegate.getStockLocation();
    }

    @Override
    public ItemInfo getItemInfo() {
        return delegate.getItemInfo();
    }

    @Override
    public void setLocation(String location) {
        delegate.setLocation(location);
    }

    @Override
    public String getLocationName() {
        return delegate.getLocationName();
    }

    @Override
    public boolean isLocked() {
        return delegate.isLocked();
    }

    @Override
    public void setLocked(boolean locked) {
        delegate.setLocked(locked);
    }

    @Override
    public void setCategory(String value) {
        delegate.setCategory(value);
    }

    @Override
    public void setStock(INumber value) throws DocumentException {
        delegate.setStock(value);
    }

    @Override
    public INumber getStock() {
        return delegate.getStock();
    }

    @Override
    public void setBalance(INumber value) throws DocumentException {
        delegate.setBalance(value);
    }

    @Override
    public INumber getBalance() {
        return delegate.getBalance();
    }

    @Override
    public void setClosed(boolean value) {
        delegate.setClosed(value);
    }

    @Override
    public void setProductId(Value2 recid) {
        delegate.setProductId(recid);
    }

    @Override
    public boolean isChosen() {
        return delegate.isChosen();
    }

    @Override
    public String getCode() {
        return delegate.getCode();
    }

    @Override
    public Integer getPriceLevel() {
        return delegate.getPriceLevel();
    }

    @Override
    public void setPriceLevel(Integer priceLevel) {
        delegate.setPriceLevel(priceLevel);
    }

    @Override
    public VatRateAmounts getPurchasePrices() {
        return delegate.getPurchasePrices();
    }

    @Override
    public void setSourceReference(String reference) {
        delegate.setSourceReference(reference);
    }

    @Override
    public void setLotId(Value2 lotId) {
        delegate.setLotId(lotId);
    }

    /**
     * Unlike setQuantity, the base quantity is forwarded without clearing the price.
     */
    @Override
    public void setBaseQuantity(INumber quantity) {
        delegate.setBaseQuantity(quantity);
    }

}
