/*
 * Presents one line of a sales receipt as a refund position by wrapping a ReceiptItem5 and
 * forwarding almost every RefundItemSource call to it. The position's index links it to an item in
 * the owning ReceiptRefund's source receipt. setQuantity, getBaseItemIndex and an() use that link
 * to check the quantity limit and to read the original lots. Some members do not forward. The
 * discount code and tax are kept on this object, the description is cached once at construction,
 * and several getters return fixed values while the setters paired with them do nothing.
 * getBaseValue and getRule choose between the item's own price or rule and a net-amount or
 * owner-discount value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RefundPosition implements RefundItemSource {

	/**
	 * Read by setQuantity, an() and getRule to reach the source receipt and the refund-wide total
	 * discount; it is final, so a position stays bound to the refund that created it.
	 */
	final ReceiptRefund owner;
	
	/**
	 * Every forwarding call goes to this object. The constructor may change its quantity, so it is
	 * not treated as read-only.
	 */
	private ReceiptItem5 item;
	/**
	 * Index of the matching item in owner.source. A negative value makes getBaseItemIndex throw.
	 * It is separate from getIndex(), which reads the wrapped item's own index.
	 */
	private int index;
		
	/**
	 * Held here and not on the wrapped item. It starts as null and only setTax changes it, so
	 * getRelatedInfoExt returns null until it has been set.
	 */
	private Named2 tax;
	private ItemCode discount;
	
	private String name = ""; // description of the source item, read once at construction
	
	/**
	 * When index is non-negative, the item's quantity is overwritten with the given one. When
	 * index is negative, the item keeps whatever quantity it already had.
	 */
	RefundPosition(ReceiptRefund owner, ReceiptItem5 item, int index, INumber quantity){ 
		this.owner = owner;
		discount = null;
		tax = null;
		
		this.item = item; 
		// Goes through the item setter directly, so the source limit in setQuantity(INumber) is not
		// checked here.
		if (index >= 0)
			this.item.setQuantity(quantity);
		this.index = index;
		
		// A product lookup that fails with ReceiptException2 leaves the cached description empty
		// and does not abort construction.
		try {
			name = item.getProduct().getName();
		} catch (ReceiptException2 e) {
			name = ""; 
		}
	}

	/**
	 * Overloads the interface's setDiscount(DiscountMode, INumber), which forwards to the item.
	 * This one only stores the code that getRelatedInfo returns.
	 */
	public void setDiscount(ItemCode discount){
		this.discount = discount;
	}

	public void setTax(Named2 tax){
		this.tax = tax;
	}

	@Override
	public ItemCode getRelatedInfo(){
		return discount;
	}

	@Override
	public Named2 getRelatedInfoExt(){
		return tax;
	}

	/**
	 * Example: a position built with index 3 returns 3. One built with index -1 always throws
	 * EReceiptDataException with the bundle message.
	 */
	@Override
	public int getBaseItemIndex() throws EReceiptDataException {
		if (index >=0)
			return index;
		else 
			throw new EReceiptDataException(Messages.getBundle().getString("TReceiptRefund.Jest_to_pozycja_nowa_a_nie_zwracana"));
	}
	
	@Override
	public FieldAccessor getFields(){
		return item.getFields();
	}

	/**
	 * Asks the wrapped item on each call, unlike aq(), which returns the description cached in the
	 * constructor.
	 */
	@Override
	public String getName() throws ReceiptException2{
		return item.getName();
	}	

	@Override
	public String getCode() {
		return item.getCode();
	}

	@Override
	public INumber getNetAmount(){
		return item.getNetAmount();
	}

	@Override
	public boolean isDiscounted(){
		return item.isDiscounted();
	}

	@Override
	public INumber getGrossAmount(){
		return item.getGrossAmount();
	}

	@Override
	public INumber getNetValue(){
		return item.getNetValue();
	}

	@Override
	public INumber getGrossValue(){
		return item.getGrossValue();
	}

	@Override
	public INumber getDiff(){
		return item.getDiff();
	}
	
	@Override
	public INumber getDiff2(){
		return item.getDiff2();
	}
	
	
	@Override
	public NumericRule getDiscountRule(){
		return item.getDiscountRule();
	}
	
	@Override
	public INumber getAmount(){
		return item.getAmount();
	}
	
	@Override
	public void setAmount(INumber price){
		item.setAmount(price);
	}
	
	@Override
	public INumber getTaxBase(){
		return item.getTaxBase();
	}
	
	/**
	 * Reads item.getPrice(), the same value getPrice() returns. This is the price that
	 * getBaseValue and getRule compare with the net amount.
	 */
	@Override
	public INumber getUnitPrice(){
		return item.getPrice();
	}
	
	@Override
	public INumber getTotalValue() {
		return item.getTotalValue();
	}
	
	@Override
	public Product2 getProduct() throws ReceiptException2 {
		return item.getProduct();
	}
	
	@Override
	public INumber getQuantity(){
		return item.getQuantity();
	}
	
	@Override
	public INumber getPrice(){
		return item.getPrice();
	}
	
	@Override
	public TreeNode2 getNode(){
		return item.getNode();
	}
	
	@Override
	public INumber getTaxValue(){
		return item.getTaxValue();
	}
	
	@Override
	public VatRate5 getVat(){
		return item.getVat();
	}
	
	/**
	 * Returns true whatever setFiscal passed to the wrapped item, so setFiscal(false) does not
	 * change what this position reports.
	 */
	@Override
	public boolean isFiscal() {
		return true;
	}
	
	/**
	 * Constant for every instance, whatever isReturn() on the wrapped item reports.
	 */
	@Override
	public boolean isRefund() {
		return true;
	}
	
	@Override
	public boolean isDeleted() {
		return item.isDeleted();
	}
	
	@Override
	public void setFiscal(boolean t){
		item.setFiscal(t);
	}
		
	@Override
	public void setNetAmount(INumber price) throws ReceiptException2{
		item.setNetAmount(price);
	}

	@Override
	public void setGrossAmount(INumber price) throws ReceiptException2{
		item.setGrossAmount(price);
	}
			
	@Override
	public void setDiscount(DiscountMode type, INumber value) throws ReceiptException2, ReceiptEditingWarning {
		item.setDiscount(type, value);
	}
	
	@Override
	public void setTotalValue(INumber quantity){
		item.setTotalValue(quantity);
	}
	
	@Override
	public void setProduct(Product2 item) {
		this.item.setProduct(item);
	}

	
	@Override
	public void setProduct(Product2 item, String serialNo){
		this.item.setProduct(item, serialNo);
	}
	
	/**
	 * An over-limit quantity is ignored without any error, so callers must read getQuantity()
	 * afterwards to see whether the change took effect.
	 */
	@Override
	public void setQuantity(INumber quntity) {
		// the new quantity may not exceed the quantity of the source position
		try {
			// Example: the source item has quantity 3. A request for 5 gives compareTo < 0 and
			// returns with nothing changed. A request for 3 or 2 passes the check.
			if (this.owner.source.getItemAt(index).getQuantity().compareTo(quntity) < 0){
				return;
			}
		} catch (ReceiptException2 e) {
			// Lookup failures in the source receipt reach the caller as an unchecked exception,
			// because the interface method declares none.
			throw new IllegalStateException(e);
		}
		// The item is flagged before its quantity changes, and only when the limit check passes.
		item.setFlag3(true);
		item.setQuantity(quntity);
	}
	
	@Override
	public void setPrice(INumber quantity) throws ReceiptEditingWarning {
		item.setPrice(quantity);
	}
	
	@Override
	public void setVat(VatRate5 rate) {
		item.setVat(rate);
	}
	
	@Override
	public TreeNodeState withState(boolean onlyRequired){
		return item.withState(onlyRequired);
	}
	
	@Override
	public boolean isEmpty(){
		return item.isEmpty();
	}
	
	@Override
	public Lot2[] getLots() {
		return item.getLots();
	}
	
	@Override
	public void setLots(Lot2[] batches){
		item.setLots(batches);
	}

	@Override
	public String getTag(){
		return item.getTag();
	}

	@Override
	public String getLabel(){
		return item.getLabel();
	}
	
	@Override
	public boolean isMarked(){
		return item.isMarked();
	}

	@Override
	public void setSplit(boolean cancelled){
		item.setSplit(cancelled);
	}
	
	@Override
	public void setTag(String sn) {
		item.setTag(sn);
	}
		
	@Override
	public void setNote(String gtu) {
		item.setNote(gtu);
	}
	
	@Override
	public void setLabel(String p) {
		item.setLabel(p);
	}
	@Override
	public void setMarked(boolean value){
		item.setMarked(value);
	}
	
	@Override
	public boolean isVoid(){
		return item.isVoid();
	}
	
	@Override
	public void setVoid(boolean sellingByWieghtOn){
		item.setVoid(sellingByWieghtOn);
	}
	
	/**
	 * Forwards to the item, but the paired setRefundAmount below does nothing, so this value can
	 * only change through the item itself.
	 */
	@Override
	public INumber getRefundAmount(){
		return item.getRefundAmount();
	}
	
	/**
	 * Fixed at zero for every refund position.
	 */
	@Override
	public INumber getExtraAmount(){
		return TNumbersFactory.ZERO;
	}
	
	@Override
	public void setRefundAmount(INumber amt){}
	
	@Override
	public DiscountType3 getDiscountMode(){
		return item.getDiscountMode();
	}
	
	@Override
	public void setDiscountMode(DiscountType3 f) {
		item.setDiscountMode(f);
	}
	
	@Override
	public INumber getAmount3(){
		return item.getAmount3();
	}
	
	@Override
	public void setAmount2(INumber i) {
		item.setAmount2(i);
	}
	
	/**
	 * Reads the wrapped item's index, not the index field that links to the source receipt.
	 * setIndex below likewise leaves that field unchanged.
	 */
	@Override
	public int getIndex(){
		return item.getIndex();
	}
	
	@Override
	public void setIndex(int vat) {
		item.setIndex(vat);
	}
	
	@Override
	public String[] getTexts(){
		return item.getTexts();
	}
		
	@Override
	public void setTexts(String[] pkwiu){
		item.setTexts(pkwiu);
	}
	
	@Override
	public void addDiscount(DiscountItem d) throws ReceiptEditingWarning {
		item.addDiscount(d);
	}
	
	/**
	 * A ReceiptEditingWarning is printed to standard error and swallowed, so callers cannot tell
	 * whether the discount was cleared.
	 */
	@Override
	public void clearDiscount(){
		try {
			item.clearDiscount();
		} catch (ReceiptEditingWarning e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayList getDiscountItems() {
		return item.getDiscountItems();
	}
	
	/**
	 * Reads the lots of the original item in the source receipt, not the wrapped item's lots that
	 * getLots returns. Any Throwable, including a failed cast to ReceiptItem6, is rethrown as
	 * EReceiptDataException carrying the cause's message.
	 */
	@Override
	public Lot2[] an() throws EReceiptDataException {
		try {
			return ((ReceiptItem6)this.owner.source.getItemAt(index)).getLots();
		} catch(Throwable t) {
			throw new EReceiptDataException(t.getMessage(), t);
		}
	}
	/**
	 * Always false, and setPrinted ignores its argument, so printing never marks a refund
	 * position.
	 */
	@Override
	public boolean isPrinted() {
		return false;
	}
	@Override
	public void setPrinted(boolean enlBlkd) {}

	/**
	 * Whenever getUnitPrice() and getNetAmount() differ the result is getNetAmount(); the
	 * rate-discount test is then implied by the second condition, so getUnitPrice() is returned
	 * only when both are equal.
	 */
	@Override
	public INumber getBaseValue() {
		// Example: unit price 10.00 and net amount 8.50 differ, so 8.50 is returned whatever the
		// discount rule is. With both at 10.00, the value is 10.00.
		return (getUnitPrice().compareTo(getNetAmount())!= 0 && getDiscountRule() != null && getDiscountRule().getType() == DiscountMode.RATE && getDiscountRule().getNumber().isPositive()	)||
			   (getUnitPrice().compareTo(getNetAmount())!= 0)?
					   getNetAmount(): getUnitPrice();
	}
	
	/**
	 * Same condition as getBaseValue(): if getUnitPrice() and getNetAmount() differ the rule becomes a value discount of the
	 * owner's total discount, otherwise the item's own rule is kept.
	 */
	@Override
	public NumericRule getRule() {
		// Example: unit price 10.00 and net amount 8.50 make a VALUE rule holding
		// owner.getTotalDiscount(). With equal amounts the item's own rule is returned, and that
		// may be null.
		return (getUnitPrice().compareTo(getNetAmount())!= 0 && getDiscountRule() != null && getDiscountRule().getType() == DiscountMode.RATE && getDiscountRule().getNumber().isPositive()	)||
			    (getUnitPrice().compareTo(getNetAmount())!= 0)?
					 RuleFactory.createNumberValue(DiscountMode.VALUE, owner.getTotalDiscount()): getDiscountRule();
	}
	
	@Override
	public ReceiptRecord getRecord() {
		return item.getRecord();
	}
	
	@Override
	public void setRecord(ReceiptRecord parent) {
		item.setRecord(parent);
	}
	@Override
	public String getDisplayName(){
		return item.getDisplayName();
	}

	@Override
	public void setDisplayName(String name){
		item.setDisplayName(name);
	}

	@Override
	public int getStatus(){
		return item.getStatus();
	}

	@Override
	public int getSubStatus(){
		return item.getSubStatus();
	}
	@Override
	public void setMode(ReceiptMode mode){
		item.setMode(mode);
	}	

	@Override
	public ReceiptMode getMode2(){
		return item.getMode2();
	}
	
	@Override
	public UUID getUuid() {
		return item.getUuid();
	}
	
	@Override
	public void setFlag(boolean value){
		item.setFlag(value);
	}
	
	@Override
	public boolean isFlag(){
		return item.isFlag();
	}
	
	/**
	 * Returns null, not a number, so callers must check before doing arithmetic.
	 */
	@Override
	public INumber getAmountZ(){
		return null;
	}
	
	/**
	 * Does nothing. To clear the item's calculated values, use resetCalculations, which forwards.
	 */
	@Override
	public void reset(){
	}	
	
	@Override
	public boolean isOpen(){
		return item.isOpen();
	}

	@Override
	public String getSymbol(){
		return item.getSymbol();
	}

	@Override
	public INumber getValue() {
		return item.getValue();
	}
	
	@Override
	public void setFlag2(boolean isLiable){
		item.setFlag2(isLiable);
	}

	@Override
	public void setFlag3(boolean value){
		item.setFlag3(value);
	}
	
	@Override
	public void setLevel(int level){
		item.setLevel(level);
	}
	
	@Override
	public int getLevel(){
		return item.getLevel();
	}
	
	@Override
	public void setText(String dsc){
		item.setText(dsc);
	}
	
	@Override
	public String getText(){
		return item.getText();
	}
	
	@Override
	public boolean isLocked(){
		return item.isLocked();
	}
	
	@Override
	public void setLocked(boolean fiscal){
		item.setLocked(fiscal);
	}
	
	/**
	 * Fixed at one. setDiscountAmount below discards its argument, so this never changes.
	 */
	@Override
	public INumber getDiscountAmount(){
		return TNumbersFactory.ONE;
	}
	
	@Override
	public void setDiscountAmount(INumber amount){}

	@Override
	public INumber getWeight(){
		return item.getWeight();
	}
	
	@Override
	public void setWeight(INumber value){
		item.setWeight(value);
	}
	
	@Override
	public ArrayList getDiscountsList(){
		return item.getDiscountsList();
	}

	@Override
	public void setProductInfo(ProductInfo6 info){
		item.setProductInfo(info);
	}

	@Override
	public void clearAll() { item.clearAll(); };
	
	@Override
	public boolean isNonStock() {	return item.isNonStock(); }
	
	@Override
	public void setNonStock(boolean t) {
		item.setNonStock(t);
	}
	
	@Override
	public void setCodeText(String v){
		item.setCodeText(v);
	}

	/**
	 * Always empty, and it does not reflect the text given to setNote.
	 */
	@Override
	public String getComment(){
		return "";
	}

	@Override
	public void setGroup(String v) { item.setGroup(v); }
	
	/**
	 * Does nothing; the discount for a refund is set through setDiscount(ItemCode).
	 */
	@Override
	public void setBarcode(ItemCode d) { };
	
	@Override
	public void setStorno(boolean n) {
		item.setStorno(n);
	}

	@Override
	public boolean isCorrected() {
		return item.isCorrected();
	}
	
	@Override
	public boolean isCorrected2() {
		return item.isCorrected2();
	}

	/**
	 * @return name or description of the position in a sales receipt.
	 */
	@Override
	public String aq(){
		// Holds the product name read at construction, or an empty string if that lookup threw.
		// Later setProduct calls do not refresh it.
		return name;
	}

	@Override
	public VatRate5 getVatRate() throws ReceiptException2 {
		return item.getVatRate();
	}

	@Override
	public boolean isReturn() {
		return item.isReturn();
	}

	@Override
	public int getParentReceiptItemId() {
		return item.getParentReceiptItemId();
	}

	@Override
	public int getReceiptItemId() {
		return item.getReceiptItemId();
	}

	@Override
	public INumber getLoyaltyPointsPrice() {
		return item.getLoyaltyPointsPrice();
	}

	@Override
	public INumber getLoyaltyPointsValue() {
		return item.getLoyaltyPointsValue();
	}

	@Override
	public INumber getDisplayPrice() {
		return item.getDisplayPrice();
	}

	@Override
	public INumber getTotalSum() {
		return item.getTotalSum();
	}

	@Override
	public INumber getDiscountTotal() {
		return item.getDiscountTotal();
	}

	@Override
	public INumber getTotalVat() {
		return item.getTotalVat();
	}

	@Override
	public String getDistributorNumber() {
		return item.getDistributorNumber();
	}

	@Override
	public String getExternalId() {
		return item.getExternalId();
	}

	@Override
	public INumber getAlreadyRefundedQuantity() {
		return item.getAlreadyRefundedQuantity();
	}

	@Override
	public INumber getBulkPackQuantity() {
		return item.getBulkPackQuantity();
	}

	@Override
	public void setDisplayPrice(INumber price) {
		item.setDisplayPrice(price);
	}

	@Override
	public boolean isZeroPrice() {
		return item.isZeroPrice();
	}

	@Override
	public INumber getSellPrice() {
		return item.getSellPrice();
	}

	@Override
	public INumber getMinPrice() {
		return item.getMinPrice();
	}

	@Override
	public String getDiscountDescription() {
		return item.getDiscountDescription();
	}

	@Override
	public void setDiscountTotal(INumber discountTotal) {
		item.setDiscountTotal(discountTotal);
	}

	@Override
	public INumber getBaseTotal() {
		return item.getBaseTotal();
	}

	@Override
	public INumber getMinTotal() {
		return item.getMinTotal();
	}

	@Override
	public void setBulkPackQuantity(INumber quantity) {
		item.setBulkPackQuantity(quantity);
	}

	@Override
	public void setUnitPrice(INumber unitPrice) {
		item.setUnitPrice(unitPrice);
	}

	@Override
	public void setReturnable(boolean exempt) {
		item.setReturnable(exempt);
	}

	@Override
	public boolean isExempt() {
		return item.isExempt();
	}

	@Override
	public String getFuelCode() {
		return item.getFuelCode();
	}

	@Override
	public boolean isSoldOutsideDistributor() {
		return item.isSoldOutsideDistributor();
	}

	@Override
	public void setDistributorAuthorized(boolean authorized) {
		item.setDistributorAuthorized(authorized);
	}

	@Override
	public void setFuelCode(String fuelCode) {
		item.setFuelCode(fuelCode);
	}

	@Override
	public void setTankCode(String tankCode) {
		item.setTankCode(tankCode);
	}

	@Override
	public void setDistributorNumber(String distributorNumber) {
		item.setDistributorNumber(distributorNumber);
	}

	@Override
	public void setSoldOutsideDistributor(boolean flag) {
		item.setSoldOutsideDistributor(flag);
	}

	@Override
	public void setOverridePrice(INumber value) {
		item.setOverridePrice(value);
	}

	/**
	 * Passes on whatever checked exception the item's getter throws, so callers must handle
	 * Exception.
	 */
	@Override
	public INumber getOverridePrice() throws Exception {
		return item.getOverridePrice();
	}

	@Override
	public void setLoyaltyPointsPrice(INumber price) throws ReceiptEditingWarning {
		item.setLoyaltyPointsPrice(price);
	}

	@Override
	public String getParentUuid() {
		return item.getParentUuid();
	}

	@Override
	public void setParentUuid(String parentUuid) {
		item.setParentUuid(parentUuid);
	}

	@Override
	public INumber getDiscountNet() {
		return item.getDiscountNet();
	}

	@Override
	public boolean isExternalIdSet() {
		return item.isExternalIdSet();
	}

	@Override
	public INumber getPriceOverride() {
		return item.getPriceOverride();
	}

	@Override
	public void setPriceOverride(INumber priceOverride) {
		item.setPriceOverride(priceOverride);
	}

	@Override
	public void setMultiplierUsed(boolean flag) {
		item.setMultiplierUsed(flag);
	}

	@Override
	public boolean isLockedPrice() {
		return item.isLockedPrice();
	}

	@Override
	public boolean isGrossPrice() {
		return item.isGrossPrice();
	}

	@Override
	public void setGrossPrice(boolean grossPrice) {
		item.setGrossPrice(grossPrice);
	}

	@Override
	public void setLockedPrice(boolean lockedPrice) {
		item.setLockedPrice(lockedPrice);
	}

	@Override
	public boolean isZestawJakoProdukty() {
		return item.isZestawJakoProdukty();
	}

	@Override
	public void setSkladnikUuid(String uuid) {
		item.setSkladnikUuid(uuid);
	}

	@Override
	public void setLinkedItemUuid(String linkedItemUuid) {
		item.setLinkedItemUuid(linkedItemUuid);
	}

	@Override
	public void setMinPriceMarked(boolean minPriceMarked) {
		item.setMinPriceMarked(minPriceMarked);
	}

	@Override
	public boolean isMinPriceMarked() {
		return item.isMinPriceMarked();
	}

	@Override
	public boolean isPromotional() {
		return item.isPromotional();
	}

	@Override
	public void setPromotional(boolean promotional) {
		item.setPromotional(promotional);
	}

	@Override
	public INumber getEnteredValue() {
		return item.getEnteredValue();
	}

	@Override
	public void setEnteredValue(INumber value) {
		item.setEnteredValue(value);
	}

	@Override
	public INumber getOrderedQuantity() {
		return item.getOrderedQuantity();
	}

	@Override
	public void setOrderedQuantity(INumber quantity) {
		item.setOrderedQuantity(quantity);
	}

	@Override
	public int getLineNumber() {
		return item.getLineNumber();
	}

	@Override
	public void setLineNumber(int line) {
		item.setLineNumber(line);
	}

	@Override
	public int getPosition() {
		return item.getPosition();
	}

	@Override
	public void setPosition(int position) {
		item.setPosition(position);
	}

	@Override
	public boolean isPrintMode() {
		return item.isPrintMode();
	}

	@Override
	public void setPrintMode(boolean printMode) {
		item.setPrintMode(printMode);
	}

	@Override
	public String getReturnColor() {
		return item.getReturnColor();
	}

	@Override
	public void setReturnColor(String returnColor) {
		item.setReturnColor(returnColor);
	}

	@Override
	public ItemKind2 getKind() {
		return item.getKind();
	}

	@Override
	public void setKind(ItemKind2 kind) {
		item.setKind(kind);
	}

	@Override
	public boolean isFreeSale() {
		return item.isFreeSale();
	}

	@Override
	public void setFreeSale(boolean freeSale) {
		item.setFreeSale(freeSale);
	}

	@Override
	public String getFuelTransaction() {
		return item.getFuelTransaction();
	}

	@Override
	public boolean isFuelTransactionSettled() {
		return item.isFuelTransactionSettled();
	}

	@Override
	public INumber getMultiplier() {
		return item.getMultiplier();
	}

	@Override
	public void addCoupon(Coupon2 coupon) {
		item.addCoupon(coupon);
	}

	/**
	 * Unlike reset(), this reaches the wrapped item.
	 */
	@Override
	public void resetCalculations() {
		item.resetCalculations();
	}

	@Override
	public INumber getStoredQuantity() {
		return item.getStoredQuantity();
	}

	@Override
	public boolean isQuickPayment() {
		return item.isQuickPayment();
	}

	@Override
	public void setInactive(boolean inactive) {
		item.setInactive(inactive);
	}

	@Override
	public void setSpkCode(String spkCode) {
		item.setSpkCode(spkCode);
	}

	@Override
	public void setColorGroup(String colorGroup) {
		item.setColorGroup(colorGroup);
	}

	@Override
	public void setHighlighted(boolean highlighted) {
		item.setHighlighted(highlighted);
	}

	@Override
	public INumber getAdditionalValue() {
		return item.getAdditionalValue();
	}

	@Override
	public INumber getSurcharge() {
		return item.getSurcharge();
	}

	/**
	 * The remaining members down to here each forward straight to the wrapped item and add no rule
	 * of their own.
	 */
	@Override
	public boolean isGift() {
		return item.isGift();
	}
}
