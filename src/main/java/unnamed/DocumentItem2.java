/*
 * Holds one line of a pending document. The constructor copies quantities, prices, the VAT rate,
 * ids and lot ids from one DocItems row, and the getters only return those values. Many getters
 * return a field with a different name, and DocumentMapper.toStruct relies on that pairing, for
 * example writing getDocDate() under SavedBarcode and getNetTotal() under Quantity.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentItem2 implements DocumentData {

    private String barcode;
    private String productName;
    private String productId;
    private String lotNr;
    private String savedBarcode;
    private Integer priceLevel;
    private Integer calcType;
    private INumber correctedDeliveryQuantity;
    private INumber originalDeliveryQuantity;
    private INumber retailPriceBrutto;
    private INumber correctedTotalRetailBrutto;
    private INumber retailPriceNetto;
    private INumber oldRetailPriceNetto;
    private INumber purchasePriceNetto;
    /**
     * Filled from the same RetailPriceBrutto key as retailPriceBrutto, but only when the value is
     * non-null; retailPriceBrutto is read whenever the key exists.
     */
    private INumber retailPriceBruttoRaw;
    private INumber purchasePriceBrutto;
    private INumber correctedTotalPurchaseBrutto;
    private INumber correctedTotalPurchaseNetto;
    private VatRate5 vatRate;
    private Value2 receiptItemId;
    private LabelPrintMode priceMode;
    private Integer ordinal;
    /**
     * Lot identifiers built from the LotStoreTable rows. It is an empty array, never null, when
     * the row has no lots.
     */
    private Value2[] lots;

    /**
     * The document that created this item; the constructor only stores it.
     */
    final PendingDocument owner;

    /**
     * The keys correcteddeliveryquantity, productid, VatRateTaxFree and VatRateValue are read
     * without a hasField check, and the other keys are optional. CalcType must be present and
     * non-null, because it is unboxed further down.
     */
    DocumentItem2(PendingDocument _owner, FieldAccessor table) throws DataException {
        owner = _owner;

        // These defaults stand when the matching optional key is absent: a generated id, no label
        // mode, no ordinal, no lots and a zero original quantity.
        receiptItemId = DataUtils.newIdentifier();
        priceMode = LabelPrintMode.None;
        ordinal = null;
        lots = new Value2[0];
        originalDeliveryQuantity = TNumbersFactory.ZERO;

        correctedDeliveryQuantity = TNumbersFactory.createNumber(table.getBigDecimal("correcteddeliveryquantity"));
        if (table.hasField("OriginalDeliveryQuantity")) {
            originalDeliveryQuantity = TNumbersFactory.createNumber(table.getBigDecimal("OriginalDeliveryQuantity"));
        }

        productId = table.getValue("productid").toString();
        if (table.hasField("Barcode")) {
            barcode = table.getString("Barcode");
        }
        if (table.hasField("SavedBarcode")) {
            savedBarcode = table.getString("SavedBarcode");
        }
        if (table.hasField("PriceLevel") && table.getInteger("PriceLevel") != null) {
            priceLevel = table.getInteger("PriceLevel");
        } else {
            priceLevel = null;
        }

        // Only an integer 1 marks the rate tax-free. Zero or any other number gives a taxed rate,
        // and a null value fails on unboxing.
        boolean isVatRateTaxFree = table.getInteger("VatRateTaxFree").intValue() == 1;
        vatRate = VatRateFactory.createRate(UdrIdFactoryProvider.create().nullId(), TNumbersFactory.createNumber(table.getBigDecimal("VatRateValue")), isVatRateTaxFree);
        if (table.hasField("RetailPriceBrutto")) {
            retailPriceBrutto = TNumbersFactory.createNumber(table.getBigDecimal("RetailPriceBrutto"));
        }
        if (table.hasField("CorrectedTotalRetailBrutto")) {
            correctedTotalRetailBrutto = TNumbersFactory.createNumber(table.getBigDecimal("CorrectedTotalRetailBrutto"));
        }
        if (table.hasField("ReceiptItemId")) {
            receiptItemId = table.getValue("ReceiptItemId");
        }
        if (table.hasField("LotNr")) {
            lotNr = table.getString("LotNr");
        }
        if (table.hasField("OldRetailPriceNetto") && table.getBigDecimal("OldRetailPriceNetto") != null) {
            oldRetailPriceNetto = TNumbersFactory.createNumber(table.getBigDecimal("OldRetailPriceNetto"));
        }

        // This reads the lower-case key retailPriceNetto, which is the key toStruct writes
        // getDiscount() to, not its RetailPriceNetto key.
        if (table.hasField("retailPriceNetto") && table.getBigDecimal("retailPriceNetto") != null) {
            retailPriceNetto = TNumbersFactory.createNumber(table.getBigDecimal("retailPriceNetto"));

        }
        if (table.hasField("PurchasePriceNetto") && table.getBigDecimal("PurchasePriceNetto") != null) {
            purchasePriceNetto = TNumbersFactory.createNumber(table.getBigDecimal("PurchasePriceNetto"));
        }
        if (table.hasField("RetailPriceBrutto") && table.getBigDecimal("RetailPriceBrutto") != null) {
            retailPriceBruttoRaw = TNumbersFactory.createNumber(table.getBigDecimal("RetailPriceBrutto"));
        }
        if (table.hasField("PurchasePriceBrutto") && table.getBigDecimal("PurchasePriceBrutto") != null) {
            purchasePriceBrutto = TNumbersFactory.createNumber(table.getBigDecimal("PurchasePriceBrutto"));
        }
        if (table.hasField("CalcType") && table.getInteger("CalcType") != null) {
            calcType = table.getInteger("CalcType");
        }

        // The two corrected purchase totals are read only for CalcType 1. For any other type they
        // stay null, so getQuantity() and getUnitPrice() return null.
        if (calcType.intValue() == 1) {
            if (table.hasField("correctedtotalpurchaseBrutto") && table.getBigDecimal("correctedtotalpurchaseBrutto") != null) {
                correctedTotalPurchaseBrutto = TNumbersFactory.createNumber(table.getBigDecimal("correctedtotalpurchaseBrutto"));
            }

            if (table.hasField("correctedtotalpurchaseNetto") && table.getBigDecimal("correctedtotalpurchaseNetto") != null) {
                correctedTotalPurchaseNetto = TNumbersFactory.createNumber(table.getBigDecimal("correctedtotalpurchaseNetto"));
            }
        }

        // Ordinal is null-tested with getObject before it is read as an integer, so a present but
        // null Ordinal keeps ordinal null.
        if (table.hasField("Ordinal") && table.getObject("Ordinal") != null) {
            ordinal = table.getInteger("Ordinal");
        }

        String LOTSTORE_TABLE_NAME = "LotStoreTable";
        // Each LotStoreTable row adds its integer LotId as an id, in row order. For example, rows
        // with LotId 7 and 9 give a two-element array holding the ids for 7 and 9.
        if (table.hasField(LOTSTORE_TABLE_NAME) && table.getTable(LOTSTORE_TABLE_NAME).size() > 0) {
            ValueList3 lotStoreTable = table.getTable(LOTSTORE_TABLE_NAME);
            lots = new Value2[lotStoreTable.size()];
            for (int i = 0; i < lotStoreTable.size(); i++) {
                FieldAccessor row = (FieldAccessor) lotStoreTable.getItem(i);
                lots[i] = UdrIdFactoryProvider.create().intId(row.getInteger("LotId").intValue());

            }
        }

    }

    @Override
    public Integer getPriority() {
        return this.ordinal;
    }

    @Override
    public String getDocNumber() {
        return barcode;
    }

    /**
     * Returns savedBarcode, which toStruct writes back under SavedBarcode, while getDocNumber()
     * supplies the Barcode key.
     */
    @Override
    public String getDocDate() {
        return this.savedBarcode;
    }

    @Override
    public NumericRule getPartner() {
        return null;
    }

    /**
     * Returns the original delivery quantity, or zero when the row lacked
     * OriginalDeliveryQuantity; toStruct writes it as OriginalQuantity.
     */
    @Override
    public INumber getGrossTotal() {
        return originalDeliveryQuantity;
    }

    @Override
    public String getBarcode() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getReference() {
        return productId;
    }

    @Override
    public Value2 getItemId() {
        return receiptItemId;
    }

    /**
     * productName is not assigned anywhere in this class, so this returns null and toStruct leaves
     * ProductName out.
     */
    @Override
    public String getNote() {
        return productName;
    }

    @Override
    public Integer getPaymentId() {
        return priceLevel;
    }

    @Override
    public INumber getNetTotal() {
        return correctedDeliveryQuantity;
    }

    @Override
    public String getCode() {
        return lotNr;
    }

    @Override
    public int getLineCount() {
        return calcType;
    }

    /**
     * Returns null when the row lacked CorrectedTotalRetailBrutto, which makes toStruct write zero
     * corrected totals. Otherwise the amount is wrapped in a NumberWithFlag, whose isSet() tells
     * toStruct whether the amount is gross or net.
     */
    @Override
    public QuantityInfo getPriceInfo() {
        if (correctedTotalRetailBrutto == null) {
            return null;
        }
        return new NumberWithFlag(correctedTotalRetailBrutto);
    }

    @Override
    public String getOrderNumber() {
        return null;
    }

    @Override
    public VatRate5 getStatus() {
        return vatRate;
    }

    /**
     * The retail price follows the same pattern: null makes toStruct write zero retail prices and
     * a false IsSourceRetailValueBrutto.
     */
    @Override
    public QuantityInfo getQuantityInfo() {
        if (retailPriceBrutto == null) {
            return null;
        }
        return new NumberWithFlag(retailPriceBrutto);
    }

    /**
     * Returns a new empty struct on each call, never null, so toStruct always writes a LotInfo
     * table for these items.
     */
    @Override
    public ValueList3 getSource() {
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public INumber getVatTotal() {
        return oldRetailPriceNetto;
    }

    @Override
    public INumber getChange() {
        return purchasePriceNetto;
    }

    @Override
    public INumber getDiscount() {
        return retailPriceNetto;
    }

    @Override
    public INumber getBalance() {
        return purchasePriceBrutto;
    }

    @Override
    public INumber getPaid() {
        return retailPriceBruttoRaw;
    }

    @Override
    public INumber getQuantity() {
        return correctedTotalPurchaseBrutto;
    }

    @Override
    public INumber getUnitPrice() {
        return correctedTotalPurchaseNetto;
    }

    /**
     * The constructor sets priceMode to None, and the null check also falls back to None.
     */
    @Override
    public LabelPrintMode getLabelMode() {
        return this.priceMode == null ? LabelPrintMode.None : this.priceMode;
    }

    @Override
    public Value2[] getItemIds() {
        return lots;
    }

}
