/*
 * Reads one delivery line from a FieldAccessor row into fields and exposes them through the
 * DocumentData getters. The constructor sets defaults first, then copies each value whose key is
 * present, wrapping decimals with TNumbersFactory.createNumber. DeliveryDocument3 builds one
 * instance per DocItems row, and each instance keeps that document as its owner. Some getters
 * return fixed values instead of stored fields.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa pomocnicza opisująca pozycję dokumentu dostawy.
 */
class DeliveryDocumentItem2 implements DocumentData
{
    private String barcode;
    private String productName;
    private String towId;
    private String productGroup;
    private String unitName;
    private String pkwiu;
    private String savedBarcode;
    private Integer priceLevel;
    private INumber quantity;
    private INumber originalQuantity;
    private String lotNr;
    private VatRate5 vatRate;
    /**
     * Holds a NumberWithFlag whose flag is true when the value came from the brutto key and false
     * when it came from the netto key; priceValue follows the same rule.
     */
    private QuantityInfo purchaseValue;
    private QuantityInfo priceValue;
    private Value2 receiptItemId;
    /**
     * Defaults to an empty StructValue, so getSource returns an empty structure when the row has
     * no LotInfo.
     */
    private ValueList3 lotInfo;
    private INumber oldRetailPriceNetto;
    private INumber retailPriceNetto;
    private INumber purchasePriceNetto;
    private INumber retailPriceBrutto;
    private INumber purchasePriceBrutto;
    private LabelPrintMode status;
    /**
     * Defaults to -1 when the row has no Ordinal key.
     */
    private Integer ordinal;
    /**
     * Owning document, fixed at construction.
     */
    final DeliveryDocument3 document;

    /**
     * Konstruktor zachowujący referencje do dokumentu
     * @param document dokument do którego należy ten obiekt 
     * @param dataAccessor obiekt z danymi pozycji
     */
    DeliveryDocumentItem2(DeliveryDocument3 document, FieldAccessor dataAccessor) throws DataException
    {
        lotNr = "";
        // Replaced when ReceiptItemId is present; a row without that key gets a newly generated
        // identifier each time an item is built.
        receiptItemId = DataUtils.newIdentifier();
        lotInfo = new StructValue(DataType4.STRUCT);
        status = LabelPrintMode.None;
        ordinal = -1;
        this.document = document;
        // Barcode, SavedBarcode and Quantity are read without a presence check, unlike most of the
        // other keys.
        barcode = dataAccessor.getString("Barcode");
        savedBarcode = dataAccessor.getString("SavedBarcode");
        quantity = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("Quantity"));
        // Defaults to ZERO when OriginalQuantity is absent.
        originalQuantity = TNumbersFactory.ZERO;
        if(dataAccessor.hasField("OriginalQuantity"))
            originalQuantity = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("OriginalQuantity"));
        if(dataAccessor.hasField("TowId"))
            towId = dataAccessor.getString("TowId");
        // Each of the five price keys needs both presence and a non-null decimal; otherwise its
        // field stays null.
        if(dataAccessor.hasField("OldRetailPriceNetto") && dataAccessor.getBigDecimal("OldRetailPriceNetto") != null)
            oldRetailPriceNetto = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("OldRetailPriceNetto"));
        if(dataAccessor.hasField("retailPriceNetto") && dataAccessor.getBigDecimal("retailPriceNetto") != null)
            retailPriceNetto = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("retailPriceNetto"));
        if(dataAccessor.hasField("PurchasePriceNetto") && dataAccessor.getBigDecimal("PurchasePriceNetto") != null)
            purchasePriceNetto = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("PurchasePriceNetto"));
        if(dataAccessor.hasField("RetailPriceBrutto") && dataAccessor.getBigDecimal("RetailPriceBrutto") != null)
            retailPriceBrutto = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("RetailPriceBrutto"));
        if(dataAccessor.hasField("PurchasePriceBrutto") && dataAccessor.getBigDecimal("PurchasePriceBrutto") != null)
            purchasePriceBrutto = TNumbersFactory.createNumber(dataAccessor.getBigDecimal("PurchasePriceBrutto"));
        if (dataAccessor.hasField("LotInfo"))
            lotInfo = dataAccessor.getTable("LotInfo");
        // The rate is built from the null identifier, the VatRate number and the IsTaxFree flag.
        // IsTaxFree is read whenever VatRate is present; without VatRate, vatRate stays null.
        if(dataAccessor.hasField("VatRate"))
            vatRate = VatRateFactory.createRate(UdrIdFactoryProvider.create().nullId(), TNumbersFactory.createNumber(dataAccessor.
                    getBigDecimal("VatRate")), dataAccessor.getBoolean("IsTaxFree").booleanValue());
        if(dataAccessor.hasField("ProductName"))
            productName = dataAccessor.getString("ProductName");
        if(dataAccessor.hasField("PriceLevel") && dataAccessor.getInteger("PriceLevel") != null)
            priceLevel = dataAccessor.getInteger("PriceLevel");
        else
            priceLevel = null;
        if(dataAccessor.hasField("ProductGroup"))
            productGroup = dataAccessor.getString("ProductGroup");
        if(dataAccessor.hasField("UnitName"))
            unitName = dataAccessor.getString("UnitName");
        if(dataAccessor.hasField("Pkwiu"))
            pkwiu = dataAccessor.getString("Pkwiu");
        if(dataAccessor.hasField("ReceiptItemId"))
            receiptItemId = dataAccessor.getValue("ReceiptItemId");
        // Netto keys are read before brutto keys. When a row has both PurchaseValueNetto and
        // PurchaseValueBrutto, the brutto value with flag true is kept. The PriceValue pair below
        // follows the same rule.
        if(dataAccessor.hasField("PurchaseValueNetto"))
            purchaseValue = new NumberWithFlag(TNumbersFactory.createNumber(dataAccessor.getBigDecimal("PurchaseValueNetto")), false);
        if(dataAccessor.hasField("PurchaseValueBrutto"))
            purchaseValue = new NumberWithFlag(TNumbersFactory.createNumber(dataAccessor.getBigDecimal("PurchaseValueBrutto")), true);
        if(dataAccessor.hasField("PriceValueNetto"))
            priceValue = new NumberWithFlag(TNumbersFactory.createNumber(dataAccessor.getBigDecimal("PriceValueNetto")), false);
        if(dataAccessor.hasField("PriceValueBrutto"))
            priceValue = new NumberWithFlag(TNumbersFactory.createNumber(dataAccessor.getBigDecimal("PriceValueBrutto")), true);
        if(dataAccessor.hasField("LotNr"))
            lotNr = dataAccessor.getString("LotNr");
        // Checked only for presence, so a present null value replaces the -1 default.
        if(dataAccessor.hasField("Ordinal"))
            ordinal = dataAccessor.getInteger("Ordinal");
    }

    /**
     * Fixed 0, independent of the row read.
     */
    @Override
    public int getLineCount()
    {
        return 0;
    }

    /**
     * getQuantity and getUnitPrice return null regardless of the row read.
     */
    @Override
    public INumber getQuantity()
    {
        return null;
    }

    @Override
    public INumber getUnitPrice()
    {
        return null;
    }

    @Override
    public String getBarcode()
    {
        return this.pkwiu;
    }

    @Override
    public String getCode()
    {
        return this.lotNr;
    }

    @Override
    public INumber getNetTotal()
    {
        return this.quantity;
    }

    @Override
    public INumber getVatTotal()
    {
        return this.oldRetailPriceNetto;
    }

    @Override
    public INumber getGrossTotal()
    {
        return this.originalQuantity;
    }

    @Override
    public String getName()
    {
        return this.productGroup;
    }

    @Override
    public VatRate5 getStatus()
    {
        return this.vatRate;
    }

    /**
     * status is set to None in the constructor and never reassigned in this class, so this yields
     * None.
     */
    @Override
    public LabelPrintMode getLabelMode()
    {
        return status == null ? LabelPrintMode.None : status;
    }

    @Override
    public String getNote()
    {
        return this.productName;
    }

    @Override
    public INumber getPaid()
    {
        return this.retailPriceBrutto;
    }

    @Override
    public String getReference()
    {
        return this.towId;
    }

    /**
     * Returns the Ordinal value, or -1 when the row had none.
     */
    @Override
    public Integer getPriority()
    {
        return this.ordinal;
    }

    @Override
    public QuantityInfo getQuantityInfo()
    {
        return this.priceValue;
    }

    @Override
    public QuantityInfo getPriceInfo()
    {
        return this.purchaseValue;
    }

    @Override
    public Integer getPaymentId()
    {
        return this.priceLevel;
    }

    @Override
    public String getDocDate()
    {
        return this.savedBarcode;
    }

    @Override
    public String getDocNumber()
    {
        return this.barcode;
    }

    @Override
    public NumericRule getPartner()
    {
        return null;
    }

    @Override
    public INumber getBalance()
    {
        return this.purchasePriceBrutto;
    }

    @Override
    public INumber getChange()
    {
        return this.purchasePriceNetto;
    }

    @Override
    public INumber getDiscount()
    {
        return this.retailPriceNetto;
    }

    /**
     * Either the row's ReceiptItemId or the identifier generated in the constructor.
     */
    @Override
    public Value2 getItemId()
    {
        return this.receiptItemId;
    }

    /**
     * Returns a new empty array on every call.
     */
    @Override
    public Value2[] getItemIds()
    {
        return new Value2[0];
    }

    @Override
    public String getOrderNumber()
    {
        return this.unitName;
    }

    /**
     * Returns the LotInfo table, or the empty struct created in the constructor.
     */
    @Override
    public ValueList3 getSource()
    {
        return this.lotInfo;
    }
}
