/*
 * Models one receipt line: a product with its quantity, a chain of prices, line-level and per-item
 * discounts, and the gross, net, VAT and discount totals derived from them. Each price, quantity,
 * discount, minimum-price or loyalty setter ends in recalculate, which returns at once while
 * setRecalcSuspended(true) is in force and runs again when the flag is cleared. getPrice derives
 * the unit price as priceAmount minus the value discount in price, the per-unit rabatBase and the
 * discount items' total, and recalculate multiplies that by quantity before applying the line
 * discount. withState builds a copy of the line that keeps the same UUID. getFields flattens the
 * line into a FieldStruct of named fields. setProduct must run before setReturnable and getFields,
 * because both read the product directly.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Both constructors give the line a fresh random UUID and a tree node built from the position.
 * When the first constructor leaves owner null, getFields sends the stored sell price unchanged.
 */
class ReceiptItem6 implements ReceiptItem5
{
	/**
	 * When true, the NONE branch of recalculate derives net per unit first and rebuilds gross as
	 * net plus VAT, and the shared VAT split after the switch is skipped.
	 */
	private boolean grossPriceMode=false;
	/**
	 * Null until the first setBulkPackQuantity, which turns it true. While it is false, that
	 * setter ignores its argument.
	 */
	private Boolean bulkPackFlag=null;
	/**
	 * Held apart from the price chain: it is only read and written through its accessors and
	 * carried over by withState.
	 */
	private INumber unitPrice=TNumbersFactory.ONE;
	/**
	 * While true, recalculate returns without touching any total. setRecalcSuspended runs the
	 * skipped recalculation when the flag goes from true to false.
	 */
	private boolean recalcSuspended=false;
	/**
	 * getFields reads the receipt's document type from it to decide whether a sell price copied
	 * from the line price is sent as zero.
	 */
	private Receipt7 owner=null;
	/**
	 * Derived in setReturnable. isReturn and isRefund both return it, and recalculate negates the
	 * totals when it is set for a product that is not tax-free.
	 */
	private boolean returnable;
	/**
	 * Holds the raw argument of setReturnable, before the tax-free and session checks decide
	 * returnable.
	 */
	private boolean exempt=false;
	/**
	 * Passed to DiscountCalculator2 in the RATE and MARKUP_RATE branches of recalculate.
	 */
	private DiscountType3 discountMode=DiscountType3.DISCOUNT_IN_PRICE;
	/**
	 * Null until setVat or setProduct. While it is null, getVatRate throws inside recalculate, so
	 * the VAT-dependent totals keep their previous values.
	 */
	private VatRate5 vatRate=null;
	private Product2 product=null;
	private String barcode=null;
	/**
	 * Set once through setNetAmount; a second call throws until null clears it. For a zero base
	 * price, setPrice copies the first line price in once.
	 */
	private INumber basePrice=TNumbersFactory.ZERO; // cena bez rabatu
	private boolean basePriceSet=false;
	/**
	 * Set once through setGrossAmount. When it is still zero, setPrice fills it from priceAmount.
	 */
	private INumber sellPrice=TNumbersFactory.ZERO;
	private INumber displayPrice=TNumbersFactory.ZERO; // cena przed rabatem
	/**
	 * Capped in setValueDiscountInPrice so the unit price stays at least 0.01.
	 */
	private INumber valueDiscountInPrice=TNumbersFactory.ZERO;   // upust kwotowy
	/**
	 * A per-unit amount computed in applyRabat and subtracted from the unit price in getPrice.
	 */
	private INumber rabatBase=TNumbersFactory.ZERO;  // rabat przed upustem kwotowym
	/**
	 * Guards setGrossAmount the same way basePriceSet guards setNetAmount.
	 */
	private boolean sellPriceSet=false;
	/**
	 * In the NONE and RATE branches of recalculate, when minimum-price control is not Nie, it is
	 * raised to minPrice. The raised value stays, even if minPrice is lowered later.
	 */
	private INumber priceAmount=TNumbersFactory.createNumber(0);   // cena przed upustem kwotowym i rabatem bazowym
	/**
	 * Loaded from the product in setProduct or set through setMinPrice, and always rounded to 2
	 * places.
	 */
	private INumber minPrice=TNumbersFactory.createNumber(0);
	
	// rabat
	DiscountMode discountType=DiscountMode.NONE;
	/**
	 * applyRabat(true) stashes the line discount type here and applyRabat(false) restores it.
	 */
	private DiscountMode savedDiscountType=DiscountMode.NONE;
	/**
	 * Discount items. getPrice subtracts their getTotal(true) per unit; getDiscountNet returns
	 * getTotal(false).
	 */
	private ItemGroup2 discounts=new ItemList3();
	/**
	 * Collects ProductInfo6 entries from setProductInfo. clearAll swaps in a new empty list.
	 */
	private ArrayList discountList=new ArrayList();

	/**
	 * Its meaning depends on discountType: a percent for the rate modes and a line amount for the
	 * value modes. recalculate can replace it with the calculator's percent, or with a capped
	 * amount when the minimum total is reached.
	 */
	INumber discountValue=TNumbersFactory.createNumber(0);
	private INumber savedDiscountValue=TNumbersFactory.createNumber(0);
	/**
	 * Outside gross-price mode, recalculate sets it to baseTotal minus the gross total. In
	 * gross-price mode only the NONE branch writes it, and it writes zero.
	 */
	private INumber totalDiscount=TNumbersFactory.ZERO;

	// podsumy
	private INumber totalBrutto=TNumbersFactory.createNumber(0);
	/**
	 * Quantity times minPrice, rounded to 2 places. It stays zero when minimum-price control is
	 * Nie.
	 */
	private INumber minTotal=TNumbersFactory.createNumber(0);
	/**
	 * Quantity times the base price rounded to 2 places, for example 3 × 9.99 = 29.97.
	 */
	private INumber baseTotal=TNumbersFactory.ZERO; // suma bez rabatu
	/**
	 * Quantity times the base price less rabatBase. For example, 3 × (9.99 − 1.00) = 26.97.
	 */
	private INumber netBaseTotal=TNumbersFactory.ZERO;
	private INumber totalNetto=TNumbersFactory.createNumber(0);
	private INumber totalVat=TNumbersFactory.createNumber(0);
	/**
	 * isDeleted returns it, and getFields sends it as Storno 1 or 0.
	 */
	private boolean storno=false;
	/**
	 * Only set, and copied by withState.
	 */
	private boolean stornFlag=false;
	private boolean removed=false;
	/**
	 * Only set, and copied by withState. getFields reads the same flag from ingredient lines to
	 * skip them.
	 */
	private boolean returnMarked=false;
	private INumber quantity=TNumbersFactory.createNumber(0);
	/**
	 * Quantity expressed in bulk packs, written by updateBulkPack or setBulkPackQuantity.
	 * getFields sends it only when it is positive.
	 */
	private INumber bulkPackQuantity=TNumbersFactory.ZERO;
	/**
	 * withState assigns the same instance to the copy rather than creating a new number.
	 */
	private INumber alreadyRefundedQuantity=TNumbersFactory.ZERO;
	private INumber loyaltyPointsPrice = TNumbersFactory.ZERO;
	/**
	 * Recomputed in recalculate as quantity times loyaltyPointsPrice, without rounding.
	 */
	private INumber loyaltyPointsValue = TNumbersFactory.ZERO;
	/**
	 * isEmpty returns this flag.
	 */
	private boolean linked=false;
	/**
	 * While lots are assigned, setQuantity ignores new quantities unless
	 * ReceiptRefundFactory.anyHasFlag(lots) is true or lotsForced is set. getFields may send the
	 * lots as LotTab.
	 */
	private Lot2[] lots=null;
	/**
	 * Set through setFlag3. It lets setQuantity change the quantity even when lots are assigned.
	 */
	private boolean lotsForced=false;
	/**
	 * Ingredient record that getFields expands into SubIngredientsLeaf; getRecord and setRecord
	 * hold it.
	 */
	private ReceiptRecord ingredients=null;
	private boolean soldOutsideDistributor=false;
	private boolean distributorAuthorized=false;
	private String fuelCode="";
	private String tankCode="";
	private String distributorNumber="";
	private boolean marked=false;
	/**
	 * Built from the position by IndexValue.of. withState rebuilds it from getDepth.
	 */
	private TreeNode2 index=null;
	/**
	 * Set when setNetAmount stores a zero base price. It stays true after setPrice copies a price
	 * in, so isZeroPrice keeps answering true.
	 */
	private boolean zeroBasePrice=false;
	/**
	 * Makes setPrice copy priceAmount into a zero base price only the first time.
	 */
	private boolean basePriceAdjusted=false;
	/**
	 * Marks a sell price that setPrice copied from the line price rather than one set through
	 * setGrossAmount.
	 */
	private boolean sellPriceFromBase=false;
	/**
	 * Exposed as getIndex and setIndex; the tree node is a separate value returned by getNode.
	 */
	private int customId=-1;
	private boolean locked=false;
	/**
	 * getFields sends only the entries that are not blank as GastroComments.
	 */
	private String[] comments=new String[0];
	private int receiptItemId=-1;
	private int frozenReceiptItemId=-1;
	/**
	 * Stays zero or positive, because setParentReceiptItemId ignores values of zero or less.
	 */
	private int parentReceiptItemId=0;
	private String parentUuid=null;
	private String skladnikUuid=null;
	private String linkedItemUuid=null;
	/**
	 * Set through setBarcode. While it is present, getFields omits LotTab and sends this object's
	 * barcode as ItemRelatedInfo.
	 */
	private ItemCode itemRelatedInfo=null;
	private UUID uuid=null;
	private boolean modifiedForKitchen=false;
	/**
	 * Set by setMode and read by getMode2. getFields sends its string form as StornoTypeForKitchen
	 * when it is set.
	 */
	private ReceiptMode stornoType=null;
	/**
	 * Set by setPrinted and read by isPrinted; sent as SentToKitchen.
	 */
	private boolean sentToKitchen=false;
	/**
	 * Set by setLevel and read by getLevel; sent as ItemOrderForKitchen. It starts at 999 until a
	 * level is assigned.
	 */
	private int itemOrder=999;
	private String commentsToItem="";
	/**
	 * Set by setNonStock and read by isNonStock; sent as IsSkladnikZestawuJakoReceptura.
	 */
	private boolean skladnikFlag=false;
	private boolean minPriceMarked=false;
	/**
	 * getOverridePrice throws a plain Exception while this is null.
	 */
	private INumber overridePrice=null;
	private boolean externalIdSet=false;
	private String externalId="";
	private INumber priceOverride=null;
	/**
	 * Switches getTotalSum to priceAmount × quantity and applyRabat to its rate-only formula.
	 */
	private boolean multiplierUsed=false;
	private boolean lockedPrice=false;
	/**
	 * Null until getMinPriceMode first reads the session setting, which is then kept for this
	 * line.
	 */
	private YesNoZeroOption minPriceMode=null;
	private boolean promotional=false;
	private INumber enteredValue=null;
	/**
	 * Only held and copied; no calculation in this class reads it.
	 */
	private INumber orderedQuantity=TNumbersFactory.ZERO;
	private int lineNumber=0;
	private int position=0;
	private boolean printMode=false;
	private String returnColor=null;
	private ItemKind2 kind=null;
	private boolean freeSale=false;
	private ArrayList coupons=new ArrayList();
	/**
	 * These fields only pass through their accessors; recalculate and getFields never read them.
	 */
	private boolean inactive=false;
	private String spkCode=null;
	private String colorGroup=null;
	private boolean highlighted=false;
	/**
	 * From here down, withState does not carry the fields over, so a copy has them at their
	 * initial values.
	 */
	private String label=null;
	private String tag=null;
	private String text="";
	private String displayName=null;
	private String codeText=null;
	private String group=null;
	private INumber weight=TNumbersFactory.ZERO;
	private INumber refundAmount=TNumbersFactory.ZERO;
	private INumber amount2=TNumbersFactory.ZERO;
	private boolean fiscal=false;
	private boolean voided=false;
	private boolean flag=false;
	private boolean flag2=false;
	private boolean split=false;

	/**
	 * Without an owner, getFields sends the sell price as stored, whatever the document type.
	 */
	public ReceiptItem6(int posn, DiscountType3 discountMode) 
	{
		this.index=IndexValue.of(posn);
		this.discountMode=discountMode;
		this.uuid=UUID.randomUUID();
	}

	public ReceiptItem6(int posn, DiscountType3 discountMode,Receipt7 owner)
	{
		this.index=IndexValue.of(posn);
		this.discountMode=discountMode;
		this.owner=owner;
		this.uuid=UUID.randomUUID();
	}

	/**
	 * recalculate depends on this throw: while no rate is set, it skips every VAT-dependent total.
	 */
	@Override
	public VatRate5 getVatRate() 
			throws ReceiptException2 
	{
		if(this.vatRate!=null)
			return this.vatRate;
		else
			throw new ReceiptException2(SaleErrorCode.ITEM_VAT_RATE_NOT_SET);
	}

	/**
	 * Does not recalculate, so the totals use the new rate only at the next price, quantity or
	 * discount change.
	 */
	@Override
	public void setVat(VatRate5 vatRate) 
	{
		this.vatRate=vatRate.copy(true);
	}

	/**
	 * Unlike getVatRate, returns null instead of throwing when no rate is set.
	 */
	@Override
	public VatRate5 getVat()
	{
		return this.vatRate;
	}

	/**
	 * Returns the base (undiscounted) price stored by setNetAmount, not a value net of VAT.
	 */
	@Override
	public INumber getNetAmount() {
		return TNumbersFactory.createNumber(this.basePrice);
	}

	@Override
	public void setNetAmount(INumber price) 
			throws ReceiptException2 
	{
		// Null clears the base price and both zero-price flags, so the next non-null call is
		// accepted.
		if(price==null)
		{
			this.basePriceSet=false;
			this.zeroBasePrice=false;
			this.basePriceAdjusted=false;
			this.basePrice=TNumbersFactory.ZERO;
			return;
		}
		if(this.basePriceSet)
			throw new ReceiptException2(SaleErrorCode.BASE_PRODUCT_PRICE_ALREADY_SET);
		
		// A GASTROSET product whose gastro flags are present and not marked last gets a zero base
		// price, which then sets zeroBasePrice below.
		if(this.product!=null && 
		   this.product.getType()==ItemType.GASTROSET &&
		   this.product.getGastroFlags()!=null &&
		   !this.product.getGastroFlags().isLastFlag())
		{
			price=TNumbersFactory.ZERO;
		}

		// The same rounded value seeds displayPrice, so the price shown before any discount starts
		// equal to the base price.
		this.basePrice=price.round(2);
		this.displayPrice=price.round(2);
		this.basePriceSet=true;
		if(this.basePrice.isZero())
			this.zeroBasePrice=true;
		// A minimum-price warning is dropped here; the gross, net, VAT and discount totals are
		// already stored when it is thrown.
		try { recalculate(); } catch(ReceiptEditingWarning e) { } // tu wyjatek nie przejdzie
	}

	@Override
	public INumber getDisplayPrice() {
		return this.displayPrice;
	}

	/**
	 * Null leaves the current display price unchanged.
	 */
	@Override
	public void setDisplayPrice(INumber price) 
	{
		if(price==null)
			return;
		this.displayPrice=price;
	}

	/**
	 * Keeps answering true after setPrice copies a price into a base price that was zero, because
	 * zeroBasePrice stays set.
	 */
	@Override
	public boolean isZeroPrice() {
		if(this.basePrice.isZero())
			return true;
		else
			return this.zeroBasePrice;
	}

	@Override
	public INumber getSellPrice() {
		return TNumbersFactory.createNumber(this.sellPrice);
	}

	/**
	 * The sell price that setGrossAmount stores, as getNetAmount reads the base price that
	 * setNetAmount stores.
	 */
	@Override
	public INumber getGrossAmount() {
		return getSellPrice();
	}

	/**
	 * Stores the sell price only; no total depends on it, so nothing is recalculated.
	 */
	@Override
	public void setGrossAmount(INumber price) 
			throws ReceiptException2 
	{
		// Null clears the price and the once-only guard.
		if(price==null)
		{
			this.sellPriceSet=false;
			this.sellPrice=TNumbersFactory.ZERO;
			return;
		}

		if(this.sellPriceSet)
			throw new ReceiptException2(SaleErrorCode.BASE_PRODUCT_PRICE_ALREADY_SET);
		this.sellPrice=price.round(2);
		this.sellPriceSet=true;
	}

	/**
	 * Example: priceAmount 10.00, value discount 1.00, rabatBase 0.50 and discount items totalling
	 * 0.25 give 8.25.
	 */
	@Override
	public INumber getPrice() 
	{
		return TNumbersFactory.createNumber(this.priceAmount.subtract(this.valueDiscountInPrice).subtract(this.rabatBase).subtract(this.discounts.getTotal(true)));
	}

	@Override
	public INumber getMinPrice() 
	{
		return this.minPrice;
	}

	@Override
	public void setPrice(INumber amount) throws ReceiptEditingWarning 
	{
		// Any price-level reduction blocks a price change and returns silently. reset clears two
		// of the three, and applyRabat(false) clears rabatBase.
		if(!this.valueDiscountInPrice.isZero())
			return;
		if(!this.rabatBase.isZero())
			return;
		if(!this.discounts.getTotal(true).isZero())
			return;

		this.priceAmount=amount.round(2);
		// For a zero base price, the first price becomes the base price, and the display price too
		// if it is still zero.
		if(this.zeroBasePrice)
		{
			if(!this.basePriceAdjusted)
			{
				this.basePrice=TNumbersFactory.createNumber(this.priceAmount);
				this.basePriceAdjusted=true;
			}
			if(this.displayPrice.isZero())
				this.displayPrice=TNumbersFactory.createNumber(this.priceAmount);
		}
		// sellPriceFromBase marks a sell price copied from the line price; getFields zeroes such a
		// price for most document types.
		if(this.sellPrice.isZero())
		{
			this.sellPrice=TNumbersFactory.createNumber(this.priceAmount);
			this.sellPriceFromBase=true;
		}

		recalculate();
	}

	/**
	 * Rounds to 2 places and recalculates, so a new minimum can raise priceAmount at once.
	 */
	void setMinPrice(INumber minPrice) throws ReceiptEditingWarning 
	{
		this.minPrice=minPrice.round(2);
		recalculate();
	}

	/**
	 * The value discount is capped so the unit price, after the line's own discounts, stays at least
	 * 0.01. Example: price 5.00 with a discount of 5.00 or more stores 4.99. It replaces any
	 * whole-line VALUE discount.
	 */
	void setValueDiscountInPrice(INumber valueDiscount) throws ReceiptEditingWarning 
	{
		// Adds the current value discount back so the cap is measured against the price before it.
		INumber price=getPrice().add(this.valueDiscountInPrice);
		INumber test=price.subtract(valueDiscount);
		if((test.isZero() || test.isNegative()))
			this.valueDiscountInPrice=price.subtract(TNumbersFactory.createNumber("0.01"));
		else
			this.valueDiscountInPrice=valueDiscount.round(2);
		// A whole-line VALUE discount is dropped, and its type and amount reset, when a value
		// discount in price is set.
		if(discountType==DiscountMode.VALUE)
		{
			discountType=DiscountMode.NONE;
			discountValue=TNumbersFactory.ZERO;
		}
		recalculate();
	}

	INumber getValueDiscountInPrice()
	{
		return this.valueDiscountInPrice;
	}

	/**
	 * rabatBase is left as it is, so setPrice stays blocked while a base rabat is applied.
	 */
	@Override
	public void reset() throws ReceiptEditingWarning 
	{
		this.valueDiscountInPrice=TNumbersFactory.ZERO;
		this.discounts.clear();
		recalculate();
	}

	/**
	 * Turns the active line discount into a per-unit rabatBase, so getPrice already reflects it,
	 * then stashes and clears the line discount. applyRabat(false) restores it. Nothing changes
	 * except recalculation while a value discount in price exists.
	 */
	void applyRabat(boolean apply) throws ReceiptEditingWarning 
	{
		if(apply)
		{
			if(this.valueDiscountInPrice.isZero())
			{
				// With zero quantity, rabatBase keeps its old value, but the discount is still
				// stashed and cleared.
				if(!this.getQuantity().isZero())
				{
					// Example: baseTotal 30.00, gross 27.00, quantity 3 gives a rabatBase of 1.00
					// per unit.
					if(!isMultiplierUsed())
					{
						// dla innych pozycji niz z ilością krotną cena rabatowa jest zaokrąglona tak jak
						// totalBrutto
						this.rabatBase=this.getBaseTotal()
							.subtract(this.getGrossValue())
							.divideStd(this.getQuantity(), 2);
					}
					else
					{
						// Only a positive RATE discount is converted here. Example: priceAmount
						// 3.33 × 3 = 9.99; if the gross is 8.99, the result is 1.00 / 3 = 0.33.
						if(this.discountType==DiscountMode.RATE && this.discountValue.isPositive())
						{
							// dla pozycji z ilością krotną cena rabatowa powinna być taka żeby
							// iloczyn rabatu z ilością (totalbrutto) dał taki sam efekt

							// zaokrąglam cenę dla wyliczenia rabatu zgodnie logiką przy wyliczaniu ceny
							this.rabatBase=this.priceAmount
									.multiply(this.getQuantity())
									.round(2)
									.subtract(this.getGrossValue())
									.divideStd(this.getQuantity(), 2);
						}
					}
				}
				// The saved pair is what applyRabat(false) puts back.
				this.savedDiscountType=discountType;
				this.savedDiscountValue=discountValue;
				discountType=DiscountMode.NONE;
				discountValue=TNumbersFactory.ZERO;
			}
		}
		else  // wycofanie rabatu
		{
			// Undoing clears rabatBase entirely, whatever produced it, including a value set by
			// setRabatBase.
			this.rabatBase=TNumbersFactory.ZERO;
			discountType=savedDiscountType;
			discountValue=savedDiscountValue;
		}
		recalculate();
	}
	
	/**
	 * Stores the value as given, without rounding or recalculating. getPrice uses it unrounded,
	 * while netBaseTotal rounds it.
	 */
	void setRabatBase(INumber r)
	{
		rabatBase=r;
	}
	
	/**
	 * The value discount in price plus the discount items' total; rabatBase is not included.
	 */
	INumber getValueDiscountTotal()
	{
		return valueDiscountInPrice.add(discounts.getTotal(true));
	}

	@Override
	public NumericRule getDiscountRule() 
	{
		return new TaxRateEntry(this);
	}

	/**
	 * RATE must be within 0..100 inclusive and keeps full precision. The other values are rounded
	 * to 2 places. NONE leaves discountValue unchanged, but getFields sends it as zero.
	 */
	@Override
	public void setDiscount(DiscountMode type, INumber value) 
			throws ReceiptException2, ReceiptEditingWarning 
	{
		// The value takes effect only through the recalculate call after the switch.
		switch (type)
		{
			case NONE:
				this.discountType=type;
				break;
			case RATE:
			{
				// Values from 0 to 100 inclusive pass; for example, 150 or −1 throws before
				// anything changes.
				if(value.compareTo(TNumbersFactory.ZERO)<0 || value.compareTo(TNumbersFactory.HUNDRED)>0)
					throw new ReceiptException2(SaleErrorCode.ITEM_DISCOUNT_VALUE_INCORRECT);
				this.discountType=type;
				this.discountValue=TNumbersFactory.createNumber(value);
				break;
			}
			case VALUE:
			{
				this.discountType=type;
				this.discountValue=TNumbersFactory.createNumber(value).round(2);
				break;
			}
			case MARKUP_RATE:
			{
				this.discountType=type;
				this.discountValue=TNumbersFactory.createNumber(value).round(2);
				break;
			}
			case MARKUP_VALUE:
			{
				this.discountType=type;
				this.discountValue=TNumbersFactory.createNumber(value).round(2);
				break;
			}
		}
		// For RATE and MARKUP_RATE, recalculate replaces discountValue with the percent returned
		// by the calculator.
		recalculate();
	}

	/**
	 * The item is added before the type check, so it counts in getPrice at the recalculation
	 * below.
	 */
	@Override
	public void addDiscount(DiscountItem item) throws ReceiptEditingWarning 
	{
		discounts.addItem(item);
		
		// A VALUE item switches a RATE line discount to NONE; the old percent stays in
		// discountValue, but getFields sends zero for NONE.
		if(discountType==DiscountMode.RATE && item.getDescriptor().getMode()==DiscountMode.VALUE)
			discountType=DiscountMode.NONE;		
		
		recalculate();
	}

	@Override
	public ArrayList getDiscountItems() {
		return this.discounts.getEntries();
	}

	@Override
	public String getDiscountDescription() {
		return this.discounts.getKey();
	}
	
	/**
	 * Appends to discountList, which getDiscountsList returns and clearAll replaces.
	 */
	@Override
	public void setProductInfo(ProductInfo6 discount)
	{
		discountList.add(discount);
	}

	/**
	 * Clears only the discount items; the value discount in price and rabatBase stay.
	 */
	@Override
	public void clearDiscount() throws ReceiptEditingWarning 
	{
		this.discounts.clear();
		recalculate();
	}
	
	/**
	 * Replaces the list, so a list obtained earlier from getDiscountsList is no longer the line's.
	 */
	@Override
	public void clearAll()
	{
		discountList=new ArrayList();
	}

	@Override
	public INumber getDiscountTotal() {
		return TNumbersFactory.createNumber(this.totalDiscount);
	}

	@Override
	public INumber getDiscountAmount() {
		return getDiscountTotal();
	}

	/**
	 * The next recalculation outside gross-price mode overwrites this value with baseTotal minus
	 * the gross total.
	 */
	@Override
	public void setDiscountTotal(INumber discountTotal)
	{
		this.totalDiscount=discountTotal;
	}

	@Override
	public INumber getBaseTotal() {
		return this.baseTotal;
	}

	/**
	 * Example without a multiplier: gross 27.00 plus discount 3.00 gives 30.00. For a refund, both
	 * are negated, giving −30.00.
	 */
	@Override
	public INumber getTotalSum() {
		INumber totalSum=null;
		// With the multiplier, the sum is the line price times quantity before any reduction,
		// rounded once.
		if(multiplierUsed)
			totalSum=priceAmount.multiply(quantity).round(2);
		else
			totalSum=getGrossValue().add(getDiscountTotal());
		return totalSum;
	}

	INumber getNetBaseTotal() {
		return netBaseTotal;
	}

	@Override
	public INumber getMinTotal() {
		return TNumbersFactory.createNumber(this.minTotal);
	}

	@Override
	public INumber getGrossValue() {
		return TNumbersFactory.createNumber(this.totalBrutto);
	}

	/**
	 * The line total after discounts (TotalBrutto); invoices add it to the VAT summary per rate.
	 */
	@Override
	public INumber getValue() {
		return getGrossValue();
	}

	@Override
	public INumber getAmount() {
		return getGrossValue();
	}

	@Override
	public INumber getTotalValue() {
		return getGrossValue();
	}

	@Override
	public INumber getNetValue() {
		return TNumbersFactory.createNumber(totalNetto);
	}

	@Override
	public INumber getTotalVat() {
		return TNumbersFactory.createNumber(this.totalVat);
	}

	/**
	 * Reports the storno flag.
	 */
	@Override
	public boolean isDeleted() {
		return this.storno;
	}

	public void setStorno(boolean storno) {
		this.storno=storno;
	}

	public void setStornFlag(boolean stornFlag) {
		this.stornFlag=stornFlag;
	}

	public boolean isRemoved() {
		return this.removed;
	}
	
	void setReturnMarked(boolean returnMarked)
	{
		this.returnMarked=returnMarked;
	}

	@Override
	public boolean isReturn()
	{
		return this.returnable;
	}

	@Override
	public TreeNode2 getNode()
	{
		return this.index;
	}

	@Override
	public DiscountType3 getDiscountMode()
	{
		return this.discountMode;
	}

	@Override
	public void setDiscountMode(DiscountType3 discountMode) 
	{
		this.discountMode=discountMode;
		try { recalculate(); } catch(ReceiptEditingWarning e) { } // tu wyjatek nie przejdzie
	}

	/**
	 * The copy is built the same way whatever loadFromDatabase is. It keeps the original's UUID,
	 * shares the owner, the lots array and the ingredients record, and gets its discount items
	 * through discounts.copy(). recalcSuspended, bulkPackFlag, minPriceMarked and the fields from
	 * label onward start at their initial values.
	 */
	@Override
	public TreeNodeState withState(boolean loadFromDatabase)
	{
		// The one-argument constructor also draws a new UUID, which is overwritten below with the
		// original's.
		ReceiptItem6 newItem=new ReceiptItem6(this.index.getDepth(),this.discountMode);

		newItem.owner=this.owner;
		
		newItem.linked=this.linked;
		
		// kopiowanie atrybutow
		if(this.vatRate!=null)
			newItem.vatRate=this.vatRate.copy(true);
		else
			newItem.vatRate=null;

		if(this.product!=null)
			newItem.product=this.product.copy();
		else
			newItem.product=null;

		if(this.barcode!=null)
			newItem.barcode=new String(this.barcode);
		else
			newItem.barcode=null;

		newItem.basePriceSet=this.basePriceSet;
		newItem.zeroBasePrice=this.zeroBasePrice;
		newItem.basePrice=TNumbersFactory.createNumber(this.basePrice);
		newItem.sellPrice=TNumbersFactory.createNumber(this.sellPrice);
		newItem.priceAmount=TNumbersFactory.createNumber(this.priceAmount);
		newItem.valueDiscountInPrice=TNumbersFactory.createNumber(this.valueDiscountInPrice);
		newItem.rabatBase=TNumbersFactory.createNumber(this.rabatBase);
		newItem.minPrice=TNumbersFactory.createNumber(this.minPrice);
		newItem.discountValue=TNumbersFactory.createNumber(this.discountValue);
		newItem.savedDiscountValue=TNumbersFactory.createNumber(this.savedDiscountValue);
		newItem.totalDiscount=TNumbersFactory.createNumber(this.totalDiscount);
		newItem.totalBrutto=TNumbersFactory.createNumber(this.totalBrutto);
		newItem.totalNetto=TNumbersFactory.createNumber(this.totalNetto);
		newItem.totalVat=TNumbersFactory.createNumber(this.totalVat);
		newItem.minTotal=TNumbersFactory.createNumber(this.minTotal);
		newItem.baseTotal=TNumbersFactory.createNumber(this.baseTotal);
		newItem.netBaseTotal=TNumbersFactory.createNumber(this.netBaseTotal);
		newItem.quantity=TNumbersFactory.createNumber(this.quantity);
		newItem.bulkPackQuantity=TNumbersFactory.createNumber(this.bulkPackQuantity);
		newItem.discountType=this.discountType;
		newItem.savedDiscountType=this.savedDiscountType;
		newItem.storno=this.storno;
		newItem.stornFlag=this.stornFlag;
		newItem.removed=this.removed;
		newItem.returnMarked=this.returnMarked;
		newItem.discountMode=this.discountMode;
		newItem.grossPriceMode=this.grossPriceMode;
		newItem.returnable=this.returnable;
		newItem.exempt=this.exempt;
		// The array itself is shared, so a change to one of its elements is seen by both lines.
		newItem.lots=this.lots;
		newItem.distributorAuthorized=this.distributorAuthorized;
		newItem.soldOutsideDistributor=this.soldOutsideDistributor;
		newItem.fuelCode=this.fuelCode;
		newItem.tankCode=this.tankCode;
		newItem.distributorNumber=this.distributorNumber;
		newItem.marked=this.marked;
		newItem.loyaltyPointsPrice=this.loyaltyPointsPrice;
		newItem.loyaltyPointsValue=this.loyaltyPointsValue;
		newItem.locked=this.locked;
		newItem.ingredients=ingredients;
		if (overridePrice!=null)
			newItem.overridePrice=TNumbersFactory.createNumber(overridePrice);
		newItem.customId=this.customId;
		newItem.receiptItemId=this.receiptItemId;
		newItem.frozenReceiptItemId=this.frozenReceiptItemId;
		newItem.parentReceiptItemId=this.parentReceiptItemId;
		newItem.parentUuid=this.parentUuid;
		
		// Same UUID, so getFields sends the same UUID for both lines.
		newItem.uuid=this.uuid;
		
		// komentarze
		newItem.comments=new String[this.comments.length];
		for(int i=0;i<this.comments.length;i++)
			newItem.comments[i]=this.comments[i];
		// duplikacja dyskontu
		newItem.discounts=this.discounts.copy();
		newItem.modifiedForKitchen=this.modifiedForKitchen;
		newItem.sentToKitchen=this.sentToKitchen;
		newItem.stornoType=this.stornoType;
		newItem.externalIdSet=this.externalIdSet;
		if (this.externalId!=null)
			newItem.externalId=new String(this.externalId);
		newItem.alreadyRefundedQuantity=this.alreadyRefundedQuantity;
		if (this.priceOverride!=null)
			newItem.priceOverride=TNumbersFactory.createNumber(this.priceOverride);
		newItem.multiplierUsed=this.multiplierUsed;
		newItem.lotsForced=this.lotsForced;
		newItem.itemOrder=this.itemOrder;
		newItem.commentsToItem=new String(this.commentsToItem);
		newItem.lockedPrice=this.lockedPrice;
		newItem.unitPrice=TNumbersFactory.createNumber(this.unitPrice);

		newItem.displayPrice=TNumbersFactory.createNumber(this.displayPrice);
		newItem.sellPriceFromBase=this.sellPriceFromBase;
		newItem.basePriceAdjusted=this.basePriceAdjusted;
		newItem.discountList=new ArrayList();
		// Stores each entry's getParent(), not the entry itself.
		for(ProductInfo6 pi:(ArrayList<ProductInfo6>)this.discountList)
			newItem.discountList.add(pi.getParent());
		
		newItem.skladnikFlag=this.skladnikFlag;
		newItem.skladnikUuid=this.skladnikUuid;
		newItem.linkedItemUuid=this.linkedItemUuid;
		newItem.itemRelatedInfo=this.itemRelatedInfo;
		// When unset, the copy reads the session setting at its own first getMinPriceMode.
		if (this.minPriceMode!=null)
			newItem.minPriceMode=this.minPriceMode;
		newItem.promotional=this.promotional;
		if (this.enteredValue!=null)
			newItem.enteredValue=TNumbersFactory.createNumber(this.enteredValue);
		newItem.orderedQuantity=TNumbersFactory.createNumber(this.orderedQuantity);
		newItem.lineNumber=this.lineNumber;
		newItem.position=this.position;
		newItem.printMode=this.printMode;
		newItem.returnColor=this.returnColor;
		newItem.kind=this.kind;
		newItem.freeSale=this.freeSale;
		newItem.coupons=new ArrayList(this.coupons);
		newItem.inactive=this.inactive;
		newItem.spkCode=this.spkCode;
		newItem.colorGroup=this.colorGroup;
		newItem.highlighted=this.highlighted;
		
		return newItem;
	}

	/**
	 * Throws instead of returning null, so callers must handle a line without a product.
	 */
	@Override
	public Product2 getProduct() 
			throws ReceiptException2 
	{
		if(this.product!=null)
			return this.product;
		else
			throw new ReceiptException2(SaleErrorCode.ITEM_PRODUCT_NOT_SET);
	}

	/**
	 * Sets product, barcode, VAT rate and minimum price without recalculating. basePriceSet is
	 * cleared so a new base price can be stored, but the base price and the zero flags stay.
	 */
	@Override
	public void setProduct(Product2 product)
	{
		this.product=product.copy();
		this.barcode=new String(product.getBarcode());
		this.vatRate=this.product.getVat();
		
		// A tax-free product marks the line's rate as tax-free too.
		if(this.product.isTaxFree())
			this.vatRate.setTaxFree(true);
		
		this.basePriceSet=false;
		this.minPrice=TNumbersFactory.createNumber(this.product.getMinPrice());

		// Re-derives returnable from its current value under the new product's rules; exempt takes
		// that same value.
		setReturnable(this.returnable);
	}
	
	/**
	 * Same as the other overload, except the barcode comes from the argument. updateBulkPack and
	 * getFields match it against the product's alternates.
	 */
	@Override
	public void setProduct(Product2 product,String barcode) 
	{
		this.product=product.copy();
		this.barcode=new String(barcode);
		this.vatRate=this.product.getVat();
		
		if(this.product.isTaxFree())
			this.vatRate.setTaxFree(true);
		
		this.basePriceSet=false;
		this.minPrice=TNumbersFactory.createNumber(this.product.getMinPrice());

		setReturnable(this.returnable);
	}


	/**
	 * Returns the line's barcode and throws when none has been set.
	 */
	@Override
	public String getName() throws ReceiptException2
	{
		if(this.barcode==null)
		{
			throw new ReceiptException2(SaleErrorCode.BARCODE_FOR_ITEM_NOT_DEFINED);
		}

		return new String(this.barcode);
	}
	
	/**
	 * Falls back to the product's barcode, so a product must be present when no barcode is set.
	 */
	@Override
	public String getCode()
	{
		if(this.barcode!=null)
			return new String(this.barcode);
		else
			return this.product.getBarcode();
	}

	@Override
	public INumber getQuantity() 
	{
		return TNumbersFactory.createNumber(this.quantity);
	}
		
	/**
	 * Finds the product alternate whose tax-rate code equals the line barcode. Example: a pack
	 * factor of 6 and quantity 12 give 2.0000.
	 */
	private void updateBulkPack()
	{
		// A zero quantity zeroes the bulk quantity directly, without the bulkPackFlag check.
		if(quantity.isZero())
		{
			bulkPackQuantity=TNumbersFactory.ZERO;
		}
		else
		{
			for(int i=0;i<product.getAlternates().size();i++)
			{
				TaxInfo taxInfo=(TaxInfo)product.getAlternates().get(i);
				if(taxInfo.getTaxRate().getCode().compareTo(this.barcode)==0)
				{
					INumber factor=taxInfo.getTaxRate().getQuantity();
					// A factor of 1 skips that alternate and the search goes on. With no match,
					// bulkPackQuantity keeps its previous value.
					if(factor.compareTo(TNumbersFactory.ONE)==0)
						continue;

					setBulkPackQuantity(quantity.divideStd(factor,4));
					return;
				}
			}
		}
	}

	@Override
	public void setQuantity(INumber quantity)
	{
		// Lots without a flag and without lotsForced make this call a silent no-op; setQuantityRaw
		// skips this check.
		if(lots!=null && !ReceiptRefundFactory.anyHasFlag(lots) && !lotsForced)
			return;
		
		this.quantity=TNumbersFactory.createNumber(quantity);
		try { recalculate(); } catch(ReceiptEditingWarning e) { } // tu wyjatek nie przejdzie
		// The bulk-pack quantity is updated after the totals, and needs a product whenever the
		// quantity is not zero.
		updateBulkPack();
	}
	
	@Override
	public INumber getBulkPackQuantity()
	{
		return bulkPackQuantity;
	}
	
	@Override
	public void setBulkPackQuantity(INumber quantity)
	{
		// The first call turns the flag on, so the value is stored.
		if(bulkPackFlag==null)
			bulkPackFlag=true; //dostepne
		if(!bulkPackFlag)
			return;
		bulkPackQuantity=quantity;
	}
	
	/**
	 * Same as setQuantity but without the lot check.
	 */
	void setQuantityRaw(INumber quantity)
	{
		this.quantity=TNumbersFactory.createNumber(quantity);
		try { recalculate(); } catch(ReceiptEditingWarning e) { } // tu wyjatek nie przejdzie
		updateBulkPack();
	}
	
	@Override
	public INumber getUnitPrice()
	{
		return this.unitPrice;
	}

	@Override
	public void setUnitPrice(INumber unitPrice)
	{
		this.unitPrice=unitPrice;
	}

	void setReceiptItemId(int receiptItemId) 
	{
		this.receiptItemId=receiptItemId;
	}

	void setFrozenReceiptItemId(int frozenReceiptItemId) 
	{
		this.frozenReceiptItemId=frozenReceiptItemId;
	}

	/**
	 * Returns the linked flag.
	 */
	@Override
	public boolean isEmpty() 
	{
		return linked;
	}

	/**
	 * The parameter is stored as exempt. A taxable item becomes returnable only when the
	 * ReturnOnReceiptAllowedForNonpackage setting allows it; a tax-free item follows the flag
	 * directly. Requires a product.
	 */
	@Override
	public void setReturnable(boolean exempt) 
	{
		this.exempt=exempt;
		// Reads the product without a null check, so a product must already be set.
		if(this.product.isTaxFree())
			this.returnable=exempt;
		else 
			if(MainApplication.getSessionManager().isReturnOnReceiptAllowedForNonpackage())
				this.returnable=exempt;
			else
				this.returnable=false;	
	}
	
	@Override
	public boolean isRefund()
	{
		return this.returnable;
	}
	
	@Override
	public boolean isExempt()
	{
		return exempt;
	}

	/**
	 * Only a change from true to false runs the pending recalculation. Its warning is printed
	 * rather than rethrown.
	 */
	void setRecalcSuspended(boolean flag) 
	{
		boolean pending = this.recalcSuspended && !flag;
		
		this.recalcSuspended = flag;

		try
		{
			if (pending) 
				recalculate();
		} 
		catch (ReceiptEditingWarning e) 
		{ 
			e.printStackTrace(); 
		}
	}

	/**
	 * The only method that writes the totals. It throws ReceiptEditingWarning only for the
	 * minimum-price cases, and only after the totals are stored.
	 */
	private void recalculate() throws ReceiptEditingWarning 
	{
		if(this.recalcSuspended) 
			return;

		ReceiptEditingWarning warning=null;

		// minTotal, baseTotal, netBaseTotal and the loyalty value are updated before the VAT
		// lookup, so they change even when no rate is set.
		this.minTotal=TNumbersFactory.ZERO;
		// obliczanie sumy minimalnych dla pozycji
		if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
			this.minTotal=this.quantity.multiply(this.minPrice.round(2)).round(2);

		baseTotal=quantity.multiply(basePrice.round(2)).round(2);
		netBaseTotal=quantity.multiply(basePrice.round(2).subtract(rabatBase.round(2))).round(2);

		String productCode="";
		if(this.product!=null)
			productCode=this.product.getCode().asString();

		// Not rounded, unlike the money totals.
		loyaltyPointsValue=quantity.multiply(loyaltyPointsPrice);
		
		try 
		{
			// With no rate this throws, and the catch at the end skips the rest, so the totals
			// below keep their previous values.
			VatRate5 vat=getVatRate();
			switch (this.discountType)
			{
				case NONE: // brak dyskontu, cena sprzedazy podniesiona do ceny minimalnej
				{
					// Example: priceAmount 4.00 with minPrice 5.00 becomes 5.00 and raises the
					// warning.
					if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
						if(this.priceAmount.compareTo(this.minPrice)<0)
						{
							this.priceAmount=TNumbersFactory.createNumber(this.minPrice);
							warning=new ReceiptEditingWarning(ReceiptEditingWarningType.MIN_PRICE_REACHED_FOR_PRODUCT,productCode);
						}
	
					// Example: unit price 2.50 × 4 = 10.00.
					this.totalBrutto=getPrice().multiply(this.quantity).round(2);
					// In gross-price mode, net per unit is rounded before multiplying. The rebuilt
					// gross can therefore differ by rounding from price times quantity.
					if(this.grossPriceMode)
					{
						// suma netto liczona z ceny netto pozycji
						this.totalNetto=vat.toNet(getPrice()).round(2).multiply(this.quantity).round(2);
						this.totalVat=vat.getTax(this.totalNetto).round(2);
						
						// skorygowana cena brutto to suma netto + suma vat
						this.totalBrutto=this.totalNetto.add(this.totalVat);
						
						this.totalDiscount=TNumbersFactory.ZERO;
					}

					break;
				}			
				// The minimum is applied to priceAmount first, then passed on as the per-unit
				// floor for the calculator.
				case RATE: // wyliczanie wartosci dyskontu procentowego z uwzglednieniem ceny minimalnej
				{		
					if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
						if(this.priceAmount.compareTo(this.minPrice)<0)
						{
							this.priceAmount=TNumbersFactory.createNumber(this.minPrice);
							warning=new ReceiptEditingWarning(ReceiptEditingWarningType.MIN_PRICE_REACHED_FOR_PRODUCT,productCode);
						}
						
					INumber m=TNumbersFactory.ZERO;
					if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
						m=this.minPrice;
	
					if(m.isZero()) // dla korektlgo wyliczania upustu konieczne jest ustawienie
						// dopuszczalnego minimum na przynajmniej 0.01PLN
						m=TNumbersFactory.createNumber("0.01");

					// The calculator receives the reduced unit price, the per-unit floor, the
					// quantity and the discount mode. It returns the line gross and the effective
					// percent.
					DiscountResult5 total=DiscountCalculator2.calculateDiscount(discountValue, getPrice(), m, this.quantity, discountMode);
					
					this.totalBrutto=total.getDiscount();
					this.discountValue=total.getPercent();
					
					if(total.isAdjusted())
						warning=new ReceiptEditingWarning(ReceiptEditingWarningType.MIN_PRICE_REACHED_FOR_PRODUCT,productCode);
	
					break;
				}		
				// Here discountValue is a line amount, not a per-unit one. Example: 2.00 × 5 =
				// 10.00; a VALUE of 3.00 gives 7.00.
				case VALUE:
				case MARKUP_VALUE:
				{			
					INumber m=TNumbersFactory.ZERO;
					if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
						m=this.minPrice.multiply(this.quantity).round(2);

					this.totalBrutto=getPrice().multiply(this.quantity).round(2);
					if(this.discountType==DiscountMode.MARKUP_VALUE)
						this.totalBrutto=this.totalBrutto.add(this.discountValue);
					else
						this.totalBrutto=this.totalBrutto.subtract(this.discountValue);
	
					// Example: minPrice 1.60 × 5 = 8.00. Since 7.00 < 8.00, the discount is cut to
					// 2.00 and the gross becomes 8.00; a warning is raised only for a positive
					// quantity.
					if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
						if(this.totalBrutto.compareTo(m)<0)
						{
							this.discountValue=getPrice().multiply(this.quantity).round(2).subtract(m);
							this.totalBrutto=m;
							if(this.quantity.isPositive())
								warning=new ReceiptEditingWarning(ReceiptEditingWarningType.MIN_PRICE_REACHED_FOR_PRODUCT,productCode);
						}										
					break;
				}
				// Unlike RATE, the floor is not raised to 0.01 and no minimum-price warning is
				// produced.
				case MARKUP_RATE:
				{
					INumber m=TNumbersFactory.ZERO;
					if(this.getMinPriceMode()!=YesNoZeroOption.Nie)
						m=this.minPrice;

					DiscountResult5 total=DiscountCalculator2.calculateSurcharge(discountValue, getPrice(), m, this.quantity, discountMode);
					
					this.totalBrutto=total.getDiscount();
					this.discountValue=total.getPercent();
					break;
				}
			}
			
			// obliczanie sumy vat
			if(!this.grossPriceMode)
			{
				// obliczanie wartosci vat od wartosci brutto
				this.totalVat=vat.getTaxPart(this.totalBrutto).round(2);
				// Net is gross minus the VAT part. Example: baseTotal 30.00 and gross 27.00 leave
				// a discount of 3.00.
				this.totalNetto=this.totalBrutto.subtract(totalVat);
				this.totalDiscount=baseTotal.subtract(this.totalBrutto);
			}
			
			// The totals are already stored when the warning leaves the method.
			if(warning!=null)
				throw warning;
			
			// A tax-free returnable line keeps positive totals. Example: gross 27.00 becomes
			// −27.00 along with its net, VAT and discount.
			if(this.isRefund() && !this.getProduct().isTaxFree())
			{
				this.totalBrutto=this.totalBrutto.negate();
				this.totalVat=this.totalVat.negate();
				this.totalNetto=this.totalNetto.negate();
				this.totalDiscount=this.totalDiscount.negate();
			}
			
		} 
		catch (ReceiptException2 e1) 
		{
		}
	}

	/**
	 * Builds a fresh FieldStruct on each call. The product is dereferenced directly, so a product
	 * must be set. Without a VAT rate, the three VAT fields are skipped and the stack trace
	 * printed.
	 */
	@Override
	public FieldAccessor getFields() 
	{
		FieldStruct fieldData=new FieldStruct();
		
		try
		{
			fieldData.setIdentifier("VatRateId", getVatRate().getId());
			fieldData.setInteger("VatRateTaxFree", getVatRate().isTaxFree()?new Integer(1):new Integer(0));
			fieldData.setBigDecimal("VatRateValue", getVatRate().getRate().asBigDecimal());
		} 
		catch (ReceiptException2 e)
		{
			e.printStackTrace();
		}

		fieldData.setIdentifier("ProductId", product.getCode());
		fieldData.setInteger("ProductType", new Integer(ComponentFactory4.toCategoryCode(product.getType())));
		fieldData.setBoolean("AllowValueDiscount", product.isPriceChangeAllowed());
		fieldData.setString("ProduktGrupaGTU", product.getGtuGroup());

		// BasePrice is the undiscounted price from getNetAmount; Price is the unit price after
		// every per-unit reduction.
		fieldData.setBigDecimal("BasePrice",getNetAmount().asBigDecimal());
		fieldData.setBigDecimal("Price", getPrice().asBigDecimal());
		fieldData.setBigDecimal("ValueDiscountInPrice", valueDiscountInPrice.asBigDecimal());
		fieldData.setBigDecimal("RabatBazowyPrzedKwotowym", rabatBase.asBigDecimal());
		fieldData.setBigDecimal("PriceMin", minPrice.asBigDecimal());
		// cena sprzedazy przejeta z ceny pozycji jest zerowana dla dokumentow innych niz paragon,
		// paragon z wydaniem zewnetrznym i wydanie prezentu
		INumber sellPrice=this.sellPrice;
		if(this.owner!=null)
		{
			if(this.sellPriceFromBase)
				if(this.owner.getCut()!=DocumentType7.RECEIPT && 
				   this.owner.getCut()!=DocumentType7.RECEIPT_EXTERNAL_RELEASE && 
				   this.owner.getCut()!=DocumentType7.WYDANIE_PREZENTU)
					sellPrice=TNumbersFactory.ZERO;
		}
		fieldData.setBigDecimal("SellPrice",sellPrice.asBigDecimal());

		// Discount types map to 0 for NONE, 1 RATE, 2 VALUE, 3 MARKUP_RATE and 4 MARKUP_VALUE.
		// NONE always sends a zero value.
		Integer discountTypeId=0;
		BigDecimal discountValue=this.discountValue.asBigDecimal();
		switch(this.discountType)
		{
			case NONE: 		 discountTypeId=0; discountValue=BigDecimal.ZERO; break;
			case RATE: 		 discountTypeId=1; break;
			case VALUE:		 discountTypeId=2; break;
			case MARKUP_RATE: discountTypeId=3; break;
			case MARKUP_VALUE: discountTypeId=4; break;
		}
		fieldData.setInteger("DiscountType",discountTypeId);
		fieldData.setBigDecimal("DiscountValue", discountValue);
		
		fieldData.setBigDecimal("TotalDiscount", totalDiscount.asBigDecimal());
		fieldData.setBigDecimal("TotalBrutto", totalBrutto.asBigDecimal());
		fieldData.setBigDecimal("TotalNetto", totalNetto.asBigDecimal());
		fieldData.setBigDecimal("TotalVat", totalVat.asBigDecimal());

		fieldData.setBigDecimal("Quantity", quantity.asBigDecimal());

		fieldData.setInteger("Storno", this.storno?new Integer(1):new Integer(0));
		fieldData.setInteger("IsReturn", this.returnable?new Integer(1):new Integer(0));
		if(this.barcode!=null)
			fieldData.setString("Barcode", new String(this.barcode));
		// LotTab is sent only with lots assigned, the product's lot period open and no ItemCode
		// attached. Each lot row carries getProduct as LotId and getReserved as quantity.
		if(this.lots!=null && 
		   this.product.getLotSettings()!=null && 
		   this.product.getLotSettings().getPeriodStatus()==PeriodStatus.PERIOD_OPEN &&
		   this.itemRelatedInfo==null)
		{
			StructValue lotTab=new StructValue(DataType4.STRUCT);
			for(int i=0;i<this.lots.length;i++)
			{
				FieldStruct lotData=new FieldStruct();
				lotData.setIdentifier("LotId", this.lots[i].getProduct());
				lotData.setBigDecimal("Quantity", this.lots[i].getReserved().asBigDecimal());
				try { lotTab.add(lotData); } catch (DataException e) { e.printStackTrace(); }
			}
			fieldData.setTable("LotTab", lotTab);
		}
		fieldData.setBoolean("IsFuel",product.isFuel());
		fieldData.setString("KodWeza",fuelCode);
		fieldData.setString("KodZbiornika",tankCode);
		fieldData.setString("NrDystrybutora",distributorNumber);
		fieldData.setBoolean("AutoryzacjaDystrybutora",distributorAuthorized);
		fieldData.setBoolean("SprzedazPozaDystrybutorem",soldOutsideDistributor);
		fieldData.setBigDecimal("LoyaltyPointsValue", this.loyaltyPointsValue.asBigDecimal());
		fieldData.setBigDecimal("LoyaltyPointsPrice", this.loyaltyPointsPrice.asBigDecimal());
		
		fieldData.setInteger("CustomId",new Integer(customId));
		fieldData.setInteger("ReceiptItemId",new Integer(this.receiptItemId));
		fieldData.setInteger("FrozenReceiptItemId",new Integer(this.frozenReceiptItemId));
		// Parent links are sent only when meaningful: a positive id and a non-empty UUID string.
		if(this.parentReceiptItemId>0)
			fieldData.setInteger("ParentReceiptItemId",this.parentReceiptItemId);
		if(this.parentUuid!=null&&!this.parentUuid.isEmpty())
			fieldData.setString("ParentUUID", this.parentUuid);
		if(uuid!=null)
			fieldData.setString("UUID",uuid.toString());

		// komentarze gastronomiczne
		StructValue commentsTab=new StructValue(DataType4.STRING);
		// Comments that are empty or only whitespace are left out of GastroComments.
		for(String comment:comments)
			if(comment.trim().length()>0)
				try { commentsTab.add(comment); } catch (DataException e) { e.printStackTrace(); }
		fieldData.setTable("GastroComments", commentsTab);
		fieldData.setBoolean("ModifiedForKitchen", modifiedForKitchen);
		fieldData.setBoolean("SentToKitchen", sentToKitchen);
		
		if (stornoType!=null)
			fieldData.setString("StornoTypeForKitchen", stornoType.toString());
		fieldData.setInteger("ItemOrderForKitchen", itemOrder);
		fieldData.setString("CommentsToItem", commentsToItem);
		fieldData.setBoolean("IsSkladnikZestawuJakoReceptura", skladnikFlag);

		int isObslugaCenyMin=0;
		// Read through getMinPriceMode, which fills the field from the session when it is unset.
		switch(getMinPriceMode())
		{
			case Nie: isObslugaCenyMin=0; break;
			case Tak: isObslugaCenyMin=1; break;
			case Tak_uwzgl_cene_zer: isObslugaCenyMin=2; break;
		}
		fieldData.setInteger("IsObslugaCenyMin",isObslugaCenyMin);
		
		// The flag is the inverse of the set's first gastro flag, the same test
		// isZestawJakoProdukty makes.
		if (product.getType()==ItemType.GASTROSET)
			fieldData.setBoolean("IsZestawJakoZestawProduktow", !product.getGastroFlags().isFirstFlag());

		if (linkedItemUuid!=null)
			fieldData.setString("LinkItemToOrderFromCustomer", linkedItemUuid);
		if (itemRelatedInfo!=null)
		{
			try
			{
				fieldData.setString("ItemRelatedInfo",itemRelatedInfo.getBarcode());
			} catch (DataException e)
			{
				e.printStackTrace();
			}
		}
		// Sent even when null, unlike the optional fields around it.
		fieldData.setString("SkladnikZestawuProduktUUID",skladnikUuid);	
		// ExternalId needs both the set flag and a non-null value.
		if (externalIdSet && externalId!=null)
			fieldData.setString("ExternalId", externalId);

		if(bulkPackQuantity.isPositive())
		{
			fieldData.setBigDecimal("QuantityBulkPack", bulkPackQuantity.asBigDecimal());
			// The pack size comes from the first alternate whose code matches the barcode, the
			// same lookup updateBulkPack uses.
			for(int i=0;i<product.getAlternates().size();i++)
				if(((TaxInfo)product.getAlternates().get(i)).getTaxRate().getCode().compareTo(this.barcode)==0)
				{
					fieldData.setBigDecimal("QuantityInBulkPack", ((TaxInfo)product.getAlternates().get(i)).getTaxRate().getQuantity().asBigDecimal());
					break;
				}
		}

		if (ingredients!=null)
		{
			try
			{
				StructValue ingredientTab=new StructValue(DataType4.STRUCT);
				for (ReceiptRecord hs:(List<ReceiptRecord>)ingredients.getPayments())
				{
					// Ingredient lines that are stornoed or marked for return are left out of the
					// table.
					if (hs.getCurrentLine().isStorno() || hs.getCurrentLine().isReturnMarked())
						continue;
					
					FieldStruct ingredientData=new FieldStruct();
					ingredientData.setIdentifier("ProductId",hs.getCurrentLine().getCode());
					ingredientData.setBigDecimal("Quantity",hs.getBalance().asBigDecimal());
					ingredientTab.add(ingredientData);
				}
				// The table is attached only after every row is built, so any failure leaves
				// SubIngredientsLeaf out entirely.
				fieldData.setTable("SubIngredientsLeaf",ingredientTab);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return fieldData;
		
	}

	@Override
	public Lot2[] getLots() {
		return lots;
	}

	@Override
	public void setLots(Lot2[] lots) {
		this.lots = lots;
	}

	@Override
	public ReceiptRecord getRecord() {
		return ingredients;
	}

	@Override
	public void setRecord(ReceiptRecord ingredients) {
		this.ingredients = ingredients;
	}

	@Override
	public String getFuelCode() {
		return fuelCode;
	}

	@Override
	public String getDistributorNumber() {
		return distributorNumber;
	}

	@Override
	public boolean isSoldOutsideDistributor() {
		return soldOutsideDistributor;
	}

	@Override
	public void setDistributorAuthorized(boolean authorized) {		
		distributorAuthorized=authorized;
	}

	@Override
	public void setFuelCode(String fuelCode) {
		this.fuelCode = fuelCode;
	}

	@Override
	public void setTankCode(String tankCode) {
		this.tankCode = tankCode;
	}

	@Override
	public void setDistributorNumber(String distributorNumber) {
		this.distributorNumber = distributorNumber;
	}
	
	@Override
	public void setSoldOutsideDistributor(boolean flag) {
		this.soldOutsideDistributor = flag;
	}

	@Override
	public boolean isMarked() 
	{
		return this.marked;
	}

	@Override
	public void setMarked(boolean marked) 
	{
		this.marked=marked;
	}

	/**
	 * A null value makes getOverridePrice throw again.
	 */
	@Override
	public void setOverridePrice(INumber value) {
		overridePrice=value;
	};
	
	/**
	 * Callers must catch a plain Exception when no override price is set.
	 */
	@Override
	public INumber getOverridePrice() throws Exception {
		if (overridePrice!=null)
			return overridePrice;
		else
			throw new Exception();
	};
	
	@Override
	public INumber getLoyaltyPointsPrice()
	{
		return this.loyaltyPointsPrice;
	}
		
	@Override
	public INumber getLoyaltyPointsValue()
	{
		return loyaltyPointsValue;
	}
	
	/**
	 * Recalculates so the loyalty value follows at once. A minimum-price warning from that run
	 * reaches the caller.
	 */
	@Override
	public void setLoyaltyPointsPrice(INumber price) throws ReceiptEditingWarning
	{
		this.loyaltyPointsPrice=price;		
		recalculate();
	}

	/**
	 * Returns the custom id, not the tree position, which getNode gives.
	 */
	@Override
	public int getIndex() {
		return this.customId;
	}

	@Override
	public void setIndex(int customId) {
		this.customId=customId;
	}

	@Override
	public String[] getTexts() {
		return this.comments;
	}

	/**
	 * Stores the given array as is; withState copies its elements into a new array.
	 */
	@Override
	public void setTexts(String[] comments) {
		this.comments=comments;
	}

	@Override
	public boolean isLocked() {
		return this.locked;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked=locked;
	}

	/**
	 * When any discount changed the price, the undiscounted base price is reported and
	 * getRule reports the line total discount as a value.
	 */
	@Override
	public INumber getBaseValue() {
		if(getPrice().compareTo(getNetAmount())!=0)
			return getNetAmount();
		else
			return getPrice();
	}

	/**
	 * Example: base price 10.00 with unit price 9.00 gives a VALUE rule holding totalDiscount;
	 * with equal prices, the rule comes from getDiscountRule.
	 */
	@Override
	public NumericRule getRule() {
		if(getPrice().compareTo(getNetAmount())!=0)
			return RuleFactory.createNumberValue(DiscountMode.VALUE, totalDiscount);
		else
			return getDiscountRule();
	}

	@Override
	public String getParentUuid() {
		return this.parentUuid;
	}

	@Override
	public void setParentUuid(String parentUuid) {
		this.parentUuid=parentUuid;
	}
	
	@Override
	public int getReceiptItemId()
	{
		return this.receiptItemId;
	}
	
	public void setParentReceiptItemId(int parentId)
	{
		// Zero or negative ids are ignored, so a parent id once set cannot be cleared here.
		if(parentId>0)
			this.parentReceiptItemId=parentId;
	}
	
	@Override
	public int getParentReceiptItemId()
	{
		return this.parentReceiptItemId>0?this.parentReceiptItemId:0;
	}
	
	public void setModifiedForKitchen(boolean modifiedForKitchen)
	{
		this.modifiedForKitchen=modifiedForKitchen;
	}
	
	@Override	
	public void setMode(ReceiptMode stornoType)
	{
		this.stornoType=stornoType; 
	};

	@Override
	public ReceiptMode getMode2() {
		return stornoType;
	}
	
	@Override
	public UUID getUuid()
	{
		return uuid;
	}
	
	public void setUuid(UUID uuid)
	{
		this.uuid=uuid;
	}

	@Override
	public void setPrinted(boolean sent)
	{
		this.sentToKitchen=sent;
	}
	
	@Override
	public boolean isPrinted()
	{
		return sentToKitchen;
	}
	
	/**
	 * Uses the false variant of the discount items' total, where getPrice subtracts the true
	 * variant.
	 */
	@Override
	public INumber getDiscountNet()
	{
		return discounts.getTotal(false);
	}
	
	void setExternalIdSet(boolean externalIdSet)
	{
		this.externalIdSet=externalIdSet;
	}
	
	@Override
	public boolean isExternalIdSet()
	{
		return this.externalIdSet;
	}
	
	void setExternalId(String externalId)
	{
		this.externalId=externalId;
	}
	
	@Override
	public String getExternalId()
	{
		return this.externalId;
	}
	
	void setAlreadyRefundedQuantity(INumber alreadyRefundedQuantity)
	{
		this.alreadyRefundedQuantity=alreadyRefundedQuantity;
	}
	
	@Override
	public INumber getAlreadyRefundedQuantity()
	{
		return this.alreadyRefundedQuantity;
	}
	
	@Override
	public INumber getPriceOverride()
	{
		return this.priceOverride;
	}
	
	@Override
	public void setPriceOverride(INumber priceOverride)
	{
		this.priceOverride=priceOverride;
	}
	
	public boolean isMultiplierUsed()
	{
		return this.multiplierUsed;
	}
	
	@Override
	public void setMultiplierUsed(boolean flag)
	{
		this.multiplierUsed=flag;
	}

	/**
	 * Sets lotsForced, letting setQuantity change the quantity while lots are assigned.
	 */
	@Override
	public void setFlag3(boolean flag) 
	{
		this.lotsForced=flag;
	}

	/**
	 * Sets the kitchen item order that getFields sends.
	 */
	@Override
	public void setLevel(int ord) 
	{
		this.itemOrder=ord;
	}
	
	@Override
	public int getLevel()
	{
		return this.itemOrder;
	}

	@Override
	public String getComment() 
	{
		return this.commentsToItem;
	}

	@Override
	public void setNote(String comments)
	{
		this.commentsToItem=comments;
	}
	
	@Override
	public boolean isLockedPrice()
	{
		return this.lockedPrice;
	}
	
	@Override
	public void setLockedPrice(boolean lockedPrice) 
	{
		this.lockedPrice=lockedPrice;
	}

	/**
	 * Returns the line's own list, not a copy, until clearAll replaces it.
	 */
	@Override
	public ArrayList getDiscountsList() 
	{
		return discountList;
	}

	@Override
	public boolean isGrossPrice()
	{
		return this.grossPriceMode;
	}

	/**
	 * Does not recalculate; the new mode applies from the next recalculation.
	 */
	@Override
	public void setGrossPrice(boolean grossPrice)
	{
		this.grossPriceMode=grossPrice;
	}

	@Override
	public boolean isNonStock() 
	{
		return skladnikFlag;
	}

	@Override
	public void setNonStock(boolean skladnik)
	{
		this.skladnikFlag=skladnik;
	}
	
	/**
	 * True only for a GASTROSET product whose first gastro flag is off; false with no product.
	 */
	@Override
	public boolean isZestawJakoProdukty()
	{
		boolean flag=false;
		if(product!=null)
			if(product.getType()==ItemType.GASTROSET)
				if(!product.getGastroFlags().isFirstFlag())
					flag=true;

		return flag;
	}

	@Override
	public void setSkladnikUuid(String uuid)
	{
		skladnikUuid=uuid;
	}

	
	public String getSkladnikUuid()
	{
		return skladnikUuid;
	}
	
	@Override
	public void setLinkedItemUuid(String linkedItemUuid)
	{
		this.linkedItemUuid=linkedItemUuid;
	}

	/**
	 * Stores the ItemCode in itemRelatedInfo; the barcode string is left unchanged.
	 */
	@Override
	public void setBarcode(ItemCode itemRelatedInfo)
	{
		this.itemRelatedInfo=itemRelatedInfo;
	}
	
	public YesNoZeroOption getMinPriceMode()
	{
		// The session setting is read once and kept, so later session changes do not reach this
		// line.
		if(minPriceMode==null)
			minPriceMode=MainApplication.getSessionManager().getMinSellPriceControl();
		return minPriceMode;
	}

	@Override
	public void setMinPriceMarked(boolean minPriceMarked)
	{
		this.minPriceMarked=minPriceMarked;
	}

	@Override
	public boolean isMinPriceMarked()
	{
		return this.minPriceMarked;
	}

	@Override
	public boolean isPromotional()
	{
		return this.promotional;
	}

	@Override
	public void setPromotional(boolean promotional)
	{
		this.promotional=promotional;
	}

	@Override
	public INumber getEnteredValue()
	{
		return this.enteredValue;
	}

	@Override
	public void setEnteredValue(INumber value)
	{
		this.enteredValue=value;
	}

	@Override
	public INumber getOrderedQuantity()
	{
		return this.orderedQuantity;
	}

	@Override
	public void setOrderedQuantity(INumber quantity)
	{
		this.orderedQuantity=quantity;
	}

	@Override
	public int getLineNumber()
	{
		return this.lineNumber;
	}

	@Override
	public void setLineNumber(int line)
	{
		this.lineNumber=line;
	}

	@Override
	public int getPosition()
	{
		return this.position;
	}

	@Override
	public void setPosition(int position)
	{
		this.position=position;
	}

	@Override
	public boolean isPrintMode()
	{
		return this.printMode;
	}

	@Override
	public void setPrintMode(boolean printMode)
	{
		this.printMode=printMode;
	}

	@Override
	public String getReturnColor()
	{
		return this.returnColor;
	}

	@Override
	public void setReturnColor(String returnColor)
	{
		this.returnColor=returnColor;
	}

	@Override
	public ItemKind2 getKind()
	{
		return this.kind;
	}

	@Override
	public void setKind(ItemKind2 kind)
	{
		this.kind=kind;
	}

	@Override
	public boolean isFreeSale()
	{
		return this.freeSale;
	}

	@Override
	public void setFreeSale(boolean freeSale)
	{
		this.freeSale=freeSale;
	}

	/**
	 * The members from here to getMultiplier return fixed answers: no fuel transaction, not
	 * settled, and a multiplier of one whatever multiplierUsed is.
	 */
	@Override
	public String getFuelTransaction()
	{
		return "";
	}

	@Override
	public boolean isFuelTransactionSettled()
	{
		return false;
	}

	@Override
	public INumber getMultiplier()
	{
		return TNumbersFactory.ONE;
	}

	@Override
	public void addCoupon(Coupon2 coupon)
	{
		this.coupons.add(coupon);
	}

	/**
	 * Recalculates and drops any minimum-price warning; does nothing while recalculation is
	 * suspended.
	 */
	@Override
	public void resetCalculations()
	{
		try { recalculate(); } catch(ReceiptEditingWarning e) { }
	}

	@Override
	public INumber getStoredQuantity()
	{
		return null;
	}

	@Override
	public boolean isQuickPayment()
	{
		return false;
	}

	@Override
	public void setInactive(boolean inactive)
	{
		this.inactive=inactive;
	}

	@Override
	public void setSpkCode(String spkCode)
	{
		this.spkCode=spkCode;
	}

	@Override
	public void setColorGroup(String colorGroup)
	{
		this.colorGroup=colorGroup;
	}

	@Override
	public void setHighlighted(boolean highlighted)
	{
		this.highlighted=highlighted;
	}

	/**
	 * These return fixed answers: no additional value, no surcharge, not a gift.
	 */
	@Override
	public INumber getAdditionalValue()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getSurcharge()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isGift()
	{
		return false;
	}

	@Override
	public String getLabel()
	{
		return this.label;
	}

	@Override
	public void setLabel(String label)
	{
		this.label=label;
	}

	@Override
	public String getTag()
	{
		return this.tag;
	}

	@Override
	public void setTag(String tag)
	{
		this.tag=tag;
	}

	@Override
	public String getText()
	{
		return this.text;
	}

	@Override
	public void setText(String text)
	{
		this.text=text;
	}

	@Override
	public String getDisplayName()
	{
		return this.displayName;
	}

	@Override
	public void setDisplayName(String displayName)
	{
		this.displayName=displayName;
	}

	@Override
	public void setCodeText(String codeText)
	{
		this.codeText=codeText;
	}

	@Override
	public void setGroup(String group)
	{
		this.group=group;
	}

	@Override
	public INumber getWeight()
	{
		return this.weight;
	}

	@Override
	public void setWeight(INumber weight)
	{
		this.weight=weight;
	}

	@Override
	public INumber getRefundAmount()
	{
		return this.refundAmount;
	}

	@Override
	public void setRefundAmount(INumber amount)
	{
		this.refundAmount=amount;
	}

	/**
	 * The line's amount is its gross value (getAmount); the value is not kept.
	 */
	@Override
	public void setAmount(INumber amount)
	{
	}

	/**
	 * Stored only; nothing in this class reads amount2 back.
	 */
	@Override
	public void setAmount2(INumber amount)
	{
		this.amount2=amount;
	}

	/**
	 * The line's total is its gross value (getTotalValue); the value is not kept.
	 */
	@Override
	public void setTotalValue(INumber value)
	{
	}

	/**
	 * getDiscountAmount reads the line's total discount, so this sets it.
	 */
	@Override
	public void setDiscountAmount(INumber discount)
	{
		setDiscountTotal(discount);
	}

	@Override
	public boolean isFiscal()
	{
		return this.fiscal;
	}

	@Override
	public void setFiscal(boolean fiscal)
	{
		this.fiscal=fiscal;
	}

	@Override
	public boolean isVoid()
	{
		return this.voided;
	}

	@Override
	public void setVoid(boolean voided)
	{
		this.voided=voided;
	}

	@Override
	public boolean isFlag()
	{
		return this.flag;
	}

	@Override
	public void setFlag(boolean flag)
	{
		this.flag=flag;
	}

	@Override
	public void setFlag2(boolean flag)
	{
		this.flag2=flag;
	}

	@Override
	public void setSplit(boolean split)
	{
		this.split=split;
	}

	// Nothing on the line is shown to hold the values below, so they keep their defaults.
	@Override
	public INumber getTaxBase()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getTaxValue()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isDiscounted()
	{
		return false;
	}

	@Override
	public INumber getAmount3()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getAmountZ()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getDiff()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getDiff2()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getExtraAmount()
	{
		return TNumbersFactory.ZERO;
	}

	@Override
	public int getStatus()
	{
		return 0;
	}

	@Override
	public int getSubStatus()
	{
		return 0;
	}

	@Override
	public String getSymbol()
	{
		return null;
	}

	@Override
	public boolean isOpen()
	{
		return false;
	}

	@Override
	public boolean isCorrected()
	{
		return false;
	}

	@Override
	public boolean isCorrected2()
	{
		return false;
	}
}
