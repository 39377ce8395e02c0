/*
 * Models one document line whose prices, quantities and values sit in change-tracking holders.
 * Most value setters store one input, call recalculate to derive the dependent prices, totals,
 * VAT, correction and factored amounts, and then call resetChanges. When that fails they call
 * commitChanges instead, which also reports the quantity change back to the callback in reverse.
 * recalculate sends action codes 1015 and 1006 to recalculateBasic and otherwise switches on the
 * pricing mode (0, 1 or 3), with the action code choosing sub-cases inside. The QuantityCallback
 * given to the constructor hears the quantity changes recalculate detects, and setLoading(true)
 * suspends recalculation until setLoading(false) recalculates once.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.lang.Exception;

class LineItem2 {
    /**
     * Starts as a value from DataUtils.newIdentifier(); recalculate prices the lot of a line only
     * while identifier.isNull() is true, and copy duplicates it when it is not null.
     */
    private Value2 identifier = DataUtils.newIdentifier();
    private Value2 previousIdentifier = null;
    private Integer cachedId = null;
    private boolean locked = false;
    /**
     * Fixed by the constructor and returned by getItemId; copy passes it to the new line's
     * constructor. It is separate from actionCode, which setDocType and getDocType use.
     */
    protected int documentType;
    /**
     * May be null. recalculate and recalculateBasic call it with (previous base quantity, new base
     * quantity) when the quantity differs from its holder's previous amount; commitChanges calls
     * it with the two totals swapped.
     */
    protected QuantityCallback quantityCallback = null;
    /**
     * Set to true each time recalculate or recalculateBasic has called quantityCallback;
     * commitChanges calls the callback only while it is true and then clears it, while
     * resetChanges leaves it as it is.
     */
    protected boolean priceChanged = false;
    private AmountState orderedValue = new AmountState();
    /**
     * Codes 0 to 3 for Deleted, New, Modified and NotModified, mapped by getItemState and
     * setItemState; the initial 3 makes a new line NotModified.
     */
    private IntegerState itemState = new IntegerState(3);
    private UndoableString tag = new UndoableString();
    private BooleanState suspendedFlag = new BooleanState(false);
    protected ProductHolder productHolder = new ProductHolder();
    /**
     * Both recalculation paths call methods on vatRateHolder.getValue(), so a line needs a rate
     * before a recalculating setter runs; setProduct and add take it from the product's
     * getSerialInfo.
     */
    protected VatRateSlot vatRateHolder = new VatRateSlot();
    /**
     * Backs setCorrectedTotalRetailBrutto and getGrossValue. The recalculation paths rewrite it;
     * only recalculate's mode 1 totals branch with discountApplied on reads the set value,
     * spreading it into netUnitPrice.
     */
    protected AmountState grossValue = new AmountState();
    /**
     * Backs setCorrectedTotalRetailNetto and getDiscountValue; in the discountApplied branches it
     * ends as grossValue less the line VAT.
     */
    protected AmountState discountValue = new AmountState();
    /**
     * Backs setCorrectedTotalPurchaseBrutto, getNetValue and getLineGross.
     */
    protected AmountState netValue = new AmountState();
    /**
     * Backs setCorrectedTotalPurchaseNetto, getVatValue and getLineNet.
     */
    protected AmountState vatValue = new AmountState();
    /**
     * Backs setRetailPriceBrutto and getNetUnitPrice; with discountApplied on, mode 0 and
     * recalculateBasic derive grossUnitPrice from it by toNet.
     */
    protected AmountState netUnitPrice = new AmountState();
    /**
     * Backs setRetailPriceNetto and getGrossUnitPrice; with discountApplied off, recalculateBasic
     * rounds it and derives netUnitPrice from it.
     */
    protected AmountState grossUnitPrice = new AmountState();
    /**
     * Backs get/setPurchasePriceBrutto; with vatIncluded on, mode 0 derives baseGrossPrice from it
     * by toNet, and recalculateBasic always does.
     */
    protected AmountState baseNetPrice = new AmountState();
    /**
     * Backs get/setPurchasePriceNetto; with vatIncluded off mode 0 derives baseNetPrice from it by
     * toGross, and in mode 0 it is the price written to a new line's single lot.
     */
    protected AmountState baseGrossPrice = new AmountState();
    /**
     * The entered quantity; its holder's getOriginalAmount gives the previous quantity that the
     * callback step and commitChanges compare against. getTotalQuantity multiplies it by
     * quantityFactor.
     */
    protected AmountState quantity = new AmountState();
    protected AmountState quantityFactor = new AmountState();
    /**
     * Backs setBaseQuantity. In recalculate's mode 1 a nonzero value replaces the reference
     * quantity for action codes 1001, 1004, 1008 and 1010.
     */
    protected AmountState referencePrice = new AmountState();
    protected BooleanState priceIncludesVat = new BooleanState(true);
    private BooleanState deliveryFlag = new BooleanState(false);
    /**
     * These four back, in order, get/setOriginalTotalRetailBrutto,
     * get/setOriginalTotalRetailNetto, get/setOldRetailPriceBrutto and get/setOldRetailPriceNetto;
     * setProduct loads the last two from the product's getStock and getMinStock.
     */
    protected AmountState lineNetTotal = new AmountState();
    protected AmountState lineGrossTotal = new AmountState();
    protected AmountState vatNet = new AmountState();
    protected AmountState vatGross = new AmountState();
    /**
     * Backs getVatPerUnit and setInitialPriceNetto and takes the product's getPrice;
     * recalculateBasic and mode 0 with vatIncluded on overwrite it by toNet from unitCost or
     * vatNet.
     */
    protected AmountState vatPerUnit = new AmountState();
    /**
     * Backs setInitialPriceBrutto and takes the product's getCost; recalculateBasic converts it
     * into vatPerUnit, and mode 1 rebuilds it from weightedNet per reference unit.
     */
    protected AmountState unitCost = new AmountState();
    /**
     * Pack size from setQuantityInBulkPack; mode 3 divides quantity by it to count packs.
     * extraAmount3 holds the pack price from setBulkPackPrice.
     */
    protected AmountState extraAmount1 = new AmountState();
    protected AmountState extraAmount2 = new AmountState();
    protected AmountState extraAmount3 = new AmountState();
    /**
     * Mode 0 sets weightedNet to originalQuantity times unitCost and weightedGross to
     * originalQuantity times vatPerUnit; mode 1 divides them by the reference quantity instead and
     * later rebuilds them from the line value times the quantity ratio.
     */
    private AmountState weightedNet = new AmountState();
    private AmountState weightedGross = new AmountState();
    /**
     * Back getSourceOriginalQuantity and getSourceCorrectedQuantity; for action code 1016
     * recalculate sets quantity to the first minus the second.
     */
    private AmountState extraAmount1Holder = new AmountState();
    private AmountState extraAmount2Holder = new AmountState();
    /**
     * Starts with a null amount, so getCoupledItemId returns null; setLinkedItemId stores the id
     * as a number.
     */
    private AmountState groupId = new AmountState(null);
    /**
     * Back setOriginalTotalPurchaseBrutto and setOriginalTotalPurchaseNetto, which do not
     * recalculate; recalculate's mode 1 source branch and the zero-quantity correction read them.
     */
    private AmountState sourceNetPrice = new AmountState();
    private AmountState sourceGrossPrice = new AmountState();
    /**
     * Action code from setDocType; recalculate picks its path and sub-cases by comparing it with
     * fixed codes.
     */
    protected IntegerState actionCode = new IntegerState();
    protected UndoableString itemCode = new UndoableString();
    protected RecordState deliveryData = new RecordState();
    /**
     * setPercentDiscount keeps the percentage in its net slot; recalculate's main path cuts both
     * unit prices by that percentage.
     */
    protected AmountTriple discountTotal = new AmountTriple();
    /**
     * Together with discountAmount, read only by recalculateBasic and the discount getters; the
     * main recalculate path uses discountTotal instead.
     */
    protected DiscountMode discountType = DiscountMode.NONE;
    protected AmountState discountAmount = new AmountState();
    private ReceiptRecord receipt = null;
    protected IntegerState decimals = new IntegerState();
    /**
     * Pricing mode from setCalcType; outside recalculateBasic's action codes, recalculate handles
     * 0, 1 and 3 and throws on any other value.
     */
    protected IntegerState pricingMode = new IntegerState();
    private BooleanState taxExempt = new BooleanState(false);
    /**
     * Read by isPurchaseBrutto; in recalculate's main path, on takes the purchase figures from the
     * Brutto-named setters and off from the Netto-named ones.
     */
    protected BooleanState vatIncluded = new BooleanState(true);
    protected AmountState totalDue = new AmountState();
    /**
     * -1 means no selection; getLotSelection returns null for any negative value.
     */
    private IntegerState lotSelection = new IntegerState(-1);
    /**
     * profit holds getTaxPart of netValue or getTax of vatValue (getProfit, getTaxA); vatAmount
     * holds the line VAT the recalculation paths compute (getVatAmount, getTaxB).
     */
    protected AmountState profit = new AmountState();
    protected AmountState vatAmount = new AmountState();
    protected Value2[] values = null;
    /**
     * True between setLoading(true) and setLoading(false); both recalculation paths return at once
     * while it is set.
     */
    protected boolean suspended = false;
    /**
     * Read by isRetailBrutto; on, most recalculation branches take the retail figures from the
     * Brutto-named setters and derive the rest, off, from the Netto-named ones.
     */
    protected BooleanState discountApplied = new BooleanState(false);
    protected BooleanState quantityRounding = new BooleanState(false);
    private String code = "";
    private String note = "";
    private String remark = "";
    private String currency = "";
    private String description = null;
    private CostingMethod costingMethod = CostingMethod.NONE;
    private int lineNumber = 0;
    private int lineCount = 0;
    private int sortOrder = 0;
    private int packSize = 0;
    /**
     * Held as given without copying; when a line not yet stored has exactly one allocation and
     * code 1001 or 1002, recalculate writes a price into it.
     */
    protected Lot2[] lotAllocations = new Lot2[0];
    /**
     * Correction amounts recalculate derives from quantity minus originalQuantity; all four are
     * zero when the two quantities are equal.
     */
    private AmountState correctedBaseGross = new AmountState();
    private AmountState correctedNetBase = new AmountState();
    private AmountState correctedGross = new AmountState();
    private AmountState correctedNet = new AmountState();
    /**
     * conversionFactor times each rounded price, as recalculate computes them.
     */
    private AmountState factoredBaseNet = new AmountState();
    private AmountState factoredBaseGross = new AmountState();
    private AmountState factoredNet = new AmountState();
    private AmountState factoredGross = new AmountState();
    /**
     * Backs get/setConversionFactor; recalculate multiplies four prices by it into the factored
     * fields.
     */
    protected AmountState conversionFactor = new AmountState();
    private AmountState adjustment = new AmountState();
    private Integer rowId = null;
    private String productName = "";
    private LotSettings lotSettings = null;
    private String extraText = null;
    private String extraLabel = null;
    private UUID uuid = null;
    private String extraCode;
    private AmountState originalQuantity = new AmountState();
    private AmountState surcharge = new AmountState();
    private AmountState baseVatGross = new AmountState();

    /**
     * Stores the value in netUnitPrice, the field getNetUnitPrice returns. Like the other
     * recalculating setters, it runs recalculate and then resetChanges; if either throws,
     * commitChanges runs and the same exception reaches the caller.
     */
    void setRetailPriceBrutto(INumber value__) {
        netUnitPrice.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            // recalculate rethrows checked exceptions unchecked through sneakyThrow; this clause
            // still catches them because catch matches the runtime type, while an Error skips it
            // and commitChanges.
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Stores the value in grossUnitPrice, read by getGrossUnitPrice; with discountApplied off,
     * recalculateBasic rounds this price and derives netUnitPrice from it.
     */
    void setRetailPriceNetto(INumber value__) {
        grossUnitPrice.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Stores the value in vatNet; with discountApplied on, mode 0 and recalculateBasic derive
     * vatGross from it, and mode 0 multiplies it by originalQuantity into lineNetTotal.
     */
    void setOldRetailPriceBrutto(INumber value__) {
        vatNet.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getOldRetailPriceBrutto() {
        return vatNet.getAmount();
    }

    /**
     * Stores the value in vatGross; with discountApplied off recalculateBasic derives vatNet from
     * it, and mode 0 does the same with vatIncluded off.
     */
    void setOldRetailPriceNetto(INumber value__) {
        vatGross.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getOldRetailPriceNetto() {
        return vatGross.getAmount();
    }

    INumber getVatPerUnit() {
        return vatPerUnit.getAmount();
    }

    /**
     * Stores the value in vatPerUnit, but recalculateBasic and mode 0 with vatIncluded on replace
     * it during the same call by toNet of unitCost or vatNet.
     */
    void setInitialPriceNetto(INumber value__) {
        vatPerUnit.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Recalculates like the other setters but does not call resetChanges when recalculate
     * succeeds.
     */
    void setTotalDue(INumber value__) {
        totalDue.setAmount(value__);
        try {
            this.recalculate();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getTotalDue() {
        return totalDue.getAmount();
    }

    /**
     * Only stores the amount, without recalculating; the next recalculation reads it in mode 1's
     * source branch with vatIncluded on and in the zero-quantity correction. The Netto twin below
     * does the same with vatIncluded off.
     */
    void setOriginalTotalPurchaseBrutto(INumber value__) {
        sourceNetPrice.setAmount(value__);
    }

    void setOriginalTotalPurchaseNetto(INumber value__) {
        sourceGrossPrice.setAmount(value__);
    }

    public INumber getOriginalTotalPurchaseNetto() {
        return sourceGrossPrice.getAmount();
    }

    public INumber getOriginalTotalPurchaseBrutto() {
        return sourceNetPrice.getAmount();
    }

    /**
     * Stores the value in unitCost; recalculateBasic derives vatPerUnit from it and mode 0
     * multiplies it by originalQuantity into weightedNet.
     */
    void setInitialPriceBrutto(INumber value__) {
        unitCost.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Changes the action code without recalculating, so the new code first steers the next
     * recalculation.
     */
    void setDocType(int value__) {
        actionCode.setValue(value__);
    }

    int getDocType() {
        return actionCode.getValue();
    }

    public INumber getNetUnitPrice() {
        return netUnitPrice.getAmount();
    }

    INumber getGrossUnitPrice() {
        return grossUnitPrice.getAmount();
    }

    INumber getGrossValue() {
        return grossValue.getAmount();
    }

    /**
     * Stores grossValue; mode 1's totals branch with discountApplied on divides it by the total
     * quantity into netUnitPrice, and every path then rebuilds grossValue itself.
     */
    void setCorrectedTotalRetailBrutto(INumber value__) {
        grossValue.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Stores lineNetTotal; mode 1's totals branch divides it by the reference quantity into
     * vatNet, while mode 0 and recalculateBasic overwrite it from vatNet.
     */
    void setOriginalTotalRetailBrutto(INumber value__) {
        lineNetTotal.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Stores lineGrossTotal, which mode 1's totals branch divides by the reference quantity into
     * vatGross.
     */
    void setOriginalTotalRetailNetto(INumber value__) {
        lineGrossTotal.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Returns the assigned product, or throws an Exception with the DeliveryMessages text for its
     * key; the catch hands it to sneakyThrow so callers get it without a throws clause.
     */
    ItemInfo getProduct() {
        try {
            if((productHolder.getValue() == null)) {
                throw new Exception(DeliveryMessages.getInstance().getString("TDeliveryDocumentItem.produkt_nie_zostal_przypisany"));
            }
            
            return productHolder.getValue();
        } catch(Throwable ex__) {
            throw sneakyThrow(ex__);
        }
    }

    /**
     * False when no product is set or when reading the holder throws.
     */
    public boolean hasProduct() {
        try {
            if((productHolder.getValue() == null)) {
                return false;
            }
            
            return true;
        } catch(Exception ex__) {
            return false;
        }
    }

    /**
     * Copies the product's getSerialInfo into the VAT rate and getStock, getMinStock, getCost and
     * getPrice into vatNet, vatGross, unitCost and vatPerUnit, then recalculates once with all of
     * them in place.
     */
    void setProduct(ItemInfo value__) {
        this.productHolder.setValue(value__);
        vatRateHolder.setValue(value__.getSerialInfo());
        vatNet.setAmount(value__.getStock());
        vatGross.setAmount(value__.getMinStock());
        unitCost.setAmount(value__.getCost());
        vatPerUnit.setAmount(value__.getPrice());
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Does what setProduct does and also sets netUnitPrice, quantity and originalQuantity and
     * resets quantityFactor to 1, all before a single recalculate, so quantityCallback is called
     * at most once, with qty__ times 1 as the new total.
     */
    void add(ItemInfo value__, INumber netPrice__, INumber qty__, INumber origQty__) {
        this.productHolder.setValue(value__);
        vatRateHolder.setValue(value__.getSerialInfo());
        vatNet.setAmount(value__.getStock());
        vatGross.setAmount(value__.getMinStock());
        unitCost.setAmount(value__.getCost());
        vatPerUnit.setAmount(value__.getPrice());
        netUnitPrice.setAmount(netPrice__);
        quantity.setAmount(qty__);
        quantityFactor.setAmount(TNumbersFactory.ONE);
        originalQuantity.setAmount(origQty__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getQuantity() {
        return quantity.getAmount();
    }

    String getTag() {
        return tag.getValue();
    }

    boolean isActive() {
        return !suspendedFlag.getValue();
    }

    /**
     * Only active lines are counted in the totals and written on save. The flag holds the opposite
     * (a removed line), so a new line starts active. Does not recalculate.
     */
    void setActive(boolean value__) {
        suspendedFlag.setValue(!value__);
        try {
            // A failing reset falls back to commitChanges and the error is dropped; no
            // recalculation runs, and recalculate does not read this flag.
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
        }
    }

    /**
     * Marks that the line's lots were rebuilt, so the save updates the lot store.
     */
    void setLotsChanged(boolean value__) {
        deliveryFlag.setValue(value__);
    }

    boolean isUpdateLotStore() {
        return deliveryFlag.getValue();
    }

    /**
     * Maps the stored code back to the enum; codes outside 0 to 3 also read as NotModified.
     */
    ItemChangeState getItemState() {
        switch(itemState.getValue()) {
            case 0:
                return ItemChangeState.Deleted;
            
            case 1:
                return ItemChangeState.New;
            
            case 2:
                return ItemChangeState.Modified;
            
            case 3:
                return ItemChangeState.NotModified;
            
            default:
                return ItemChangeState.NotModified;
        }
    }

    INumber getSourceOriginalQuantity() {
        return extraAmount1Holder.getAmount();
    }

    INumber getSourceCorrectedQuantity() {
        return extraAmount2Holder.getAmount();
    }

    /**
     * Null until setLinkedItemId stores an id; asInteger turns the stored number back into an
     * Integer.
     */
    Integer getCoupledItemId() {
        if((groupId.getAmount() != null)) {
            return groupId.getAmount().asInteger();
        }
        
        return null;
    }

    INumber getQuantityFactor() {
        return quantityFactor.getAmount();
    }

    /**
     * The quantity in base units: quantity times the quantity factor, as recalculateBasic takes it.
     */
    INumber getTotalQuantity() {
        return quantity.getAmount().multiply(quantityFactor.getAmount());
    }

    String getItemCode() {
        return itemCode.getValue();
    }

    void setItemCode(String value__) {
        // Stores the code upper-cased, so "ab12" is kept as "AB12"; a null code throws from
        // toUpperCase before anything is stored.
        itemCode.setValue(value__.toUpperCase());
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    void setQuantity(INumber value__) {
        quantity.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Stores without recalculating; a failing reset falls back to commitChanges and the error is
     * not passed on. setTag below works the same way.
     */
    void setOrderedValue(INumber value__) {
        orderedValue.setAmount(value__);
        try {
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
        }
    }

    INumber getOrderedValue() {
        return orderedValue.getAmount();
    }

    void setTag(String value__) {
        tag.setValue(value__);
        try {
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
        }
    }

    void setItemState(ItemChangeState value__) {
        // A null state throws NullPointerException at this switch, before the holder changes; the
        // default branch leaves the stored code as it is.
        switch(value__) {
            case Deleted:
                itemState.setValue(0);
                break;
            
            case New:
                itemState.setValue(1);
                break;
            
            case Modified:
                itemState.setValue(2);
                break;
            
            case NotModified:
                itemState.setValue(3);
                break;

            default:
                break;
        }
        
        try {
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
        }
    }

    void setSourceOriginalQuantity(INumber value__) {
        extraAmount1Holder.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    void setSourceCorrectedQuantity(INumber value__) {
        extraAmount2Holder.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Keeps the id as a number and null as a null amount, which getCoupledItemId turns back into
     * the same Integer or null.
     */
    void setLinkedItemId(Integer value__) {
        if((value__ != null)) {
            groupId.setAmount(TNumbersFactory.createNumber(value__.intValue()));
        } else {
            groupId.setAmount(null);
        }
        
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Changes the unit factor; recalculate multiplies quantity by it for the total quantity, e.g.
     * 3 at factor 12 gives 36.
     */
    void setQuantityFactor(INumber value__) {
        quantityFactor.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    void setSurcharge(INumber value__) {
        surcharge.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    void setBaseVatGross(INumber value__) {
        this.baseVatGross.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Throws the DeliveryMessages text for its key when no rate is set, rethrown unchecked as in
     * getProduct.
     */
    VatRate5 getVatRate() {
        try {
            if((vatRateHolder.getValue() == null)) {
                throw new Exception(DeliveryMessages.getInstance().getString("TDeliveryDocumentItem.stawka_vat_nie_zostala_przypisana"));
            }
            
            return vatRateHolder.getValue();
        } catch(Throwable ex__) {
            throw sneakyThrow(ex__);
        }
    }

    void setVatRate(VatRate5 value__) {
        vatRateHolder.setValue(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getOriginalQuantity() {
        return originalQuantity.getAmount();
    }

    /**
     * Stores the reference quantity: mode 0 multiplies the old retail and cost prices by it, and
     * recalculate's correction amounts use quantity minus this value.
     */
    void setOriginalQuantity(INumber value__) {
        originalQuantity.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getWeightedNet() {
        return weightedNet.getAmount();
    }

    INumber getWeightedGross() {
        return weightedGross.getAmount();
    }

    INumber getOriginalTotalRetailBrutto() {
        return lineNetTotal.getAmount();
    }

    INumber getOriginalTotalRetailNetto() {
        return lineGrossTotal.getAmount();
    }

    INumber getPurchasePriceBrutto() {
        return baseNetPrice.getAmount();
    }

    /**
     * Stores baseNetPrice; with vatIncluded on recalculate derives baseGrossPrice from it, and
     * recalculateBasic always does.
     */
    void setPurchasePriceBrutto(INumber value__) {
        baseNetPrice.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getPurchasePriceNetto() {
        return baseGrossPrice.getAmount();
    }

    /**
     * Stores baseGrossPrice; with vatIncluded off, mode 0 derives baseNetPrice from it.
     */
    void setPurchasePriceNetto(INumber value__) {
        baseGrossPrice.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getPercentDiscount() {
        return discountTotal.getNet();
    }

    /**
     * Keeps the percentage in discountTotal's net slot and mirrors it as a RATE discount in
     * discountType and discountAmount; zero sets NONE and a zero amount. Example: 10 gives RATE
     * with amount 10, which recalculateBasic passes to DiscountCalculator2, while the main path
     * cuts the unit prices by 10% through applyPercentage.
     */
    void setPercentDiscount(INumber value__) {
        discountTotal.setNet(value__);
        if(value__.isZero()) {
            this.discountType = DiscountMode.NONE;
            this.discountAmount.setAmount(TNumbersFactory.ZERO);
        } else {
            this.discountType = DiscountMode.RATE;
            this.discountAmount.setAmount(value__);
        }
        
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    public DiscountMode getDiscountType() {
        return this.discountType;
    }

    /**
     * Changes only recalculateBasic's discount rule and the discount getters; the main recalculate
     * path does not read discountType.
     */
    void setDiscountType(DiscountMode discountType__) {
        this.discountType = discountType__;
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    public INumber getDiscountAmount() {
        return this.discountAmount.getAmount();
    }

    /**
     * The discount amount when the discount type is VALUE, else zero.
     */
    INumber getValueDiscount() {
        return ((discountType == DiscountMode.VALUE) ? discountAmount.getAmount() : TNumbersFactory.ZERO);
    }

    /**
     * The discount amount when the discount type is MARKUP_RATE, else zero.
     */
    INumber getMarkupRate() {
        return ((discountType == DiscountMode.MARKUP_RATE) ? discountAmount.getAmount() : TNumbersFactory.ZERO);
    }

    /**
     * The discount amount when the discount type is MARKUP_VALUE, else zero.
     */
    INumber getMarkupValue() {
        return ((discountType == DiscountMode.MARKUP_VALUE) ? discountAmount.getAmount() : TNumbersFactory.ZERO);
    }

    /**
     * recalculateBasic treats this amount as a rate or a value depending on discountType; under
     * MARKUP_RATE it replaces the amount with the calculator's percent.
     */
    void setDiscountAmount(INumber discountAmount__) {
        this.discountAmount.setAmount(discountAmount__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getNetValue() {
        return netValue.getAmount();
    }

    /**
     * Stores netValue; mode 1's totals branch spreads it over the total quantity into
     * baseNetPrice.
     */
    void setCorrectedTotalPurchaseBrutto(INumber value__) {
        netValue.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getVatValue() {
        return vatValue.getAmount();
    }

    INumber getSurcharge() {
        return surcharge.getAmount();
    }

    INumber getBaseVatGross() {
        return this.baseVatGross.getAmount();
    }

    /**
     * Stores vatValue; mode 1's totals branch spreads it into baseGrossPrice and, with vatIncluded
     * off, rebuilds netValue from it by toGross.
     */
    void setCorrectedTotalPurchaseNetto(INumber value__) {
        vatValue.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    INumber getDiscountValue() {
        return this.discountValue.getAmount();
    }

    /**
     * Stores discountValue; mode 1's totals branch with discountApplied off divides it into
     * grossUnitPrice and derives grossValue from it.
     */
    void setCorrectedTotalRetailNetto(INumber value__) {
        this.discountValue.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    int getDecimals() {
        return decimals.getValue();
    }

    void setDecimals(int value__) {
        decimals.setValue(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    int getCalcType() {
        return pricingMode.getValue();
    }

    /**
     * Stores the pricing mode; a value other than 0, 1 or 3 makes the main recalculate path throw,
     * so this setter then runs commitChanges and rethrows.
     */
    void setCalcType(int value__) {
        pricingMode.setValue(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    boolean isTaxExempt() {
        return taxExempt.getValue();
    }

    /**
     * Only stores and resets the flag, without recalculating; a failure is rethrown after
     * commitChanges.
     */
    void setTaxExempt(boolean value__) {
        taxExempt.setValue(value__);
        try {
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    boolean isPurchaseBrutto() {
        return vatIncluded.getValue();
    }

    boolean isRetailBrutto() {
        return this.discountApplied.getValue();
    }

    /**
     * Returns documentType as given to the constructor.
     */
    int getItemId() {
        return documentType;
    }

    Value2 getItemDbId() {
        return identifier;
    }

    /**
     * recalculate's lot pricing applies only while isNull() reports this identifier unset.
     */
    void setItemDbId(Value2 value__) {
        this.identifier = value__;
    }

    Value2 getOriginLotId() {
        return previousIdentifier;
    }

    void setOriginLotId(Value2 value__) {
        this.previousIdentifier = value__;
    }

    void setCachedId(int value__) {
        cachedId = new Integer(value__);
    }

    Integer getCachedId() {
        return cachedId;
    }

    boolean isPriceIncludesVat() {
        return priceIncludesVat.getValue();
    }

    /**
     * Stores and resets without recalculating and without the fallback to commitChanges.
     */
    void setPriceIncludesVat(boolean value__) {
        priceIncludesVat.setValue(value__);
        this.resetChanges();
    }

    int getLineNumber() {
        return lineNumber;
    }

    void setLineNumber(int value__) {
        lineNumber = value__;
    }

    int getLineCount() {
        return lineCount;
    }

    void setLineCount(int value__) {
        lineCount = value__;
    }

    int getSortOrder() {
        return sortOrder;
    }

    void setSortOrder(int value__) {
        sortOrder = value__;
    }

    /**
     * The line's state: STATE_CONFIRMED marks a 1013 incoming line on an existing product, and
     * formula documents mark their reference lines with referenceProductCount. The line's kind
     * (KIND_OUTGOING, KIND_INCOMING) is sortOrder.
     */
    int getPackSize() {
        return packSize;
    }

    void setPackSize(int value__) {
        packSize = value__;
    }

    String getBarcode() {
        return code;
    }

    void setBarcode(String value__) {
        this.code = value__;
    }

    String getCurrency() {
        return currency;
    }

    void setCurrency(String value__) {
        currency = value__;
    }

    CalendarDate getExpireDate() {
        return deliveryData.getRecord();
    }

    /**
     * Resets only deliveryData, leaving the other holders' pending changes alone.
     */
    void setExpireDate(CalendarDate value__) {
        deliveryData.setRecord(value__);
        deliveryData.reset();
    }

    void setLocked(boolean value__) {
        locked = value__;
    }

    boolean isLocked() {
        return locked;
    }

    /**
     * Keeps the caller's array itself; copy shares it too, so changes to its elements show in both
     * lines.
     */
    void setLotAllocations(Lot2[] value__) {
        lotAllocations = value__;
    }

    Lot2[] getLotAllocations() {
        return lotAllocations;
    }

    /**
     * Returns an empty string when no product is set, since the null holder value throws inside
     * the try, or when getBarcode throws; getCodeText below works the same way.
     */
    String getBarcodeText() {
        try {
            return productHolder.getValue().getBarcode();
        } catch(Exception e) {
            return "";
        }
    }

    String getCodeText() {
        try {
            return productHolder.getValue().getCode();
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Derives the line's dependent amounts from the fields the setters fill. While suspended it
     * does nothing; otherwise it runs the pricing-mode switch, the discount percentage,
     * correction, factored, VAT and callback steps, and for a new single-lot line the lot price.
     * Any throwable is rethrown unchecked.
     */
    protected void recalculate() {
        try {
            if (suspended) {
                return;
            }
            int actionCodeValue = actionCode.getValue();
            // Codes 1015 and 1006 skip this block and go to recalculateBasic at the end; every
            // other code runs the block and returns from it.
            if (actionCodeValue != 1015 && actionCodeValue != 1006) {
                if (actionCodeValue == 1016) {
                    // For action code 1016 the quantity is derived as source original minus source
                    // corrected quantity, e.g. 10 − 7 = 3, before the total quantity is taken from
                    // it.
                    quantity.setAmount(extraAmount1Holder.getAmount().subtract(extraAmount2Holder.getAmount()));
                }
                INumber totalQuantity = getTotalQuantity();
                boolean recalculateValues = true;
                // The quantity the old prices and reference values relate to; mode 1 may swap it
                // for referencePrice or the current quantity.
                INumber referenceQuantity = originalQuantity.getAmount();
                switch (pricingMode.getValue()) {
                    // Unit prices are the inputs here and the line values are built from them.
                    case 0:
                        // With discountApplied on, netUnitPrice and vatNet are the inputs and
                        // their toNet counterparts are derived.
                        if (discountApplied.getValue()) {
                            grossUnitPrice.setAmount(vatRateHolder.getValue().toNet(netUnitPrice.getAmount()));
                            vatGross.setAmount(vatRateHolder.getValue().toNet(vatNet.getAmount()));
                        } else {
                            // Otherwise netUnitPrice and vatNet are passed through toNet at 4
                            // places and back through toGross at 2 places and stored again;
                            // grossUnitPrice and vatGross keep their set values.
                            INumber unitPrice = vatRateHolder.getValue().toNet(netUnitPrice.getAmount()).round(4);
                            INumber vatNetPrice = vatRateHolder.getValue().toNet(vatNet.getAmount()).round(4);
                            netUnitPrice.setAmount(vatRateHolder.getValue().toGross(unitPrice).round(2));
                            vatNet.setAmount(vatRateHolder.getValue().toGross(vatNetPrice).round(2));
                        }
                        // VAT is taken per unit and multiplied: basePrice 12.30 with a getTaxPart
                        // of 2.30 and total quantity 3 gives netValue 36.90, taxTotal 6.90 and
                        // vatValue 30.00.
                        if (vatIncluded.getValue()) {
                            baseGrossPrice.setAmount(vatRateHolder.getValue().toNet(baseNetPrice.getAmount()));
                            vatPerUnit.setAmount(vatRateHolder.getValue().toNet(vatNet.getAmount()));
                            INumber basePrice = vatRateHolder.getValue().toGross(baseGrossPrice.getAmount()).round(2);
                            INumber taxTotal = vatRateHolder.getValue().getTaxPart(basePrice).multiply(totalQuantity).round(2);
                            netValue.setAmount(basePrice.multiply(totalQuantity).round(2));
                            vatValue.setAmount(netValue.getAmount().subtract(taxTotal));
                        } else {
                            // With vatIncluded off the Netto-side prices are the inputs: vatValue
                            // is the rounded price times quantity and netValue adds getTax per
                            // unit times quantity.
                            baseNetPrice.setAmount(vatRateHolder.getValue().toGross(baseGrossPrice.getAmount()));
                            vatNet.setAmount(vatRateHolder.getValue().toGross(vatGross.getAmount()));
                            INumber basePrice = baseGrossPrice.getAmount().round(2);
                            INumber taxTotal = vatRateHolder.getValue().getTax(basePrice).multiply(totalQuantity).round(2);
                            vatValue.setAmount(basePrice.multiply(totalQuantity).round(2));
                            netValue.setAmount(vatValue.getAmount().add(taxTotal));
                        }
                        // These four use the reference quantity (originalQuantity here), not the
                        // current quantity, so they stay fixed while the quantity is corrected.
                        lineNetTotal.setAmount(referenceQuantity.multiply(vatNet.getAmount()).round(2));
                        lineGrossTotal.setAmount(referenceQuantity.multiply(vatGross.getAmount()).round(2));
                        weightedNet.setAmount(referenceQuantity.multiply(unitCost.getAmount()).round(2));
                        weightedGross.setAmount(referenceQuantity.multiply(vatPerUnit.getAmount()).round(2));
                        break;
                    // For 1001, 1004, 1008 and 1010 a nonzero referencePrice becomes the reference
                    // quantity; when it is zero, 1001 and 1004 use the current quantity and the
                    // others keep originalQuantity.
                    case 1: {
                        if (!referencePrice.getAmount().isZero() && (actionCodeValue == 1010 || actionCodeValue == 1008
                                || actionCodeValue == 1004 || actionCodeValue == 1001)) {
                            referenceQuantity = referencePrice.getAmount();
                        } else if (actionCodeValue == 1001) {
                            referenceQuantity = quantity.getAmount();
                        } else if (actionCodeValue == 1004) {
                            referenceQuantity = quantity.getAmount();
                        }
                        // Action codes outside 1001, 1002, 1004, 1008 and 1010 take the line
                        // values as inputs and divide them back into unit prices; the listed codes
                        // go on to the source-value branch below.
                        if (actionCodeValue != 1008 && actionCodeValue != 1004 && actionCodeValue != 1001
                                && actionCodeValue != 1010 && actionCodeValue != 1002) {
                            // Share of the reference quantity in the total at 6 places: reference
                            // 10 over total 4 gives 2.5, used below to scale netValue or vatValue
                            // into the weighted values.
                            INumber quantityRatio = referenceQuantity.divideStd(totalQuantity, 6);
                            // With discountApplied on, grossValue, netValue, lineNetTotal and
                            // weightedNet are the inputs; e.g. grossValue 30.00 over total 4 gives
                            // netUnitPrice 7.50.
                            if (discountApplied.getValue()) {
                                netUnitPrice.setAmount(grossValue.getAmount().divideStd(totalQuantity, 2));
                                discountValue.setAmount(vatRateHolder.getValue().toNet(grossValue.getAmount()));
                                grossUnitPrice.setAmount(discountValue.getAmount().divideStd(totalQuantity, 2));
                                baseNetPrice.setAmount(netValue.getAmount().divideStd(totalQuantity, 2));
                                vatValue.setAmount(vatRateHolder.getValue().toNet(netValue.getAmount()));
                                baseGrossPrice.setAmount(vatValue.getAmount().divideStd(totalQuantity, 2));
                                if (!referenceQuantity.isZero()) {
                                    vatNet.setAmount(lineNetTotal.getAmount().divideStd(referenceQuantity, 2));
                                    unitCost.setAmount(weightedNet.getAmount().divideStd(referenceQuantity, 2));
                                } else {
                                    // A zero reference quantity is not divided by: the reference
                                    // unit prices become zero and the other side's reference
                                    // totals are derived from the entered ones by toNet (toGross
                                    // in the mirrored branch below).
                                    vatNet.setAmount(TNumbersFactory.ZERO);
                                    lineGrossTotal.setAmount(vatRateHolder.getValue().toNet(lineNetTotal.getAmount()));
                                    unitCost.setAmount(TNumbersFactory.ZERO);
                                    weightedGross.setAmount(vatRateHolder.getValue().toNet(weightedNet.getAmount()));
                                }
                                if (!referenceQuantity.isZero()) {
                                    vatGross.setAmount(lineGrossTotal.getAmount().divideStd(referenceQuantity, 2));
                                    vatPerUnit.setAmount(weightedGross.getAmount().divideStd(referenceQuantity, 2));
                                } else {
                                    vatGross.setAmount(TNumbersFactory.ZERO);
                                    vatPerUnit.setAmount(TNumbersFactory.ZERO);
                                }
                            } else {
                                // With discountApplied off the mirror image runs: discountValue,
                                // vatValue, lineGrossTotal and weightedGross are the inputs.
                                grossUnitPrice.setAmount(discountValue.getAmount().divideStd(totalQuantity, 2));
                                grossValue.setAmount(vatRateHolder.getValue().toGross(discountValue.getAmount()));
                                netUnitPrice.setAmount(grossValue.getAmount().divideStd(totalQuantity, 2));
                                baseGrossPrice.setAmount(vatValue.getAmount().divideStd(totalQuantity, 2));
                                netValue.setAmount(vatRateHolder.getValue().toGross(vatValue.getAmount()));
                                baseNetPrice.setAmount(netValue.getAmount().divideStd(totalQuantity, 2));
                                if (!referenceQuantity.isZero()) {
                                    vatGross.setAmount(lineGrossTotal.getAmount().divideStd(referenceQuantity, 2));
                                    vatPerUnit.setAmount(weightedGross.getAmount().divideStd(referenceQuantity, 2));
                                } else {
                                    vatGross.setAmount(TNumbersFactory.ZERO);
                                    lineNetTotal.setAmount(vatRateHolder.getValue().toGross(lineGrossTotal.getAmount()));
                                    vatPerUnit.setAmount(TNumbersFactory.ZERO);
                                    weightedNet.setAmount(vatRateHolder.getValue().toGross(weightedGross.getAmount()));
                                }
                                if (!referenceQuantity.isZero()) {
                                    vatNet.setAmount(lineNetTotal.getAmount().divideStd(referenceQuantity, 2));
                                    unitCost.setAmount(weightedNet.getAmount().divideStd(referenceQuantity, 2));
                                } else {
                                    vatNet.setAmount(TNumbersFactory.ZERO);
                                    unitCost.setAmount(TNumbersFactory.ZERO);
                                }
                            }
                            // The purchase side is settled last; this break leaves the whole
                            // switch, skipping the source-value branch.
                            if (vatIncluded.getValue()) {
                                baseNetPrice.setAmount(netValue.getAmount().divideStd(totalQuantity, 2));
                                vatValue.setAmount(vatRateHolder.getValue().toNet(netValue.getAmount()));
                                baseGrossPrice.setAmount(vatValue.getAmount().divideStd(totalQuantity, 2));
                                weightedNet.setAmount(netValue.getAmount().multiply(quantityRatio).round(2));
                                weightedGross.setAmount(vatRateHolder.getValue().toNet(weightedNet.getAmount()));
                                break;
                            }
                            // With vatIncluded off, vatValue drives the purchase prices and
                            // weightedGross, and netValue and weightedNet follow by toGross.
                            baseGrossPrice.setAmount(vatValue.getAmount().divideStd(totalQuantity, 2));
                            netValue.setAmount(vatRateHolder.getValue().toGross(vatValue.getAmount()));
                            baseNetPrice.setAmount(netValue.getAmount().divideStd(totalQuantity, 2));
                            weightedGross.setAmount(vatValue.getAmount().multiply(quantityRatio).round(2));
                            weightedNet.setAmount(vatRateHolder.getValue().toGross(weightedGross.getAmount()));
                            break;
                        }
                        // Prices are derived from the source values spread over the reference quantity
                        INumber currentQuantity = TNumbersFactory.createNumber(quantity.getAmount());
                        // With a zero reference quantity nothing in this branch changes, and the
                        // previous prices and values stay.
                        if (!referenceQuantity.isZero()) {
                            INumber netAmount = TNumbersFactory.ZERO;
                            INumber grossAmount = TNumbersFactory.ZERO;
                            INumber sourceNet;
                            INumber sourceGross;
                            // vatIncluded picks which stored source amount is the input, rounded
                            // to 2 places; the other side is derived from it at 4 places.
                            if (vatIncluded.getValue()) {
                                sourceNet = TNumbersFactory.createNumber(sourceNetPrice.getAmount()).round(2);
                                sourceGross = vatRateHolder.getValue().toNet(sourceNet).round(4);
                            } else {
                                sourceGross = TNumbersFactory.createNumber(sourceGrossPrice.getAmount()).round(2);
                                sourceNet = vatRateHolder.getValue().toGross(sourceGross).round(4);
                            }
                            // Per-unit source prices at 4 places: 10.00 over a reference of 3
                            // gives 3.3333, so a quantity of 2 yields a line value of 6.67.
                            INumber grossPerUnit = sourceGross.divideStd(referenceQuantity, 4);
                            INumber netPerUnit = sourceNet.divideStd(referenceQuantity, 4);
                            baseNetPrice.setAmount(netPerUnit.round(4));
                            baseGrossPrice.setAmount(grossPerUnit.round(4));
                            if (vatIncluded.getValue()) {
                                netValue.setAmount(baseNetPrice.getAmount().multiply(currentQuantity).round(2));
                                vatValue.setAmount(vatRateHolder.getValue().toNet(netValue.getAmount()).round(4));
                            } else {
                                vatValue.setAmount(baseGrossPrice.getAmount().round(4).multiply(currentQuantity).round(2));
                                netValue.setAmount(vatRateHolder.getValue().toGross(vatValue.getAmount()).round(4));
                            }
                            // At the full reference quantity both stored source amounts replace
                            // the computed values: 1000.00 over 300 gives 3.3333, and 300 × 3.3333
                            // = 999.99, so the line carries the stored 1000.00 instead.
                            if (currentQuantity.compareTo(referenceQuantity) == 0) {
                                vatValue.setAmount(sourceGrossPrice.getAmount());
                                netValue.setAmount(sourceNetPrice.getAmount());
                            }
                        }
                        break;
                    }
                    // The pack count is quantity over extraAmount1 at 4 places, e.g. 24 over 12
                    // gives 2 packs.
                    case 3: {
                        INumber priceQuantity = quantity.getAmount().divideStd(extraAmount1.getAmount(), 4);
                        // Only codes 1001 and 1012 reach the purchase-side code after this block;
                        // 1003 sets the retail side here, and any other code leaves the switch
                        // without changes.
                        if (actionCodeValue != 1001 && actionCodeValue != 1012) {
                            if (actionCodeValue == 1003) {
                                // For 1003 the retail values set here are final: the VAT step
                                // after the switch takes the VAT as grossValue minus
                                // discountValue.
                                recalculateValues = false;
                                if (discountApplied.getValue()) {
                                    // totalValue is the pack count times the pack price, e.g. 2 ×
                                    // 50.00 = 100.00; the removeVat result with the scaled rate is
                                    // subtracted from it for discountValue.
                                    INumber totalValue = ItemPriceCalculator.multiply(priceQuantity, extraAmount3.getAmount());
                                    INumber vatPart = ItemPriceCalculator.removeVat(getScaledVatRate(), totalValue);
                                    netUnitPrice.setAmount(extraAmount3.getAmount());
                                    grossUnitPrice.setAmount(vatRateHolder.getValue().toNet(baseGrossPrice.getAmount()).round(4));
                                    discountValue.setAmount(totalValue.subtract(vatPart));
                                    grossValue.setAmount(totalValue);
                                    break;
                                }
                                netUnitPrice.setAmount(extraAmount3.getAmount());
                                grossUnitPrice.setAmount(vatRateHolder.getValue().toGross(baseGrossPrice.getAmount()).round(4));
                                discountValue.setAmount(ItemPriceCalculator.multiply(priceQuantity, baseGrossPrice.getAmount()).round(2));
                                INumber vatPart = ItemPriceCalculator.removeVat(getScaledVatRate(), vatValue.getAmount()).round(2);
                                grossValue.setAmount(vatValue.getAmount().add(vatPart));
                            }
                            break;
                        }
                        // Codes 1001 and 1012 with vatIncluded on: the pack price is the
                        // Brutto-side purchase price, netValue is packs times price, and vatValue
                        // is that less the removeVat part.
                        if (vatIncluded.getValue()) {
                            INumber totalValue = ItemPriceCalculator.multiply(priceQuantity, extraAmount3.getAmount());
                            INumber vatPart = ItemPriceCalculator.removeVat(getScaledVatRate(), totalValue);
                            baseNetPrice.setAmount(extraAmount3.getAmount());
                            baseGrossPrice.setAmount(vatRateHolder.getValue().toNet(baseNetPrice.getAmount()).round(4));
                            vatValue.setAmount(totalValue.subtract(vatPart));
                            netValue.setAmount(totalValue);
                            break;
                        }
                        // With vatIncluded off the pack price is the Netto-side price, and
                        // netValue adds the rounded removeVat part to vatValue.
                        baseGrossPrice.setAmount(extraAmount3.getAmount());
                        baseNetPrice.setAmount(vatRateHolder.getValue().toGross(baseGrossPrice.getAmount()).round(4));
                        vatValue.setAmount(ItemPriceCalculator.multiply(priceQuantity, baseGrossPrice.getAmount()).round(2));
                        INumber vatPart = ItemPriceCalculator.removeVat(getScaledVatRate(), vatValue.getAmount()).round(2);
                        netValue.setAmount(vatValue.getAmount().add(vatPart));
                        break;
                    }
                    // Pricing modes other than 0, 1 and 3, 2 included, end here; the outer catch
                    // rethrows this Exception unchecked.
                    default:
                        throw new Exception(DeliveryMessages.getInstance().getString("TDeliveryDocumentItem.nieznana_wartosc_parametru_issourcepricevaluequantity") + pricingMode);
                }
                // Outside mode 3 the discountTotal percentage cuts both unit prices in place, e.g.
                // 15 turns 200.00 into 170.00.
                if (pricingMode.getValue() != 3) {
                    netUnitPrice.setAmount(applyPercentage(netUnitPrice.getAmount(), discountTotal.getNet()));
                    grossUnitPrice.setAmount(applyPercentage(grossUnitPrice.getAmount(), discountTotal.getNet()));
                }
                INumber aCorrectionNetBasePrice = TNumbersFactory.ZERO;
                INumber aCorrectionGrossBasePrice = TNumbersFactory.ZERO;
                INumber aCorrectionNetPrice = TNumbersFactory.ZERO;
                INumber aCorrectionGrossPrice = TNumbersFactory.ZERO;
                // Correction amounts for the change from originalQuantity to quantity: original
                // 10, quantity 7 and netUnitPrice 5.00 give correctedNet = −3 × 5.00 = −15.00.
                // Equal quantities leave all four at zero.
                if (quantity.getAmount().compareTo(originalQuantity.getAmount()) != 0) {
                    INumber correctionQuantity = quantity.getAmount().subtract(originalQuantity.getAmount());
                    // Mode 1 with the quantity cut to zero negates the whole source amounts for
                    // the base corrections, and takes the retail ones from the stored reference
                    // totals when those are nonzero, else from the quantity difference times the
                    // unit price.
                    if (quantity.getAmount().isZero() && pricingMode.getValue() == 1) {
                        aCorrectionNetBasePrice = sourceNetPrice.getAmount().negate();
                        aCorrectionGrossBasePrice = sourceGrossPrice.getAmount().negate();
                        if (!lineNetTotal.getAmount().isZero()) {
                            aCorrectionNetPrice = lineNetTotal.getAmount();
                        } else {
                            aCorrectionNetPrice = correctionQuantity.multiply(netUnitPrice.getAmount()).round(2);
                        }
                        if (!lineGrossTotal.getAmount().isZero()) {
                            aCorrectionGrossPrice = lineGrossTotal.getAmount();
                        } else {
                            aCorrectionGrossPrice = correctionQuantity.multiply(grossUnitPrice.getAmount()).round(2);
                        }
                    } else {
                        aCorrectionNetPrice = correctionQuantity.multiply(netUnitPrice.getAmount()).round(2);
                        aCorrectionGrossPrice = correctionQuantity.multiply(grossUnitPrice.getAmount()).round(2);
                        aCorrectionNetBasePrice = correctionQuantity.multiply(baseNetPrice.getAmount()).round(2);
                        aCorrectionGrossBasePrice = correctionQuantity.multiply(baseGrossPrice.getAmount()).round(2);
                    }
                }
                correctedNetBase.setAmount(aCorrectionNetBasePrice);
                correctedBaseGross.setAmount(aCorrectionGrossBasePrice);
                correctedNet.setAmount(aCorrectionNetPrice);
                correctedGross.setAmount(aCorrectionGrossPrice);
                // Each price is rounded to 2 places before the factor and again after: factor 1.5
                // on 10.004 gives 10.00 × 1.5 = 15.00.
                INumber factoredBaseNetPrice = conversionFactor.getAmount().multiply(baseNetPrice.getAmount().round(2)).round(2);
                INumber factoredBaseGrossPrice = conversionFactor.getAmount().multiply(baseGrossPrice.getAmount().round(2)).round(2);
                INumber factoredNetPrice = conversionFactor.getAmount().multiply(netUnitPrice.getAmount().round(2)).round(2);
                INumber factoredGrossPrice = conversionFactor.getAmount().multiply(grossUnitPrice.getAmount().round(2)).round(2);
                factoredBaseNet.setAmount(factoredBaseNetPrice);
                factoredBaseGross.setAmount(factoredBaseGrossPrice);
                factoredNet.setAmount(factoredNetPrice);
                factoredGross.setAmount(factoredGrossPrice);
                // profit is getTaxPart of netValue with vatIncluded on, or getTax of vatValue with
                // it off.
                if (vatIncluded.getValue()) {
                    profit.setAmount(vatRateHolder.getValue().getTaxPart(netValue.getAmount()));
                } else {
                    profit.setAmount(vatRateHolder.getValue().getTax(vatValue.getAmount()));
                }
                INumber netSum = TNumbersFactory.ZERO;
                INumber grossSum = TNumbersFactory.ZERO;
                INumber vatQuantity;
                // && binds before ||, so vatQuantity is the current quantity unless the code is 10
                // or 1013 and originalQuantity is positive; then it is minus originalQuantity,
                // e.g. 1013 with original 5 gives −5.
                if (actionCodeValue != 10 && actionCodeValue != 1013 || !originalQuantity.getAmount().isPositive()) {
                    vatQuantity = quantity.getAmount();
                } else {
                    vatQuantity = originalQuantity.getAmount().negate();
                }
                INumber vatTotal;
                // recalculateValues is false only for mode 3 with code 1003, whose retail values
                // were set in the switch.
                if (recalculateValues) {
                    // VAT from the rounded line value: with discountApplied on, grossValue is
                    // total quantity times the rounded netUnitPrice, and the VAT is getTax of it
                    // divided by 1 + rate/100.
                    if (quantityRounding.getValue()) {
                        if (discountApplied.getValue()) {
                            grossValue.setAmount(totalQuantity.multiply(netUnitPrice.getAmount().round(2)).round(2));
                            // The divisor uses rate/100 with 2 as divideStd's second argument, so
                            // a rate of 23 gives 1.23.
                            vatTotal = vatRateHolder.getValue().getTax(grossValue.getAmount().round(2))
                                    .divideStd(vatRateHolder.getValue().getRate().divideStd(TNumbersFactory.HUNDRED, 2).add(TNumbersFactory.ONE),
                                    2);
                            discountValue.setAmount(grossValue.getAmount().subtract(vatTotal));
                        } else {
                            // Without discountApplied the line value before VAT comes from
                            // grossUnitPrice, and grossValue is its toGross at 2 places.
                            discountValue.setAmount(totalQuantity.multiply(grossUnitPrice.getAmount().round(2)).round(2));
                            grossValue.setAmount(vatRateHolder.getValue().toGross(discountValue.getAmount()).round(2));
                            vatTotal = vatRateHolder.getValue().getTax(discountValue.getAmount().round(2)).round(2);
                        }
                    } else {
                        // VAT per unit: the unit's VAT is rounded first and then multiplied by
                        // vatQuantity, so three units of 0.23 VAT give 0.69.
                        INumber vatSum = TNumbersFactory.ZERO;
                        INumber unitVat;
                        if (discountApplied.getValue()) {
                            INumber roundedPrice = netUnitPrice.getAmount().round(2);
                            unitVat = calculateVatPart(vatRateHolder, roundedPrice);
                            // The VAT uses vatQuantity while the line value uses the total
                            // quantity including the factor, so the two can differ for codes 10
                            // and 1013 or a factor other than 1.
                            INumber lineVat = unitVat.multiply(vatQuantity).round(2);
                            INumber lineValue = totalQuantity.multiply(roundedPrice).round(2);
                            INumber lineValueWithoutVat = lineValue.subtract(lineVat);
                            discountValue.setAmount(lineValueWithoutVat);
                            grossValue.setAmount(lineValue);
                        } else {
                            grossValue.setAmount(totalQuantity.multiply(netUnitPrice.getAmount().round(2)).round(2));
                            discountValue.setAmount(totalQuantity.multiply(grossUnitPrice.getAmount().round(2)).round(2));
                            unitVat = vatRateHolder.getValue().getTax(grossUnitPrice.getAmount().round(2)).round(2);
                        }
                        vatTotal = unitVat.multiply(vatQuantity).round(2);
                    }
                } else {
                    // For code 1003 in mode 3 the VAT is the difference of the two values set in
                    // the switch.
                    vatTotal = grossValue.getAmount().subtract(discountValue.getAmount()).round(2);
                }
                vatAmount.setAmount(vatTotal);
                // The quantity and factor before this change, as the holders report them; missing
                // values count as 0 and 1.
                INumber previousQuantity = quantity.getOriginalAmount();
                if (previousQuantity == null) {
                    previousQuantity = TNumbersFactory.ZERO;
                }
                INumber previousFactor = quantityFactor.getOriginalAmount();
                if (previousFactor == null) {
                    previousFactor = TNumbersFactory.ONE;
                }
                INumber currentQuantity = quantity.getAmount();
                INumber currentFactor = quantityFactor.getAmount();
                totalDue.setAmount(totalDue.getAmount());
                // Only a quantity change fires the callback; a factor change alone does not.
                // Quantity 2 at factor 1 becoming 5 at factor 12 calls it with 2 and 60.
                if (quantityCallback != null && currentQuantity.compareTo(previousQuantity) != 0) {
                    quantityCallback.apply(this, previousQuantity.multiply(previousFactor), currentQuantity.multiply(currentFactor));
                    priceChanged = true;
                }
                // For a line not yet stored with code 1001 or 1002 and exactly one lot, the lot
                // gets a price matching the pricing mode; where the mode gives none, its own
                // getInitial value is written back.
                if (identifier.isNull() && (actionCodeValue == 1001 || actionCodeValue == 1002) && hasLotAllocations()
                        && lotAllocations.length == 1) {
                    INumber lotPrice = lotAllocations[0].getInitial();
                    switch (pricingMode.getValue()) {
                        case 0:
                            lotPrice = baseGrossPrice.getAmount();
                            break;
                        case 1:
                            if (!quantity.getAmount().isZero()) {
                                // Mode 1 uses vatValue per unit, e.g. 30.00 over 4 gives 7.50; a
                                // zero quantity keeps the lot's getInitial value.
                                lotPrice = vatValue.getAmount().divideStd(quantity.getAmount(), 2).round(4);
                            }
                            break;
                        case 3:
                            if (!extraAmount1.getAmount().isZero()) {
                                lotPrice = baseGrossPrice.getAmount().divideStd(extraAmount1.getAmount(), 2).round(4);
                            }
                            break;
                        default:
                            break;
                    }
                    lotAllocations[0].setQuantity(lotPrice);
                }
                return;
            }
            recalculateBasic();
        } catch(Throwable ex__) {
            // Rethrows any failure, checked exceptions included, without wrapping.
            throw sneakyThrow(ex__);
        }
    }

    /**
     * Recalculation for action codes 1015 and 1006: the Brutto-side purchase price drives the
     * purchase values, and the retail line value comes from one unit price and discountType
     * through DiscountCalculator2 rather than from discountTotal. It ends with the same quantity
     * callback step as recalculate.
     */
    protected void recalculateBasic() throws Exception {
        if (suspended) {
            return;
        }
        INumber totalQuantity = quantity.getAmount().multiply(quantityFactor.getAmount());
        VatRate5 tmpvat = vatRateHolder.getValue();
        baseGrossPrice.setAmount(tmpvat.toNet(baseNetPrice.getAmount()));
        vatPerUnit.setAmount(tmpvat.toNet(unitCost.getAmount()));
        netValue.setAmount(totalQuantity.multiply(baseNetPrice.getAmount()).round(2));
        vatValue.setAmount(totalQuantity.multiply(baseGrossPrice.getAmount()).round(2));
        // netValue and vatValue end as the rounded toGross price times the total quantity, and
        // that value less getTaxPart per unit times the total quantity.
        INumber basePrice = tmpvat.toGross(baseGrossPrice.getAmount()).round(2);
        INumber taxTotal = tmpvat.getTaxPart(basePrice).multiply(totalQuantity).round(2);
        netValue.setAmount(basePrice.multiply(totalQuantity).round(2));
        vatValue.setAmount(netValue.getAmount().subtract(taxTotal));
        profit.setAmount(tmpvat.getTaxPart(netValue.getAmount()));
        // With discountApplied on, netUnitPrice is the input price, and grossUnitPrice and
        // vatGross follow by toNet.
        if (discountApplied.getValue()) {
            grossUnitPrice.setAmount(tmpvat.toNet(netUnitPrice.getAmount()));
            vatGross.setAmount(tmpvat.toNet(vatNet.getAmount()));
            INumber lineValue = TNumbersFactory.ZERO;
            Object discModifyPrice = null;
            // The line value uses quantity without quantityFactor, unlike the purchase values
            // above.
            switch (discountType) {
                case NONE:
                    lineValue = netUnitPrice.getAmount().multiply(quantity.getAmount()).round(2);
                    break;
                case RATE:
                    lineValue = DiscountCalculator2.calculateDiscount(discountAmount.getAmount(), netUnitPrice.getAmount(), TNumbersFactory.createNumber("0.01"), quantity.getAmount(), DiscountType3.DISCOUNT_IN_PRICE)
                            .getDiscount();
                    break;
                case MARKUP_VALUE:
                // VALUE and MARKUP_VALUE both subtract discountAmount from the rounded line value:
                // 10.00 × 3 less 5.00 gives 25.00.
                case VALUE:
                    lineValue = netUnitPrice.getAmount().multiply(quantity.getAmount()).round(2).subtract(discountAmount.getAmount());
                    break;
                case MARKUP_RATE: {
                    // MARKUP_RATE takes the surcharge result as the line value and overwrites
                    // discountAmount with the result's percent.
                    DiscountResult5 surchargeResult = DiscountCalculator2.calculateSurcharge(discountAmount.getAmount(), netUnitPrice.getAmount(), TNumbersFactory.createNumber("0.01"), quantity.getAmount(), DiscountType3.DISCOUNT_IN_PRICE);
                    lineValue = surchargeResult.getDiscount();
                    discountAmount.setAmount(surchargeResult.getPercent());
                    break;
                }
                default:
                    break;
            }
            grossValue.setAmount(lineValue);
            // VAT is getTax of the line value divided by 1 + rate/100, and discountValue is the
            // line value less it.
            INumber lineVat = tmpvat.getTax(grossValue.getAmount().round(2))
                    .divideStd(tmpvat.getRate().divideStd(TNumbersFactory.HUNDRED, 2).add(TNumbersFactory.ONE), 2);
            discountValue.setAmount(grossValue.getAmount().subtract(lineVat));
            vatAmount.setAmount(lineVat);
        } else {
            // With discountApplied off grossUnitPrice is rounded to 2 places and stored, and
            // netUnitPrice and vatNet follow by toGross.
            grossUnitPrice.setAmount(grossUnitPrice.getAmount().round(2));
            netUnitPrice.setAmount(tmpvat.toGross(grossUnitPrice.getAmount()));
            vatNet.setAmount(tmpvat.toGross(vatGross.getAmount()));
            INumber lineValue = TNumbersFactory.ZERO;
            Object discModifyPrice = null;
            switch (discountType) {
                case NONE:
                    lineValue = grossUnitPrice.getAmount().multiply(quantity.getAmount()).round(2);
                    break;
                case RATE:
                    lineValue = DiscountCalculator2.calculateDiscount(discountAmount.getAmount(), grossUnitPrice.getAmount(), TNumbersFactory.createNumber("0.01"), quantity.getAmount(), DiscountType3.DISCOUNT_IN_PRICE)
                            .getDiscount();
                    break;
                case MARKUP_VALUE:
                case VALUE:
                    lineValue = grossUnitPrice.getAmount().multiply(quantity.getAmount()).round(2).subtract(discountAmount.getAmount());
                    break;
                case MARKUP_RATE: {
                    DiscountResult5 surchargeResult = DiscountCalculator2.calculateSurcharge(discountAmount.getAmount(), grossUnitPrice.getAmount(), TNumbersFactory.createNumber("0.01"), quantity.getAmount(), DiscountType3.DISCOUNT_IN_PRICE);
                    lineValue = surchargeResult.getDiscount();
                    discountAmount.setAmount(surchargeResult.getPercent());
                    break;
                }
                default:
                    break;
            }
            discountValue.setAmount(lineValue);
            // Here VAT is getTax of the rounded line value and is added on top for grossValue.
            INumber lineVat = tmpvat.getTax(discountValue.getAmount().round(2));
            grossValue.setAmount(discountValue.getAmount().add(lineVat));
            vatAmount.setAmount(lineVat);
        }
        // These reference totals use the total quantity, whereas recalculate's mode 0 uses
        // originalQuantity.
        lineNetTotal.setAmount(totalQuantity.multiply(vatNet.getAmount()).round(2));
        lineGrossTotal.setAmount(totalQuantity.multiply(vatGross.getAmount()).round(2));
        INumber previousQuantity = quantity.getOriginalAmount();
        if (previousQuantity == null) {
            previousQuantity = TNumbersFactory.ZERO;
        }
        INumber previousFactor = this.quantityFactor.getOriginalAmount();
        if (previousFactor == null) {
            previousFactor = TNumbersFactory.ONE;
        }
        INumber currentQuantity = quantity.getAmount();
        INumber currentFactor = this.quantityFactor.getAmount();
        totalDue.setAmount(totalDue.getAmount());
        // Same rule as in recalculate: fired only when the quantity itself differs from the
        // previous one.
        if (quantityCallback != null && currentQuantity.compareTo(previousQuantity) != 0) {
            quantityCallback.apply(this, previousQuantity.multiply(previousFactor), currentQuantity.multiply(currentFactor));
            priceChanged = true;
        }
    }

    /**
     * Cuts amount__ by percent__ percent: 200.00 at 15 gives 200 × 85 × 0.01 = 170.00. A percent
     * of zero, below zero, or 100 and over returns the amount unchanged, so 100 does not zero it.
     */
    protected INumber applyPercentage(INumber amount__, INumber percent__) {
        if((((percent__.isZero() == true) || (percent__.isNegative() == true)) || (percent__.compareTo(TNumbersFactory.HUNDRED) >= 0))) {
            return amount__;
        }
        
        return amount__.multiply(TNumbersFactory.HUNDRED.subtract(percent__)).multiply(TNumbersFactory.createNumber(0.01));
    }

    /**
     * VAT part contained in an amount: amount times fraction divided by fraction + 1, the division
     * at 2 places; a fraction of 0.23 on 123.00 gives 23.00. A zero rate gives zero without
     * dividing.
     */
    private INumber calculateVatPart(VatRateSlot rateSlot__, INumber amount__) throws Exception {
        INumber vatPart = TNumbersFactory.ZERO;
        if((rateSlot__.getValue().getRate().isZero() == false)) {
            vatPart = amount__.multiply(rateSlot__.getValue().getFraction()).divideStd(rateSlot__.getValue().getFraction().add(TNumbersFactory.ONE), 2);
        }
        
        return vatPart;
    }

    /**
     * Builds a new line through the constructor with the same document type, callback, flags and
     * decimals, then gives it copies of most holders. The lot allocations, groupId, taxExempt,
     * vatAmount, receipt, lot settings and UUID objects are shared with this line. Fields not
     * assigned here, among them surcharge, baseVatGross, extraAmount2, profit, description,
     * priceLevel and the suspended and priceChanged flags, keep the new line's defaults.
     */
    LineItem2 copy() {
        LineItem2 tmp = new LineItem2(documentType, quantityCallback, vatIncluded.getValue(), discountApplied.getValue(), quantityRounding.getValue(), decimals.getValue());
        tmp.productHolder = productHolder.copy();
        tmp.grossValue = grossValue.copy();
        tmp.discountValue = discountValue.copy();
        tmp.weightedNet = weightedNet.copy();
        tmp.weightedGross = weightedGross.copy();
        tmp.netValue = netValue.copy();
        tmp.vatValue = vatValue.copy();
        tmp.netUnitPrice = netUnitPrice.copy();
        tmp.grossUnitPrice = grossUnitPrice.copy();
        tmp.baseNetPrice = baseNetPrice.copy();
        tmp.baseGrossPrice = baseGrossPrice.copy();
        tmp.quantity = quantity.copy();
        tmp.quantityFactor = quantityFactor.copy();
        tmp.originalQuantity = originalQuantity.copy();
        tmp.priceIncludesVat = priceIncludesVat.copy();
        tmp.lineNetTotal = lineNetTotal.copy();
        tmp.lineGrossTotal = lineGrossTotal.copy();
        tmp.decimals = decimals.copy();
        tmp.pricingMode = pricingMode.copy();
        tmp.vatIncluded = vatIncluded.copy();
        tmp.discountApplied = discountApplied.copy();
        tmp.quantityRounding = quantityRounding.copy();
        tmp.vatNet = vatNet.copy();
        tmp.vatGross = vatGross.copy();
        tmp.code = code;
        tmp.vatRateHolder = vatRateHolder.copy();
        tmp.itemCode = itemCode.copy();
        tmp.currency = currency;
        tmp.lotAllocations = lotAllocations;
        tmp.locked = locked;
        tmp.deliveryData = deliveryData.copy();
        tmp.cachedId = cachedId;
        tmp.lineNumber = lineNumber;
        tmp.lineCount = lineCount;
        tmp.sortOrder = sortOrder;
        tmp.packSize = packSize;
        tmp.unitCost = unitCost.copy();
        tmp.vatPerUnit = vatPerUnit.copy();
        tmp.extraAmount1Holder = extraAmount1Holder.copy();
        tmp.extraAmount2Holder = extraAmount2Holder.copy();
        tmp.orderedValue = orderedValue.copy();
        tmp.itemState = itemState.copy();
        tmp.suspendedFlag = suspendedFlag.copy();
        tmp.tag = tag.copy();
        tmp.groupId = groupId;
        tmp.totalDue = totalDue.copy();
        tmp.actionCode = actionCode.copy();
        tmp.sourceNetPrice = sourceNetPrice.copy();
        tmp.sourceGrossPrice = sourceGrossPrice.copy();
        tmp.correctedNetBase = correctedNetBase.copy();
        tmp.correctedBaseGross = correctedBaseGross.copy();
        tmp.conversionFactor = conversionFactor.copy();
        tmp.factoredBaseNet = factoredBaseNet.copy();
        tmp.factoredBaseGross = factoredBaseGross.copy();
        tmp.referencePrice = referencePrice.copy();
        tmp.decimals = decimals.copy();
        tmp.costingMethod = costingMethod;
        if((identifier != null)) {
            tmp.identifier = identifier.copy();
        }
        
        if((previousIdentifier != null)) {
            tmp.previousIdentifier = previousIdentifier.copy();
        }
        
        if((lotSelection != null)) {
            tmp.lotSelection = lotSelection.copy();
        }
        
        tmp.correctedNet = correctedNet.copy();
        tmp.correctedGross = correctedGross.copy();
        tmp.factoredNet = factoredNet.copy();
        tmp.factoredGross = factoredGross.copy();
        tmp.discountTotal = discountTotal.copy();
        // The array is new but its elements are the same Value2 objects.
        if((values != null)) {
            tmp.values = new Value2[values.length];
            for(int index = 0; index < values.length; index++) {
                tmp.values[index] = values[index];
            }
        }
        
        tmp.note = note;
        tmp.remark = remark;
        tmp.taxExempt = taxExempt;
        tmp.adjustment = adjustment.copy();
        tmp.rowId = rowId;
        tmp.receipt = receipt;
        tmp.discountType = discountType;
        tmp.discountAmount = discountAmount.copy();
        tmp.productName = productName;
        tmp.lotSettings = lotSettings;
        tmp.extraText = extraText;
        tmp.extraLabel = extraLabel;
        tmp.extraAmount1 = extraAmount1.copy();
        tmp.extraAmount3 = extraAmount3.copy();
        tmp.uuid = uuid;
        tmp.lotNr = lotNr;
        tmp.stockQuantity = stockQuantity;
        tmp.extReceiptItemId = extReceiptItemId;
        tmp.externalPosition = externalPosition;
        tmp.priceRetailPurchase = priceRetailPurchase;
        tmp.correctionQuantity = correctionQuantity;
        tmp.changedPriceRetail = changedPriceRetail;
        tmp.saleValue = saleValue;
        tmp.changeInfo = changeInfo;
        tmp.tempQuantity = tempQuantity;
        tmp.originalPercentDiscount = originalPercentDiscount;
        tmp.sourceReference = sourceReference;
        tmp.vatAmount = vatAmount;
        return tmp;
    }

    /**
     * Setters call it after a successful change; it calls reset, or discard, discardSaved and
     * clearSaved for the item code, tag, rate and discount, on the holders. It covers surcharge,
     * baseVatGross and taxExempt, which commitChanges leaves out, leaves out sourceNetPrice and
     * sourceGrossPrice, which commitChanges covers, and does not touch priceChanged.
     */
    void resetChanges() {
        productHolder.reset();
        grossValue.reset();
        discountValue.reset();
        weightedNet.reset();
        weightedGross.reset();
        netValue.reset();
        vatValue.reset();
        netUnitPrice.reset();
        grossUnitPrice.reset();
        baseNetPrice.reset();
        baseGrossPrice.reset();
        quantity.reset();
        quantityFactor.reset();
        originalQuantity.reset();
        priceIncludesVat.reset();
        lineNetTotal.reset();
        lineGrossTotal.reset();
        decimals.reset();
        pricingMode.reset();
        vatIncluded.reset();
        discountApplied.reset();
        quantityRounding.reset();
        vatNet.reset();
        vatGross.reset();
        surcharge.reset();
        baseVatGross.reset();
        vatRateHolder.discardSaved();
        itemCode.discard();
        discountTotal.clearSaved();
        unitCost.reset();
        vatPerUnit.reset();
        extraAmount1Holder.reset();
        extraAmount2Holder.reset();
        orderedValue.reset();
        itemState.reset();
        suspendedFlag.reset();
        tag.discard();
        groupId.reset();
        actionCode.reset();
        totalDue.reset();
        correctedNetBase.reset();
        correctedBaseGross.reset();
        conversionFactor.reset();
        lotSelection.reset();
        referencePrice.reset();
        decimals.reset();
        correctedNet.reset();
        correctedGross.reset();
        factoredNet.reset();
        factoredGross.reset();
        taxExempt.reset();
        adjustment.reset();
        extraAmount1.reset();
        extraAmount2.reset();
        extraAmount3.reset();
    }

    /**
     * Setters call it when recalculate or resetChanges throws. If a recalculation had called the
     * callback, it calls it again with the current and previous totals swapped, then clears
     * priceChanged and calls commit (rollback for itemCode and tag) on the holders.
     */
    void commitChanges() {
        if((priceChanged == true)) {
            INumber previousQuantity = quantity.getOriginalAmount();
            if((previousQuantity == null)) {
                previousQuantity = TNumbersFactory.ZERO;
            }
            
            INumber previousFactor = quantityFactor.getOriginalAmount();
            if((previousFactor == null)) {
                previousFactor = TNumbersFactory.ONE;
            }
            
            INumber previousTotal = previousQuantity.multiply(previousFactor);
            INumber currentTotal = quantity.getAmount().multiply(quantityFactor.getAmount());
            if(((quantityCallback != null) && (currentTotal.compareTo(previousTotal) != 0))) {
                try {
                    // Example: previous 2 and current 5 give apply(this, 5, 2), the reverse of
                    // recalculate's apply(this, 2, 5).
                    quantityCallback.apply(this, currentTotal, previousTotal);
                } catch(Exception e) {
                    // A failing callback is printed and ignored, so the holders are still
                    // committed.
                    e.printStackTrace();
                }
                
            }
            
        }
        
        priceChanged = false;
        productHolder.commit();
        grossValue.commit();
        discountValue.commit();
        weightedNet.commit();
        weightedGross.commit();
        netValue.commit();
        vatValue.commit();
        netUnitPrice.commit();
        grossUnitPrice.commit();
        baseNetPrice.commit();
        baseGrossPrice.commit();
        quantity.commit();
        quantityFactor.commit();
        originalQuantity.commit();
        priceIncludesVat.commit();
        lineNetTotal.commit();
        lineGrossTotal.commit();
        decimals.commit();
        pricingMode.commit();
        vatIncluded.commit();
        discountApplied.commit();
        quantityRounding.commit();
        vatNet.commit();
        vatGross.commit();
        vatRateHolder.commit();
        itemCode.rollback();
        discountTotal.commit();
        unitCost.commit();
        vatPerUnit.commit();
        extraAmount1Holder.commit();
        extraAmount2Holder.commit();
        orderedValue.commit();
        itemState.commit();
        suspendedFlag.commit();
        tag.rollback();
        groupId.commit();
        actionCode.commit();
        totalDue.commit();
        sourceNetPrice.commit();
        sourceGrossPrice.commit();
        correctedNetBase.commit();
        correctedBaseGross.commit();
        conversionFactor.commit();
        lotSelection.commit();
        referencePrice.commit();
        decimals.commit();
        correctedNet.commit();
        correctedGross.commit();
        factoredNet.commit();
        factoredGross.commit();
        adjustment.commit();
        extraAmount1.commit();
        extraAmount2.commit();
        extraAmount3.commit();
    }

    /**
     * Arguments in order: document type, quantity callback, vatIncluded, discountApplied,
     * quantityRounding (value_4) and decimals (value_5). The factor starts at 1, so
     * getTotalQuantity equals the quantity until setQuantityFactor changes it.
     */
    LineItem2(int value__, QuantityCallback value_1, boolean value_2, boolean value_3, boolean value_4, int value_5) {
        super();
        documentType = value__;
        quantityCallback = value_1;
        vatIncluded.setValue(value_2);
        discountApplied.setValue(value_3);
        decimals.setValue(value_5);
        quantityRounding.setValue(value_4);
        quantityFactor.setAmount(TNumbersFactory.ONE);
    }

    /**
     * Only the change from true to false recalculates: setLoading(true), then the setters, then
     * setLoading(false) runs one recalculation over the loaded values, and a second false does
     * nothing. Setters used while suspended still call resetChanges.
     */
    void setLoading(boolean value__) {
        boolean isBackFromSuspension0 = ((suspended == true) && (value__ == false));
        suspended = value__;
        if((isBackFromSuspension0 == true)) {
            this.recalculate();
        }
        
    }

    /**
     * A failure here is printed after commitChanges and not passed to the caller; setVatFromValue
     * and setDiscountApplied behave the same.
     */
    void setVatIncluded(boolean value__) {
        vatIncluded.setValue(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            e__.printStackTrace();
        }
    }

    boolean isVatFromValue() {
        return quantityRounding.getValue();
    }

    /**
     * With the flag on, VAT is computed once on the rounded line value instead of per unit.
     */
    void setVatFromValue(boolean value__) {
        quantityRounding.setValue(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            e__.printStackTrace();
        }
    }

    void setDiscountApplied(boolean value__) {
        discountApplied.setValue(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            e__.printStackTrace();
        }
    }

    public String getComment1() {
        return note;
    }

    void setComment1(String _note) {
        note = _note;
    }

    public String getComment2() {
        return remark;
    }

    void setComment2(String value__) {
        remark = value__;
    }

    void setCostingMethod(CostingMethod value__) {
        costingMethod = value__;
    }

    CostingMethod getCostingMethod() {
        return costingMethod;
    }

    INumber getCorrectedBaseGross() {
        return correctedBaseGross.getAmount();
    }

    INumber getCorrectedNetBase() {
        return correctedNetBase.getAmount();
    }

    INumber getCorrectedGross() {
        return correctedGross.getAmount();
    }

    INumber getCorrectedNet() {
        return correctedNet.getAmount();
    }

    INumber getFactoredBaseNet() {
        return factoredBaseNet.getAmount();
    }

    INumber getFactoredBaseGross() {
        return factoredBaseGross.getAmount();
    }

    INumber getFactoredNet() {
        return factoredNet.getAmount();
    }

    INumber getFactoredGross() {
        return factoredGross.getAmount();
    }

    INumber getConversionFactor() {
        return conversionFactor.getAmount();
    }

    INumber getProfit() {
        return profit.getAmount();
    }

    INumber getVatAmount() {
        return vatAmount.getAmount();
    }

    void setConversionFactor(INumber value__) {
        conversionFactor.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Returns null for the initial -1 and any other negative selection.
     */
    Integer getLotSelection() {
        if((lotSelection.getValue() >= 0)) {
            return lotSelection.getValue();
        }
        
        return null;
    }

    /**
     * Stores and resets only the lot selection, without recalculating; a null argument throws from
     * intValue before anything is stored.
     */
    void setLotSelection(Integer value__) {
        lotSelection.setValue(value__.intValue());
        try {
            lotSelection.reset();
        } catch(Exception e__) {
            lotSelection.commit();
            throw e__;
        }
    }

    /**
     * Stores referencePrice without recalculating, so mode 1 uses it as the reference quantity
     * from the next recalculation on.
     */
    void setBaseQuantity(INumber value__) {
        referencePrice.setAmount(value__);
        try {
            referencePrice.reset();
        } catch(Exception e__) {
            referencePrice.commit();
            throw e__;
        }
    }

    void setLotIds(Value2[] value__) {
        values = value__;
    }

    Value2[] getLotIds() {
        return values;
    }

    /**
     * True only for a non-null, non-empty array.
     */
    boolean hasLotAllocations() {
        return ((lotAllocations != null) && (lotAllocations.length > 0));
    }

    void setAdjustment(INumber value__) {
        adjustment.setAmount(value__);
    }

    INumber getAdjustment() {
        return adjustment.getAmount();
    }

    void setOrdinal(Integer value__) {
        rowId = value__;
    }

    Integer getOrdinal() {
        return rowId;
    }

    public ReceiptRecord getReceipt() {
        return receipt;
    }

    public void setReceipt(ReceiptRecord value__) {
        receipt = value__;
    }

    public void setProductName(String value__) {
        productName = value__;
    }

    public String getProductName() {
        return productName;
    }

    public LotSettings getLotSettings() {
        return lotSettings;
    }

    public void setLotSettings(LotSettings value__) {
        lotSettings = value__;
    }

    public void setExtraText(String value__) {
        extraText = value__;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value__) {
        description = value__;
    }

    public void setExtraLabel(String value__) {
        extraLabel = value__;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public INumber getExtraAmount1() {
        return extraAmount1.getAmount();
    }

    /**
     * Stores the pack size that mode 3 divides quantity by, and recalculates; mode 3's lot price
     * also divides baseGrossPrice by it when it is nonzero.
     */
    void setQuantityInBulkPack(INumber value__) {
        extraAmount1.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    public INumber getExtraAmount2() {
        return extraAmount2.getAmount();
    }

    public void setExtraAmount2(INumber value__) {
        extraAmount2.setAmount(value__);
    }

    public INumber getBulkPackPrice() {
        return extraAmount3.getAmount();
    }

    /**
     * Stores the pack price that mode 3 multiplies by the pack count, and recalculates.
     */
    void setBulkPackPrice(INumber value__) {
        extraAmount3.setAmount(value__);
        try {
            this.recalculate();
            this.resetChanges();
        } catch(Exception e__) {
            this.commitChanges();
            throw e__;
        }
    }

    /**
     * Multiplies a positive rate by 100 for ItemPriceCalculator.removeVat: 0.23 becomes 23. Zero
     * and negative rates are returned as they are.
     */
    private INumber getScaledVatRate() throws Exception {
        INumber rate = vatRateHolder.getValue().getRate();
        if(((rate.isNegative() == false) && (rate.isZero() == false))) {
            rate = rate.multiply(TNumbersFactory.createNumber(100));
        }
        
        return rate;
    }

    public void setUuid(UUID value__) {
        uuid = value__;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setExtraCode(String value__) {
        extraCode = value__;
    }

    public String getExtraCode() {
        return extraCode;
    }

    // Values the delivery editor loads with a stored line; the ones it reads back are written
    // again on save.
    private String lotNr = null;
    private INumber stockQuantity = TNumbersFactory.ZERO;
    private Value2 extReceiptItemId = null;
    private String externalPosition = null;
    private int priceRetailPurchase = 0;
    /**
     * recalculate's correction step declares a local of the same name (quantity minus
     * originalQuantity) that hides this field inside that block.
     */
    private INumber correctionQuantity = TNumbersFactory.ZERO;
    private INumber changedPriceRetail = TNumbersFactory.ZERO;
    private String changeInfo = null;
    private INumber tempQuantity = TNumbersFactory.ZERO;
    private INumber originalPercentDiscount = TNumbersFactory.ZERO;

    void setLotNr(String value__) {
        lotNr = value__;
    }

    String getLotNr() {
        return lotNr;
    }

    void setStockQuantity(INumber value__) {
        stockQuantity = value__;
    }

    INumber getStockQuantity() {
        return stockQuantity;
    }

    void setExtReceiptItemId(Value2 value__) {
        extReceiptItemId = value__;
    }

    Value2 getExtReceiptItemId() {
        return extReceiptItemId;
    }

    void setExternalPosition(String value__) {
        externalPosition = value__;
    }

    String getExternalPosition() {
        return externalPosition;
    }

    // Price level and source reference a line copied from another document carries over.
    private Integer priceLevel = null;
    private String sourceReference = null;

    Integer getPriceLevel() {
        return priceLevel;
    }

    void setPriceLevel(Integer value__) {
        priceLevel = value__;
    }

    void setSourceReference(String value__) {
        sourceReference = value__;
    }

    String getSourceReference() {
        return sourceReference;
    }

    void setPriceRetailPurchase(int value__) {
        priceRetailPurchase = value__;
    }

    int getPriceRetailPurchase() {
        return priceRetailPurchase;
    }

    void setCorrectionQuantity(INumber value__) {
        correctionQuantity = value__;
    }

    void setChangedPriceRetail(INumber value__) {
        changedPriceRetail = value__;
    }

    INumber getChangedPriceRetail() {
        return changedPriceRetail;
    }

    void setChangeInfo(String value__) {
        changeInfo = value__;
    }

    void setTempQuantity(INumber value__) {
        tempQuantity = value__;
    }

    void setOriginalPercentDiscount(INumber value__) {
        originalPercentDiscount = value__;
    }

    private boolean lineNumberChanged = false;
    private INumber margin = null;
    private INumber unitValue = null;
    private INumber value = null;
    private INumber totalValue = null;
    private INumber vatRateId = null;
    private String label = null;
    private INumber stockValue = null;

    void setLineNumberChanged(boolean value__) {
        lineNumberChanged = value__;
    }

    void setMargin(INumber value__) {
        margin = value__;
    }

    INumber getMargin() {
        return margin;
    }

    void setUnitValue(INumber value__) {
        unitValue = value__;
    }

    INumber getValue() {
        return value;
    }

    void setValue(INumber value__) {
        value = value__;
    }

    INumber getTotalValue() {
        return totalValue;
    }

    void setTotalValue(INumber value__) {
        totalValue = value__;
    }

    INumber getVatRateId() {
        return vatRateId;
    }

    void setVatRateId(INumber value__) {
        vatRateId = value__;
    }

    // No setter stores an item price, so this stays null.
    INumber getItemPrice() {
        return null;
    }

    void setLabel(String value__) {
        label = value__;
    }

    String getLabel() {
        return label;
    }

    void setStockValue(INumber value__) {
        stockValue = value__;
    }

    private INumber minStock = null;
    private INumber maxStock = null;

    void setMinStock(INumber value__) {
        minStock = value__;
    }

    void setMaxStock(INumber value__) {
        maxStock = value__;
    }

    private Integer inventoryType = null;

    void setInventoryType(Integer value__) {
        inventoryType = value__;
    }

    // No line data holds the manufacturer's name, so this stays null.
    String getManufacturerName() {
        return null;
    }

    // The comment and the position on the source document a copied line carries over.
    private String comment = null;
    private Integer originalPosition = null;

    String getComment() {
        return comment;
    }

    void setComment(String value__) {
        comment = value__;
    }

    Integer getOriginalPosition() {
        return originalPosition;
    }

    void setOriginalPosition(Integer value__) {
        originalPosition = value__;
    }

    // No setter or loader stores these line values, so the amounts stay zero, the ids and texts
    // null and the returned flag false.
    boolean getFieldH() {
        return false;
    }

    INumber getTotal() {
        return TNumbersFactory.ZERO;
    }

    INumber getUnitPrice() {
        return TNumbersFactory.ZERO;
    }

    INumber getSerial() {
        return TNumbersFactory.ZERO;
    }

    INumber getDescriptionNumber() {
        return TNumbersFactory.ZERO;
    }

    String getSymbol() {
        return null;
    }

    // The line's purchase net and gross values (quantity times the purchase prices), as the
    // document's purchase totals (totalsE) and the printout's purchase value columns take them.
    INumber getLineNet() {
        return vatValue.getAmount();
    }

    INumber getLineGross() {
        return netValue.getAmount();
    }

    Integer getLineId() {
        return null;
    }

    INumber getAltC() {
        return TNumbersFactory.ZERO;
    }

    INumber getAltD() {
        return TNumbersFactory.ZERO;
    }

    INumber getAltF() {
        return TNumbersFactory.ZERO;
    }

    INumber getAltG() {
        return TNumbersFactory.ZERO;
    }

    INumber getAltH() {
        return TNumbersFactory.ZERO;
    }

    INumber getAltI() {
        return TNumbersFactory.ZERO;
    }

    Integer getAltId() {
        return null;
    }

    String getAltTextA() {
        return null;
    }

    String getAltTextB() {
        return null;
    }

    String getAltTextC() {
        return null;
    }

    String getAltTextD() {
        return null;
    }

    String getAltTextE() {
        return null;
    }

    // No line data marks a formula (recipe) line, so no line counts as one.
    boolean isFormulaItem() {
        return false;
    }

    // The line's quantity before the factor; the item accessors multiply it by getQuantityFactor
    // as getTotalQuantity does.
    INumber getAmount() {
        return quantity.getAmount();
    }

    // Purchase-side VAT of the line (profit holds the tax that recalculate takes from the purchase
    // values; the summary adds it as the purchase VAT).
    INumber getTaxA() {
        return profit.getAmount();
    }

    // Retail VAT of the line, as recalculate stores it in vatAmount.
    INumber getTaxB() {
        return vatAmount.getAmount();
    }

    // The source document's amount that recalculate spreads over the reference quantity.
    INumber getSourceValue() {
        return sourceNetPrice.getAmount();
    }

    // Rounding, fee, bonus and limit amounts of the line; no loader stores them yet, so they are
    // zero.
    INumber getRounding() {
        return TNumbersFactory.ZERO;
    }

    INumber getFee() {
        return TNumbersFactory.ZERO;
    }

    INumber getBonus() {
        return TNumbersFactory.ZERO;
    }

    INumber getLimit() {
        return TNumbersFactory.ZERO;
    }

    // Sale value of the whole line (LotRowAdapter divides it by the quantity and takes the
    // margin from it); zero until setSaleValue stores it.
    private INumber saleValue = TNumbersFactory.ZERO;

    INumber getSaleValue() {
        return saleValue;
    }

    void setSaleValue(INumber value__) {
        saleValue = value__;
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable itself is thrown; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...) where a statement must end the path.
        throw (T) thrown;
    }
}
