package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Product master data: prices, stock, VAT, type and flags.
 */
public interface Product2 {

    Value2 getCode();

    Product2 getParent();

    INumber getPrice();

    INumber getCost();

    INumber getQuantity();

    INumber getWeight();

    INumber getDiscount();

    INumber[] getDiscountLimits();

    /**
     * Price for one level; getPrices returns all of them.
     */
    INumber getPriceAt(int level);

    INumber[] getPrices();

    String getName();

    String getShortName();

    String getFullName();

    VatRate5 getVat();

    boolean isService();

    boolean isActive();

    boolean isDeleted();

    boolean isWeighed();

    int getKind();

    boolean isExtra();

    boolean isStockItem();

    boolean isNew();

    boolean isHidden();

    boolean isLocked();

    INumber getStock();

    UnitName getUnit();

    String getBarcode();

    ArrayList getAlternates();

    String getSku(); //Stock Keeping Unit

    /**
     * GASTROSET products are listed only when the first gastro flag is set.
     */
    ItemType getType();

    Value2 getGroupCode();

    INumber getLimit();

    boolean isCombo();

    boolean isRounded();

    String getNote();

    String getSupplier();

    INumber getMinStock();

    int getPriority();

    int getRank();

    int[] getLinks();

    SaleLine5 getDepartment();

    boolean isTaxFree();

    String getLabel(int level);

    String[] getOptionNames();

    String[] getTags();

    INumber getAmount2();

    int getVersion();    

    DefaultLotSettings getLotSettings();    

    INumber getUnitCost();

    /**
     * May be null; callers check before reading flags.
     */
    GastroFlags getGastroFlags();

    String getCategoryName();

    String getCategoryCode();

    /**
     * Read by callers under these names; ReceiptProduct implements them.
     */
    boolean isPackage();

    /**
     * Whether the product can be taken back on a receipt: a package, or any product when returns
     * of non-packages are allowed (as ReceiptItem6.setReturnable decides a line's return flag).
     */
    boolean isReturnable();

    boolean isPrepaid();

    String getPkwiu();

    Product2 copy();

    INumber getBasePrice();

    INumber getMinPrice();

    boolean isFuel();

    String getIndex();

    String getGtuGroup();

    INumber getPackageMultiplier();

    /**
     * Product flags for the self-checkout ("@QR" and "@RSB" markers are the fallbacks callers
     * check first) and whether the cashier may enter the price.
     */
    boolean isQuantityRequired();

    int getSecurityBagging();

    boolean isPriceChangeAllowed();

    boolean isDiscountForCardAllowed();

    String getDefaultBarcode();

    /**
     * Product sold together with this one (its package), in the same quantity; a null value when
     * there is none.
     */
    Value2 getPackageId();

    /** Kitchen printer for this product; 0 when it prints on none. */
    int getKitchenPrinterNumber();

    /** Whether line discounts are blocked for the product; no product record column holds it. */
    boolean isDiscountRestricted();

    /** Whether the product is marked as sold; no product record column holds it. */
    boolean isSold();

    /** Whether the product is selected or marked for discount rules; no product record column holds them. */
    boolean isSelected();

    boolean isMarked();

    /** Whether the product's prices are net prices (its net value counts instead of the gross). */
    boolean isNetPriced();

    /**
     * Whether the product's lines count their own discount base (the line's getDiscountBase) in
     * the invoice's base for discounts instead of their value; no product record column holds it.
     */
    default boolean hasOwnDiscountBase() {
        return false;
    }

    /** Precision of the product's measure unit. */
    int getPrecision();

    /** Id of the product's VAT rate (its tax group); null without a rate. */
    default Value2 getTaxGroup() {
        return getVat() == null ? null : getVat().getId();
    }

    /** Name of the product's VAT rate; null without a rate. */
    default String getTaxName() {
        return getVat() == null ? null : getVat().getName();
    }

    /** Symbol of the product's VAT rate (as printed on the receipt); null without a rate. */
    default String getTaxCode() {
        return getVat() == null ? null : getVat().getSymbol();
    }

    /** The product's VAT rate as its sale lines take it (gross unless the product is net priced). */
    default LineTaxRate getUnitInfo() {
        return new LineTaxRate(getVat(), !isNetPriced());
    }

    /** Product records hold no pending changes, so committing one leaves it as it is. */
    default void commit() {
    }

    /** Units in one pack of the product; no product record column holds it. */
    default int getUnitsPerPack() {
        return 0;
    }
}
