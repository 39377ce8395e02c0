/*
 * Presents a refund editor's receipt through the SaleDocument interface, so loyalty code can read
 * it header by header and line by line. Per-line members fetch the item at an index from the
 * owner's item list and rewrap the editor's item exceptions as RuleException2, keeping message and
 * cause. Document-level members read the owner, its document or its receipt. Some failed header
 * lookups fall back to an empty string or null instead of throwing. Interface members with no
 * source here return fixed answers (false, zero, null or a new empty list) or ignore their
 * argument. The transaction id set through setUtn and the points summary listener are the only
 * values stored after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptLineInfo implements SaleDocument {
    /**
     * Source of every live value: the document for header fields, the receipt for owner and money
     * totals, and the item list for lines.
     */
    final ReceiptRefundEditor owner;
    private String note = "";
    private Integer index = null;
    private AmountTotals2 listener = null;
    /**
     * Null until setUtn stores a value; getTransactionId returns it.
     */
    private String transactionId = null;

    ReceiptLineInfo(ReceiptRefundEditor owner) {
        super();
        this.owner = owner;
    }

    /**
     * Invoice number of the owner's document; hasDocumentNumber tests this value for null.
     */
    @Override
    public String getDocumentNumber() {
        return this.owner.document.getInvoiceNumber();
    }

    public String getDocumentDate() {
        return this.owner.document.getDocumentDate();
    }

    public String getDocumentTime() {
        return this.owner.document.getDocumentTime();
    }

    /**
     * Name of the receipt's owner; getCashierName returns the same name.
     */
    @Override
    public String getClerkName() {
        return this.owner.receipt.getOwner().getName();
    }

    /**
     * Cashier number as decimal text. OperatorException2 yields an empty string, so a failed
     * lookup looks like a blank number.
     */
    @Override
    public String getCashierNumber() {
        try {
            return Integer.toString(this.owner.receipt.getOwner().getCashierNumber());
        } catch (OperatorException2 e) {
            return "";
        }
    }

    /**
     * The line count as text; for example, three items give "3".
     */
    public String getRowCount() {
        return Integer.toString(getLineCount());
    }

    /**
     * Quantity of the item at the index. Both editor exceptions become RuleException2, the pattern
     * most line accessors below repeat.
     */
    @Override
    public INumber getLineQuantity(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getQuantity();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Unit price of the item; getBasePrice and getLineUnitNet return the same value.
     */
    @Override
    public INumber getLinePrice(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getPrice();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * The base price is the same unit price as getLinePrice; no separate base price is read.
     */
    @Override
    public INumber getBasePrice(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getPrice();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Rank, surcharge and priority are fixed at 0, zero and 0 whatever the line.
     */
    public Integer getRank() {
        return 0;
    }

    public INumber getSurcharge(int i) {
        return TNumbersFactory.ZERO;
    }

    public int getPriority() {
        return 0;
    }

    /**
     * Returns null and records nothing; addPayment just below ignores its split.
     */
    public PointsSplit applyDiscount(ReceiptPosition2 dp, INumber qty) {
        return null;
    }

    public void addPayment(PointsSplit split) {
    }

    /**
     * The discount rule attached to the item, rewrapped the same way on failure.
     */
    @Override
    public NumericRule getLineDiscount(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getRule();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * No weights are available here; both accessors return null.
     */
    public INumber getWeight() {
        return null;
    }

    public INumber getWeightAt(int line) {
        return null;
    }

    /**
     * Identifier of the item at the index, used to tell lines apart.
     */
    @Override
    public UUID getLineUuid(int i) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(i).getUuid();
        } catch (EReceiptOperationException | ReceiptEditingException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Walks item, provider, product to the tax group. The two separate catch blocks give the same
     * result as the combined catch used elsewhere.
     */
    public Value2 getTaxGroup(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getTaxGroup();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Currency is ignored.
     */
    public void setCurrency(String currency) {
    }

    /**
     * Tax base comes from the document, not from any line.
     */
    public Value2 getTaxBase() {
        return this.owner.document.getTaxBase();
    }

    /**
     * Tax name of the line's product, reached through the same item, provider and product path.
     */
    public String getTaxName(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getTaxName();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Returns the product's department, not a rate; getLineVatRate gives the product's VAT rate.
     */
    @Override
    public SaleLine5 getLineVat(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getDepartment();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Tax of the department that getLineVat returns for the same line.
     */
    public Value2 getDepartmentTax(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getDepartment().getTax();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Only the unit's name; getLineUnit returns the unit itself.
     */
    @Override
    public String getLineUnitName(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getUnit().getName();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Units per pack from the line's product.
     */
    public int getUnitsPerPack(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getUnitsPerPack();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Item type of the line's product.
     */
    @Override
    public ItemType getLineItemType(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getType();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    @Override
    public UnitName getLineUnit(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getUnit();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    @Override
    public VatRate5 getLineVatRate(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getVat();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    /**
     * Three different item values: getLineAmount reads the total, getLineValue the gross and
     * getLineNet the net.
     */
    @Override
    public INumber getLineAmount(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getTotal();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * For a positive quantity, finds the first product alternate whose rate code compares equal to
     * the item's name and uses its quantity as the multiplier, or 1 if none matches. Both numbers
     * are shown with up to three decimals and no trailing zeros. Quantity 2 with a match of 6
     * gives "2 x 6"; with no match it gives "2 x 1". A zero or negative quantity returns null.
     */
    @Override
    public String getLineMultiPackQuantity(int line) throws RuleException2 {
        try {
            final IndexedItem item = this.owner.getItemList().getItem(line);
            final ArrayList taxInfo = item.getProvider().getProduct().getAlternates();
            final INumber quantity = item.getQuantity();
            final String productTax = item.getName();

            if (quantity.isPositive()) {

                INumber taxValue = TNumbersFactory.ONE;
                // The raw list is cast to TaxInfo elements; an element of another type would throw
                // ClassCastException, which is not caught here.
                for (final TaxInfo taxInfo2 : (ArrayList<TaxInfo>) taxInfo) {
                    if (taxInfo2.getTaxRate().getCode().compareTo(productTax) == 0) {
                        taxValue = taxInfo2.getTaxRate().getQuantity();
                        break;
                    }
                }
                return quantity.toStringFormattedNoTrailingZeros(3) + " x " + taxValue.toStringFormattedNoTrailingZeros(3);
            }
            return null;
        } catch (ReceiptException2 ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Status converted with String.valueOf. Only EReceiptOperationException is rewrapped;
     * ReceiptEditingException reaches the caller unchanged.
     */
    public String getStatusText(int i) throws RuleException2, ReceiptEditingException {
        try {
            return String.valueOf(this.owner.getItemList().getItem(i).getStatus());
        } catch (EReceiptOperationException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    public boolean isExempt(int i) throws RuleException2 {
        try {
            // Exemption comes from getPosition, not getItem, unlike the other line accessors.
            return this.owner.getItemList().getPosition(i).isExempt();
        } catch (EReceiptOperationException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    @Override
    public INumber getLineUnitNet(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getPrice();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Gross value of the line.
     */
    @Override
    public INumber getLineValue(int idx) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(idx).getGross();
        } catch (EReceiptOperationException | ReceiptEditingException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    @Override
    public INumber getLineNet(int i) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(i).getNet();
        } catch (EReceiptOperationException | ReceiptEditingException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * The item's tags serve as the line's description lines.
     */
    @Override
    public String[] getLineDescriptions(int i) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(i).getTags();
        } catch (EReceiptOperationException | ReceiptEditingException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Both this and getRowCount read the item list's count (the refund editor holds no table).
     */
    @Override
    public int getLineCount() {
        return this.owner.getItemList().getCount();
    }

    /**
     * Offset, zero value and discount total are fixed at 0 or zero.
     */
    public int getOffset() {
        return 0;
    }

    public INumber getZeroValue() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDiscountTotal() {
        return TNumbersFactory.ZERO;
    }

    /**
     * Customer name from the document; ReceiptException2 gives an empty string.
     */
    public String getCustomerName() {
        try {
            return this.owner.document.getCustomerName();
        } catch (ReceiptException2 e) {
            return "";
        }
    }

    /**
     * The text is the receipt's type code in decimal. EReceiptDataException gives an empty string.
     */
    @Override
    public String getReceiptNumber() {
        try {
            return Integer.toString(this.owner.receipt.getReceiptType());
        } catch (EReceiptDataException e) {
            return "";
        }
    }

    /**
     * Total, paid amount and date come straight from the owner.
     */
    @Override
    public INumber getTotalValue() {
        return this.owner.getReceiptTotal();
    }

    @Override
    public INumber getPaidValue() {
        return this.owner.getPaidAmount();
    }

    @Override
    public CalendarDate getDate() {
        return this.owner.getDate();
    }

    /**
     * Change and rounding difference are read from the receipt.
     */
    public INumber getChange() {
        return this.owner.receipt.getChange();
    }

    public INumber getRounding() {
        return this.owner.receipt.getRoundingDiff();
    }

    /**
     * Per line the answer is false, while the document-level isRefund is true.
     */
    public boolean isRefund(int i) {
        return false;
    }

    @Override
    public boolean isLineLocked(int i) {
        return false;
    }

    /**
     * Reads the item's own flag, unlike isLineDiscountable below, which is always false.
     * ReceiptEditingException reaches the caller unchanged.
     */
    public boolean isDiscountable(int i) throws RuleException2, ReceiptEditingException {
        try {
            return this.owner.getItemList().getItem(i).isDiscountable();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    public boolean isSpecial(int i) {
        return false;
    }

    public boolean isPromotional(int i) {
        return false;
    }

    public boolean isGift(int i) {
        return false;
    }

    public boolean isPriceOverridden(int index) {
        return false;
    }

    /**
     * The receipt's UUID identifies the transaction.
     */
    @Override
    public UUID getTransUuid() {
        return this.owner.receipt.getUuid();
    }

    /**
     * An index at or past the count returns null instead of failing; with three items, index 3
     * gives null. Other indexes go to getItem and fail there as usual.
     */
    @Override
    public Value2 getPrimaryValue(int line) throws RuleException2 {
        final ItemList2 list = this.owner.getItemList();
        try {
            if (line >= list.getCount()) {
                return null;
            }
            // The cast to ReceiptItemEditor throws ClassCastException for any other item type; that
            // exception is not caught here.
            return ((ReceiptItemEditor) list.getItem(line)).getProvider().getProduct().getCode();
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        } catch (EReceiptOperationException e) {
            throw new RuleException2(e.getMessage(), e);
        }
    }

    /**
     * Return flag of the item, rewrapped on failure like the other line reads.
     */
    @Override
    public boolean isLineReturn(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).isReturn();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Subtotal and total tax come from the receipt; ReceiptException2 gives null.
     */
    public Value2 getSubtotal() {
        try {
            return this.owner.receipt.getSubtotal();
        } catch (ReceiptException2 e) {
            return null;
        }
    }

    public Value2 getTotalTax() {
        try {
            return this.owner.receipt.getTotalTax();
        } catch (ReceiptException2 e) {
            return null;
        }
    }

    /**
     * Discount, coupon, count and label members have fixed answers with no data behind them.
     */
    public boolean hasDiscount() {
        return false;
    }

    public boolean isCoupon(int i) {
        return false;
    }

    public int getCount() {
        return 0;
    }

    public void clearLines() {
    }

    public String getLabel() {
        return null;
    }

    @Override
    public Customer2 getCustomer() {
        return null;
    }

    /**
     * Tax code of the line's product.
     */
    public String getTaxCode(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getProvider().getProduct().getTaxCode();
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptEditingException rex) {
            throw new RuleException2(rex.getMessage(), rex);
        }
    }

    public void setNote(String aNote) {
    }

    /**
     * A new empty list on every call, so a caller that changes it affects nothing else.
     */
    public ArrayList getComponents(int i) {
        return new ArrayList();
    }

    public boolean isOpen() {
        return false;
    }

    public INumber getOpenAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public ArrayList getDiscounts(int i) {
        return new ArrayList();
    }

    public INumber getBalance() {
        return null;
    }

    public INumber getSaleValue(int i) {
        return TNumbersFactory.ZERO;
    }

    public ArrayList getHistory() {
        return new ArrayList();
    }

    public void setCustomer(String s) {
    }

    public String getPrinterName() {
        return null;
    }

    /**
     * Same owner name as getClerkName.
     */
    public String getCashierName() {
        return this.owner.receipt.getOwner().getName();
    }

    public boolean isRetail() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }

    public ArrayList getLines() {
        return new ArrayList();
    }

    @Override
    public SaleSession getPaymentData() {
        return null;
    }

    @Override
    public VatRateAmounts[] getVatRates() {
        return null;
    }

    public String getComment() {
        return null;
    }

    public INumber getPrice(int index) {
        return null;
    }

    /**
     * ReceiptException2 from reading the name is rewrapped as well as the two editor exceptions.
     */
    @Override
    public String getLineName(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getName();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        } catch (ReceiptException2 ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    public String getPriceText() {
        return null;
    }

    public void setModified(boolean modified) {
    }

    public Integer getSequence() {
        return null;
    }

    /**
     * Returns the note field, which starts as an empty string.
     */
    @Override
    public String getNotes() {
        return this.note;
    }

    /**
     * Payment application is not supported here and returns null.
     */
    public PointsSplit applyPayment(ArrayList paymentsSource, INumber value, INumber total) {
        return null;
    }

    public void setDescription(String[] value) {
    }

    public void refresh() {
    }

    /**
     * Index field, null from construction.
     */
    public Integer getIndex() {
        return this.index;
    }

    /**
     * Keeps the summary passed in.
     */
    @Override
    public void setPointsSummary(AmountTotals2 listener) {
        this.listener = listener;
    }

    /**
     * Line members read the owner's item list as the line accessors above do.
     */
    @Override
    public String getLineBarcode(int line) throws RuleException2 {
        try {
            // The barcode is asked of the item list by index, not of the item; only
            // EReceiptOperationException can occur.
            return this.owner.getItemList().getBarcode(line);
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    @Override
    public String getLineCode(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getCode();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    @Override
    public Product2 getProduct(int line) throws RuleException2 {
        try {
            // The product is taken from the item list by index.
            return this.owner.getItemList().getProduct(line);
        } catch (EReceiptOperationException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Discount amount, discounted flag and void flag are read from the item.
     */
    @Override
    public INumber getLineDiscountAmount(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).getDiscountAmount();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isLineDiscounted(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).isDiscounted();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isLineVoided(int line) throws RuleException2 {
        try {
            return this.owner.getItemList().getItem(line).isVoid();
        } catch (EReceiptOperationException | ReceiptEditingException ex) {
            throw new RuleException2(ex.getMessage(), ex);
        }
    }

    /**
     * Document totals and ids come from the owner; the points, fiscal, fleet and loyalty members
     * have no data here and return fixed answers, as the members above do.
     */
    @Override
    public INumber getTotalBeforeDiscount() {
        return this.owner.getReceiptTotal();
    }

    /**
     * Owner's customer id; getSecondaryCustomer has no source and returns null.
     */
    @Override
    public Value2 getPrimaryCustomer() {
        return this.owner.getCustomerId();
    }

    /**
     * Any non-null invoice number counts as present.
     */
    @Override
    public boolean hasDocumentNumber() {
        return getDocumentNumber() != null;
    }

    /** The adapted document is a refund receipt. */
    @Override
    public boolean isRefund() {
        return true;
    }

    /**
     * Stores the id for getTransactionId; the offline request number below is ignored.
     */
    @Override
    public void setUtn(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public void setOfflineRequestNumber(String number) {
    }

    @Override
    public INumber getAdditionalValue() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public ArrayList getAppliedRules(int line) {
        return new ArrayList();
    }

    /**
     * Card, vehicle, customer, fiscal and register identifiers have no source here and return
     * null.
     */
    @Override
    public String getAuthCode() {
        return null;
    }

    @Override
    public String getCarCounterValue() {
        return null;
    }

    @Override
    public String getCarDriverName() {
        return null;
    }

    @Override
    public String getCarRegNo() {
        return null;
    }

    @Override
    public String getCardNumber() {
        return null;
    }

    @Override
    public ArrayList getCouponItems(int line) {
        return new ArrayList();
    }

    @Override
    public String getCustomerCode() {
        return null;
    }

    @Override
    public String getCustomerNip() {
        return null;
    }

    @Override
    public Integer getDailyReportNumber() {
        return null;
    }

    @Override
    public String getDocNo() {
        return null;
    }

    @Override
    public Integer getFiscalReceiptNo() {
        return null;
    }

    @Override
    public Integer getFiscalSysNumber() {
        return null;
    }

    @Override
    public String getFiscalUniqueNo() {
        return null;
    }

    @Override
    public Integer getGroup(int line) {
        return null;
    }

    @Override
    public INumber getItemChange(int line) {
        return null;
    }

    @Override
    public INumber getItemRate(int line) {
        return null;
    }

    @Override
    public String getLineId(int line) {
        return null;
    }

    @Override
    public ProductInfo6 getLineItem(int line) {
        return null;
    }

    @Override
    public INumber getLineValueBeforeDiscount(int line) {
        return null;
    }

    /**
     * Int results return 0 where the object results return null.
     */
    @Override
    public int getLinkedId(int line) {
        return 0;
    }

    @Override
    public Value2 getNumber() {
        return null;
    }

    @Override
    public int getOnlineRequestId() {
        return 0;
    }

    @Override
    public String getOwnerName() {
        return null;
    }

    @Override
    public INumber getPoints() {
        return null;
    }

    @Override
    public ArrayList getPointsDocuments() {
        return new ArrayList();
    }

    @Override
    public ArrayList getPointsPayments() {
        return new ArrayList();
    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public Integer getPrinterNumber() {
        return null;
    }

    @Override
    public ReceiptWithOnlineId getReceiptData() {
        return null;
    }

    @Override
    public String getReceiptSysNo() {
        return null;
    }

    @Override
    public Value2 getSecondaryCustomer() {
        return null;
    }

    @Override
    public String getSequenceNumber() {
        return null;
    }

    @Override
    public String getShopNumber() {
        return null;
    }

    @Override
    public ArrayList getSummaryLines() {
        return new ArrayList();
    }

    @Override
    public INumber getTotalNetto() {
        return null;
    }

    /**
     * Voucher value is zero for every line.
     */
    @Override
    public INumber getVoucherValue(int line) {
        return TNumbersFactory.ZERO;
    }

    /**
     * The remaining flags all answer false, so the document is never cancelled, finished or
     * fiscal.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isExcluded(int line) {
        return false;
    }

    @Override
    public boolean isExcluded() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean isFiscal() {
        return false;
    }

    @Override
    public boolean isGift() {
        return false;
    }

    @Override
    public boolean isLineCancelled(int line) {
        return false;
    }

    /**
     * Always false, although isDiscountable reads the item's flag for the same index.
     */
    @Override
    public boolean isLineDiscountable(int line) {
        return false;
    }

    @Override
    public boolean isLineOpen(int line) {
        return false;
    }

    @Override
    public boolean isLinePackaging(int line) {
        return false;
    }

    @Override
    public boolean isLinePrepaid(int line) {
        return false;
    }

    @Override
    public boolean isLineSet(int line) {
        return false;
    }

    @Override
    public boolean isLineTandem(int line) {
        return false;
    }

    @Override
    public boolean isLinked(int line) {
        return false;
    }

    /**
     * Loyalty-only and subtotal states are also reported as false.
     */
    @Override
    public boolean isLoyaltyOnly() {
        return false;
    }

    @Override
    public boolean isSubtotal() {
        return false;
    }
}
