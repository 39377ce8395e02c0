/*
 * Turns one source row describing a document item into a fixed row of 70 output values. mapColumns
 * declares the output layout: a name, a position and a data type for each slot. transform fills an
 * Object array whose indices must match those positions. transform reads source columns by name
 * through pojoColumns and falls back to defaults when a column or value is missing. For some
 * document types it converts a gross price to net, and it derives over and shortage quantities and
 * values. It adds lot details fetched over the connection and per-item attributes looked up in
 * extraValues. The fields computedPrice and activeDefault are written during transform, so every
 * call on one instance shares them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pos72db.ItemAttributeKey;
import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implements RowTransformer by pairing a column layout with a positional value array. The
 * constructor settings stay fixed for the instance, so every row from one mapper is handled under
 * one document type and one set of include flags.
 */
class ProductRowMapper implements RowTransformer {

    /**
     * Converts integer identifiers read from the source into output identifier values, and also
     * supplies the empty identifier used when ExtReceiptItemId is missing.
     */
    UdrIdFactory idMapper;
    /**
     * Chooses which price conversion, which IsActive default, whether the linked-item lookup runs
     * and which comment lookups transform applies; the switch statements and the link condition in
     * transform test this value.
     */
    private int documentType;
    /**
     * Set to one by transform only for the document types whose price it converts, and never
     * reset. For those types IsActive therefore defaults to one instead of zero when the source
     * value is null.
     */
    private INumber activeDefault = null;
    /**
     * Working value for RetailPriceNetto. It is reset to null at the start of each transform so
     * that a price converted for one row is not reused for the next.
     */
    private INumber computedPrice = null;

    /**
     * Used only for the lot lookup in transform, whose exceptions are caught there.
     */
    private DbConnection connection = null;

    /**
     * When set, transform reads the item description from extraValues.
     */
    private boolean includeLots = false;
    /**
     * When set, the linked item number is read, but only for the document types listed in the link
     * condition in transform.
     */
    private boolean includeLinks = false;
    /**
     * When set, slot 64 is filled from the extraValues entry with attribute key 22.
     */
    private boolean includeCodes = false;
    /**
     * Per-item attributes. Each key is the string form of the mapped receipt item id, a colon and
     * an attribute key, such as "<id>:20", and each value is cast to String. Every read sits
     * inside a try block, so a null map or a value of the wrong type leaves the slot at its
     * default.
     */
    private HashMap extraValues;

    ProductRowMapper(UdrIdFactory idMapper, int documentType,
                     boolean includeLots, boolean includeLinks, boolean includeCodes,
                     DbConnection connection, HashMap extraValues) {
        this.idMapper = idMapper;
        this.documentType = documentType;
        this.connection = connection;
        this.includeLots = includeLots;
        this.includeLinks = includeLinks;
        this.includeCodes = includeCodes;
        this.extraValues = extraValues;
    }

    @Override
    public Row mapColumns(Row pojoColumns) {
        // The pojoColumns argument is not consulted, so the layout is the same on every call. Each
        // descriptor's index is the slot transform writes. Adding or reordering a column therefore
        // also means changing the array size of 70 and the matching assignment in transform.
        Row columns = DataUtils.newBuilder();

        columns.putColumn("ProductId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        columns.putColumn("ProductType", new ColumnDescriptor4(1, DataType4.INTEGER));
        columns.putColumn("VatRateTaxFree", new ColumnDescriptor4(2, DataType4.INTEGER));
        columns.putColumn("VatRateValue", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        columns.putColumn("OldRetailPriceBrutto", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        columns.putColumn("OldRetailPriceNetto", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
        columns.putColumn("RetailPriceBrutto", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));
        columns.putColumn("RetailPriceNetto", new ColumnDescriptor4(7, DataType4.BIGDECIMAL));
        columns.putColumn("DefaultPurchasePriceNetto", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
        columns.putColumn("DefaultPurchasePriceBrutto", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
        columns.putColumn("PurchasePriceNetto", new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
        columns.putColumn("PurchasePriceBrutto", new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
        columns.putColumn("OriginalTotalRetailBrutto", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
        columns.putColumn("OriginalTotalRetailNetto", new ColumnDescriptor4(13, DataType4.BIGDECIMAL));
        columns.putColumn("OriginalTotalPurchaseBrutto", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));
        columns.putColumn("OriginalTotalPurchaseNetto", new ColumnDescriptor4(15, DataType4.BIGDECIMAL));
        columns.putColumn("OriginalDeliveryQuantity", new ColumnDescriptor4(16, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedTotalRetailBrutto", new ColumnDescriptor4(17, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedTotalRetailNetto", new ColumnDescriptor4(18, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedPurchasePriceBrutto", new ColumnDescriptor4(19, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedPurchasePriceNetto", new ColumnDescriptor4(20, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedTotalPurchaseBrutto", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedTotalPurchaseNetto", new ColumnDescriptor4(22, DataType4.BIGDECIMAL));
        columns.putColumn("CorrectedDeliveryQuantity", new ColumnDescriptor4(23, DataType4.BIGDECIMAL));
        columns.putColumn("IsActive", new ColumnDescriptor4(24, DataType4.INTEGER));
        columns.putColumn("IsSourcePurchaseValueBrutto", new ColumnDescriptor4(25, DataType4.BOOLEAN));
        columns.putColumn("IsSourceRetailValueBrutto", new ColumnDescriptor4(26, DataType4.BOOLEAN));
        columns.putColumn("IsSourcePriceValueQuantity", new ColumnDescriptor4(27, DataType4.INTEGER));
        columns.putColumn("IsPriceRetailPurchase", new ColumnDescriptor4(28, DataType4.INTEGER));
        columns.putColumn("Barcode", new ColumnDescriptor4(29, DataType4.STRING));
        columns.putColumn("ReceiptItemId", new ColumnDescriptor4(30, DataType4.IDENTIFIER));
        columns.putColumn("CalcType", new ColumnDescriptor4(31, DataType4.INTEGER));
        columns.putColumn("ExpireDate", new ColumnDescriptor4(32, DataType4.DATE));
        columns.putColumn("PercentDiscount", new ColumnDescriptor4(33, DataType4.BIGDECIMAL));
        columns.putColumn("ExtReceiptItemId", new ColumnDescriptor4(34, DataType4.IDENTIFIER));
        columns.putColumn("ExternalPossition", new ColumnDescriptor4(35, DataType4.STRING));
        columns.putColumn("LotNr", new ColumnDescriptor4(36, DataType4.STRING));
        columns.putColumn("ProductName", new ColumnDescriptor4(37, DataType4.STRING));
        columns.putColumn("ProductGroupName", new ColumnDescriptor4(38, DataType4.STRING));
        columns.putColumn("GroupId", new ColumnDescriptor4(39, DataType4.IDENTIFIER));
        columns.putColumn("UnitName", new ColumnDescriptor4(40, DataType4.STRING));
        columns.putColumn("Index", new ColumnDescriptor4(41, DataType4.STRING));
        columns.putColumn("IsStorno", new ColumnDescriptor4(42, DataType4.BOOLEAN));
        // Slots 43 to 52 hold differences derived from corrected and original quantities and
        // totals, not values copied from the source.
        columns.putColumn("differance", new ColumnDescriptor4(43, DataType4.BIGDECIMAL));
        columns.putColumn("overQuantity", new ColumnDescriptor4(44, DataType4.BIGDECIMAL));
        columns.putColumn("overValue", new ColumnDescriptor4(45, DataType4.BIGDECIMAL));
        columns.putColumn("shortageQuantity", new ColumnDescriptor4(46, DataType4.BIGDECIMAL));
        columns.putColumn("shortageValue", new ColumnDescriptor4(47, DataType4.BIGDECIMAL));
        columns.putColumn("Value", new ColumnDescriptor4(48, DataType4.BIGDECIMAL));
        columns.putColumn("PriceLEvel", new ColumnDescriptor4(49, DataType4.INTEGER));
        columns.putColumn("overValueBrutto", new ColumnDescriptor4(50, DataType4.BIGDECIMAL));
        columns.putColumn("shortageValueBrutto", new ColumnDescriptor4(51, DataType4.BIGDECIMAL));
        columns.putColumn("ValueBrutto", new ColumnDescriptor4(52, DataType4.BIGDECIMAL));
        columns.putColumn("HideOnPos", new ColumnDescriptor4(53, DataType4.BOOLEAN));
        columns.putColumn("StockQuantity", new ColumnDescriptor4(54, DataType4.BIGDECIMAL));
        columns.putColumn("Description", new ColumnDescriptor4(55, DataType4.STRING));
        //Dodatkowe dane dotyczace pojedynczej pozycji dokumentu, ktore
        //mozna gdzies przypisac
        columns.putColumn("ReceiptItemConnected", new ColumnDescriptor4(56, DataType4.STRUCT));
        // Filled from bit 1 of the same source field whose bit 0 gives IsSourceRetailValueBrutto
        // at position 26.
        columns.putColumn("isSourceRetailVatFromValue", new ColumnDescriptor4(57, DataType4.BOOLEAN));

        // Receives the lot entries returned by the lot lookup in transform.
        columns.putColumn("LotStoreTable", new ColumnDescriptor4(58, DataType4.TABLE));
        columns.putColumn("Comment1", new ColumnDescriptor4(59, DataType4.STRING));
        columns.putColumn("Comment2", new ColumnDescriptor4(60, DataType4.STRING));
        columns.putColumn("ChangedPriceRetail", new ColumnDescriptor4(61, DataType4.STRING));

        columns.putColumn("Ordinal", new ColumnDescriptor4(62, DataType4.INTEGER));
        columns.putColumn("DiscountType", new ColumnDescriptor4(63, DataType4.INTEGER));

        columns.putColumn("LinkItemToOrderFromCustomerItem", new ColumnDescriptor4(64, DataType4.STRING));
        columns.putColumn("QuantityInBullPack", new ColumnDescriptor4(65, DataType4.BIGDECIMAL));
        columns.putColumn("SplitPayment", new ColumnDescriptor4(66, DataType4.BOOLEAN));
        columns.putColumn("QuantityBulkPack", new ColumnDescriptor4(67, DataType4.BIGDECIMAL));
        columns.putColumn("GroupGTU", new ColumnDescriptor4(68, DataType4.STRING));
        columns.putColumn("SellPrice", new ColumnDescriptor4(69, DataType4.BIGDECIMAL));

        return columns;
    }

    /**
     * Builds the 70-slot value array for one source row. Several columns are read without checking
     * that they exist: VatRate, ProductId, ProductType, Quantity, IsActive, the IsSource flags,
     * IsPriceRetailPurchase, Barcode, ReceiptItemId, GroupId, Ordinal, DiscountType and
     * QuantityInBullPack. Of these, VatRate, ProductId, ProductType, Quantity, ReceiptItemId and
     * GroupId must also be non-null, because toString is called on them. Most other columns fall
     * back to zero, an empty string, false or null.
     */
    @Override
    public Object[] transform(Row pojoColumns, Object[] pojoValues) throws DataException {

        computedPrice = null;
        // VatRate is a percentage, and the value -1 marks a tax-free item.
        INumber vatValue = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("VatRate").getIndex()].toString());
        boolean taxFree = vatValue.compareTo(TNumbersFactory.createNumber(-1)) == 0;
        // A tax-free item is flagged with 1 in slot 2, and its rate counts as zero when a price is
        // converted. A gross price of 123 therefore stays 123: 123 * 100 / (0 + 100).
        INumber vatForPrice = taxFree ? TNumbersFactory.ZERO : vatValue;

        // For the listed document types the retail net price is computed here instead of being
        // read from RetailPriceNetto. Every other type leaves computedPrice null and takes the
        // source column further down.
        switch (documentType) {
            case 1:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
                //Cena brutto zostaje przeliczona na cenę netto
                activeDefault = TNumbersFactory.ONE;
                computedPrice = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("Price").getIndex()].toString());
                //cena brutto jest przeliczana na netto.
                computedPrice = computedPrice.multiply(TNumbersFactory.HUNDRED)
                        .divideStd(vatForPrice.add(TNumbersFactory.HUNDRED), 4);
                break;
            case 14:
                //Cena liczona z wartosci brutto i ilosci
                activeDefault = TNumbersFactory.ONE;

                // This case first derives a unit gross price from the line total. TotalBrutto 246
                // divided by Quantity 2 gives 123, and the next step turns that into 100 at a rate
                // of 23.
                computedPrice = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("TotalBrutto").getIndex()].toString())
                        .divideStd(TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("Quantity").getIndex()].toString()), 4);
                //cena brutto jest przeliczana na netto.
                computedPrice = computedPrice.multiply(TNumbersFactory.HUNDRED)
                        .divideStd(vatForPrice.add(TNumbersFactory.HUNDRED), 4);
                break;
            default:
                break;
        }

        // The size must match the 70 positions declared in mapColumns. Slots not assigned below,
        // such as 68 when GroupGTU is absent, stay null.
        Object[] array = new Object[70];

        // ProductId is read as a number, converted with asInt and then passed through idMapper.
        array[0] = idMapper.intId(TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("ProductId").getIndex()].toString()).asInt());
        array[1] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("ProductType").getIndex()].toString()).asInt();
        if (taxFree) {
            array[2] = TNumbersFactory.createNumber(1).asInt();
        } else {
            array[2] = TNumbersFactory.createNumber(0).asInt();
        }
        array[3] = vatValue.asBigDecimal();
        // This check is repeated for most optional columns: the column must exist and its value
        // must be non-null, otherwise the slot gets zero.
        if (pojoColumns.getColumn("OldRetailPriceBrutto") != null && pojoValues[pojoColumns.getColumn("OldRetailPriceBrutto").getIndex()] != null) {
            array[4] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OldRetailPriceBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[4] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("OldRetailPriceNetto") != null && pojoValues[pojoColumns.getColumn("OldRetailPriceNetto").getIndex()] != null) {
            array[5] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OldRetailPriceNetto").getIndex()].toString()).asBigDecimal();
        } else {
            array[5] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("RetailPriceBrutto") != null && pojoValues[pojoColumns.getColumn("RetailPriceBrutto").getIndex()] != null) {
            array[6] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("RetailPriceBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[6] = TNumbersFactory.ZERO.asBigDecimal();
        }
        // When no conversion ran, RetailPriceNetto is copied, or zero is used if it is missing.
        // Either way slot 7 ends up non-null.
        if (computedPrice == null) {
            if (pojoColumns.getColumn("RetailPriceNetto") != null && pojoValues[pojoColumns.getColumn("RetailPriceNetto").getIndex()] != null) {
                computedPrice = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("RetailPriceNetto").getIndex()].toString());
            } else {
                computedPrice = TNumbersFactory.ZERO;
            }
        }
        array[7] = computedPrice.asBigDecimal();
        if (pojoColumns.getColumn("DefaultPurchasePriceNetto") != null && pojoValues[pojoColumns.getColumn("DefaultPurchasePriceNetto").getIndex()] != null) {
            array[8] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("DefaultPurchasePriceNetto").getIndex()].toString()).asBigDecimal();
        } else {
            array[8] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("DefaultPurchasePriceBrutto") != null && pojoValues[pojoColumns.getColumn("DefaultPurchasePriceBrutto").getIndex()] != null) {
            array[9] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("DefaultPurchasePriceBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[9] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("PurchasePriceNetto") != null && pojoValues[pojoColumns.getColumn("PurchasePriceNetto").getIndex()] != null) {
            array[10] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("PurchasePriceNetto").getIndex()].toString()).asBigDecimal();
        } else {
            array[10] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("PurchasePriceBrutto") != null && pojoValues[pojoColumns.getColumn("PurchasePriceBrutto").getIndex()] != null) {
            array[11] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("PurchasePriceBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[11] = TNumbersFactory.ZERO.asBigDecimal();
        }
        // The retail totals are kept in locals because the net and gross differences further down
        // use them.
        INumber originalTotalRetailBruttoDefault = TNumbersFactory.ZERO;
        if (pojoColumns.getColumn("OriginalTotalRetailBrutto") != null && pojoValues[pojoColumns.getColumn("OriginalTotalRetailBrutto").getIndex()] != null) {
            originalTotalRetailBruttoDefault = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OriginalTotalRetailBrutto").getIndex()].toString());
        }
        array[12] = originalTotalRetailBruttoDefault.asBigDecimal();
        INumber originalTotalRetailNettoDefault = TNumbersFactory.ZERO;
        if (pojoColumns.getColumn("OriginalTotalRetailNetto") != null && pojoValues[pojoColumns.getColumn("OriginalTotalRetailNetto").getIndex()] != null) {
            originalTotalRetailNettoDefault = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OriginalTotalRetailNetto").getIndex()].toString());
        }
        array[13] = originalTotalRetailNettoDefault.asBigDecimal();
        if (pojoColumns.getColumn("OriginalTotalPurchaseBrutto") != null && pojoValues[pojoColumns.getColumn("OriginalTotalPurchaseBrutto").getIndex()] != null) {
            array[14] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OriginalTotalPurchaseBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[14] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("OriginalTotalPurchaseNetto") != null && pojoValues[pojoColumns.getColumn("OriginalTotalPurchaseNetto").getIndex()] != null) {
            array[15] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OriginalTotalPurchaseNetto").getIndex()].toString()).asBigDecimal();
        } else {
            array[15] = TNumbersFactory.ZERO.asBigDecimal();
        }


        // Read from the OriginalQuantity column but published as OriginalDeliveryQuantity. A
        // missing value counts as zero, so the difference below then equals the whole corrected
        // quantity.
        INumber originalQuantityDefault = TNumbersFactory.ZERO;
        if (pojoColumns.getColumn("OriginalQuantity") != null && pojoValues[pojoColumns.getColumn("OriginalQuantity").getIndex()] != null) {
            originalQuantityDefault = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("OriginalQuantity").getIndex()].toString());
        }
        array[16] = originalQuantityDefault.asBigDecimal();
        INumber correctedTotalRetailBruttoDefault = TNumbersFactory.ZERO;
        if (pojoColumns.getColumn("CorrectedTotalRetailBrutto") != null && pojoValues[pojoColumns.getColumn("CorrectedTotalRetailBrutto").getIndex()] != null) {
            correctedTotalRetailBruttoDefault = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CorrectedTotalRetailBrutto").getIndex()].toString());
        }
        array[17] = correctedTotalRetailBruttoDefault.asBigDecimal();
        INumber correctedTotalRetailNettoDefault = TNumbersFactory.ZERO;
        if (pojoColumns.getColumn("CorrectedTotalRetailNetto") != null && pojoValues[pojoColumns.getColumn("CorrectedTotalRetailNetto").getIndex()] != null) {
            correctedTotalRetailNettoDefault = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CorrectedTotalRetailNetto").getIndex()].toString());
        }
        array[18] = correctedTotalRetailNettoDefault.asBigDecimal();
        if (pojoColumns.getColumn("CorrectedPurchasePriceBrutto") != null && pojoValues[pojoColumns.getColumn("CorrectedPurchasePriceBrutto").getIndex()] != null) {
            array[19] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CorrectedPurchasePriceBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[19] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("CorrectedPurchasePriceNetto") != null && pojoValues[pojoColumns.getColumn("CorrectedPurchasePriceNetto").getIndex()] != null) {
            array[20] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CorrectedPurchasePriceNetto").getIndex()].toString()).asBigDecimal();
        } else {
            array[20] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("CorrectedTotalPurchaseBrutto") != null && pojoValues[pojoColumns.getColumn("CorrectedTotalPurchaseBrutto").getIndex()] != null) {
            array[21] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CorrectedTotalPurchaseBrutto").getIndex()].toString()).asBigDecimal();
        } else {
            array[21] = TNumbersFactory.ZERO.asBigDecimal();
        }
        if (pojoColumns.getColumn("CorrectedTotalPurchaseNetto") != null && pojoValues[pojoColumns.getColumn("CorrectedTotalPurchaseNetto").getIndex()] != null) {
            array[22] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CorrectedTotalPurchaseNetto").getIndex()].toString()).asBigDecimal();
        } else {
            array[22] = TNumbersFactory.ZERO.asBigDecimal();
        }

        INumber correctedQuantityDefault = TNumbersFactory.ZERO;
        // Quantity has no fallback, and the zero assigned on the line above is always overwritten.
        correctedQuantityDefault = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("Quantity").getIndex()].toString());
        array[23] = correctedQuantityDefault.asBigDecimal();

        // differance is the corrected quantity minus the original one, with its sign kept:
        // original 10 and corrected 7 give -3.
        array[43] = correctedQuantityDefault.subtract(originalQuantityDefault).asBigDecimal();

        // overQuantity keeps only a non-negative difference, and shortageQuantity keeps only a
        // non-positive one, minus sign included. A difference of -3 puts 0 in slot 44 and -3 in
        // slot 46; a difference of 0 puts 0 in both.
        INumber overq = correctedQuantityDefault.subtract(originalQuantityDefault);
        if (overq.isNegative()) {
            array[44] = TNumbersFactory.ZERO.asBigDecimal();
        } else {
            array[44] = overq.asBigDecimal();
        }

        if (overq.isPositive()) {
            array[46] = TNumbersFactory.ZERO.asBigDecimal();
        } else {
            array[46] = overq.asBigDecimal();
        }

        // The value differences use net totals for slots 45, 47 and 48 and gross totals for slots
        // 50, 51 and 52.
        INumber over = correctedTotalRetailNettoDefault.subtract(originalTotalRetailNettoDefault);
        INumber overBrutto = correctedTotalRetailBruttoDefault.subtract(originalTotalRetailBruttoDefault);
        INumber overQuantityDefault = TNumbersFactory.ZERO;
        INumber shortageQuantityDefault = TNumbersFactory.ZERO;
        INumber overValueDefault = TNumbersFactory.ZERO;
        INumber overValueDefault2 = TNumbersFactory.ZERO;
        INumber shortageValueDefault = TNumbersFactory.ZERO;
        // Same split as for quantities: overValue holds a non-negative net difference and
        // shortageValue a non-positive one, with its sign kept.
        if (over.isNegative()) {
            array[45] = TNumbersFactory.ZERO.asBigDecimal();
            overValueDefault2 = TNumbersFactory.ZERO;
        } else {
            array[45] = over.asBigDecimal();
            overValueDefault2 = over;
        }
        if (over.isPositive()) {
            array[47] = TNumbersFactory.ZERO.asBigDecimal();
            shortageValueDefault = TNumbersFactory.ZERO;
        } else {
            array[47] = over.asBigDecimal();
            shortageValueDefault = over;
        }
        // One of the two terms is always zero, so Value is the absolute net difference. Net totals
        // of 100 originally and 80 after correction give over -20, shortageValue -20 and Value 0 -
        // (-20) = 20.
        array[48] = overValueDefault2.subtract(shortageValueDefault).asBigDecimal();
        INumber overValueDefaultBrutto = TNumbersFactory.ZERO;
        INumber overValueDefaultBrutto2 = TNumbersFactory.ZERO;
        INumber shortageValueDefaultBrutto = TNumbersFactory.ZERO;
        // Gross counterpart of the net split: slots 50 and 51 divide overBrutto, and slot 52 gets
        // its absolute value. Gross totals of 123 and 98.40 give 0, -24.60 and 24.60.
        if (overBrutto.isNegative()) {
            array[50] = TNumbersFactory.ZERO.asBigDecimal();
            overValueDefaultBrutto2 = TNumbersFactory.ZERO;
        } else {
            array[50] = overBrutto.asBigDecimal();
            overValueDefaultBrutto2 = overBrutto;
        }
        if (overBrutto.isPositive()) {
            array[51] = TNumbersFactory.ZERO.asBigDecimal();
            shortageValueDefaultBrutto = TNumbersFactory.ZERO;
        } else {
            array[51] = overBrutto.asBigDecimal();
            shortageValueDefaultBrutto = overBrutto;
        }
        array[52] = overValueDefaultBrutto2.subtract(shortageValueDefaultBrutto).asBigDecimal();

        // IsActive starts at one for the price-converting document types and at zero for the rest.
        // A non-null source value overrides either default.
        INumber number = TNumbersFactory.ZERO;
        if (activeDefault != null) {
            number = activeDefault;
        }
        if (pojoValues[pojoColumns.getColumn("IsActive").getIndex()] != null) {
            number = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("IsActive").getIndex()].toString());
        }
        array[24] = number.asInt();

        number = TNumbersFactory.ZERO;
        if (pojoValues[pojoColumns.getColumn("IsSourcePurchaseValueBrutto").getIndex()] != null) {
            number = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("IsSourcePurchaseValueBrutto").getIndex()].toString());
        }
        // Any value whose asInt is not zero counts as true.
        array[25] = number.asInt() == 0 ? new Boolean(false) : new Boolean(true);

        number = TNumbersFactory.ZERO;
        if (pojoValues[pojoColumns.getColumn("IsSourceRetailValueBrutto").getIndex()] != null) {
            number = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("IsSourceRetailValueBrutto").getIndex()].toString());
        }
        // The source value works as two flags. Bit 0 sets IsSourceRetailValueBrutto and bit 1 sets
        // isSourceRetailVatFromValue, so 3 sets both and 2 sets only the second. Any value outside
        // 0 to 3 sets neither.
        switch (number.asInt()) {
            case 0: {
                array[26] = new Boolean(false);
                array[57] = new Boolean(false);
                break;
            }
            case 1: {
                array[26] = new Boolean(true);
                array[57] = new Boolean(false);
                break;
            }
            case 2: {
                array[26] = new Boolean(false);
                array[57] = new Boolean(true);
                break;
            }
            case 3: {
                array[26] = new Boolean(true);
                array[57] = new Boolean(true);
                break;
            }
            default: {
                array[26] = new Boolean(false);
                array[57] = new Boolean(false);
                break;
            }
        }


        number = TNumbersFactory.ZERO;
        if (pojoValues[pojoColumns.getColumn("IsSourcePriceValueQuantity").getIndex()] != null) {
            number = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("IsSourcePriceValueQuantity").getIndex()].toString());
        }
        array[27] = number.asInt();

        number = TNumbersFactory.ZERO;
        if (pojoValues[pojoColumns.getColumn("IsPriceRetailPurchase").getIndex()] != null) {
            number = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("IsPriceRetailPurchase").getIndex()].toString());
        }
        array[28] = number.asInt();

        // A null barcode becomes an empty string rather than null.
        array[29] = pojoValues[pojoColumns.getColumn("Barcode").getIndex()] != null ? pojoValues[pojoColumns.getColumn("Barcode").getIndex()].toString() : "";
        // The mapped receipt item id is kept in a local because its string form starts every
        // extraValues key read below.
        Object objectAsObj = idMapper.intId(TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("ReceiptItemId").getIndex()].toString()).asInt());
        array[30] = objectAsObj;
        if (pojoColumns.getColumn("CalcType") != null && pojoValues[pojoColumns.getColumn("CalcType").getIndex()] != null) {
            array[31] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("CalcType").getIndex()].toString()).asInt();
        } else {
            array[31] = 0;
        }
        if (pojoColumns.getColumn("ExpireDate") != null && pojoValues[pojoColumns.getColumn("ExpireDate").getIndex()] != null) {
            // The source object is passed through as it is, with no conversion.
            array[32] = pojoValues[pojoColumns.getColumn("ExpireDate").getIndex()];
        } else {
            array[32] = null;
        }

        if (pojoColumns.getColumn("DiscountValue") != null && pojoValues[pojoColumns.getColumn("DiscountValue").getIndex()] != null) {
            // The source column DiscountValue is published as PercentDiscount and passed through
            // unconverted. Only the fallback is a BigDecimal zero.
            array[33] = pojoValues[pojoColumns.getColumn("DiscountValue").getIndex()];
        } else {
            array[33] = TNumbersFactory.ZERO.asBigDecimal();
        }

        // Starts as idMapper's empty id and is replaced only when ExtReceiptItemId is present.
        array[34] = idMapper.nullId();
        if (pojoColumns.getColumn("ExtReceiptItemId") != null && pojoValues[pojoColumns.getColumn("ExtReceiptItemId").getIndex()] != null) {
            array[34] = idMapper.intId(TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("ExtReceiptItemId").getIndex()].toString()).asInt());
        }

        // The source column ExternalId feeds the output column ExternalPossition.
        if (pojoColumns.getColumn("ExternalId") != null && pojoValues[pojoColumns.getColumn("ExternalId").getIndex()] != null) {
            array[35] = pojoValues[pojoColumns.getColumn("ExternalId").getIndex()].toString();
        } else {
            array[35] = "";
        }



        // Lot details are fetched for each row using its PosId, ReceiptId and ReceiptItemId. Any
        // exception is printed and swallowed, including one from parsing those ids. The lot number
        // then stays empty, and slot 58 keeps whatever entries were added before the failure.
        StructValue lots = new StructValue(DataType4.STRUCT);
        String lotNr = "";
        try {
            ArrayList<FieldAccessor> alLot = LotClear.listLotDetails(connection,
                    (TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("PosId").getIndex()].toString())).asInt(),
                    (TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("ReceiptId").getIndex()].toString())).asInt(),
                    (TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("ReceiptItemId").getIndex()].toString())).asInt(),
                    false);
            // LotNr comes from the first entry only, while every entry goes into the struct. An
            // empty list keeps the empty string.
            if (alLot.size() > 0) {
                lotNr = alLot.get(0).getString("LotNr");
                for (FieldAccessor item : alLot) {
                    lots.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        array[36] = lotNr;
        array[58] = lots;


        // The source column Name becomes ProductName.
        if (pojoColumns.getColumn("Name") != null && pojoValues[pojoColumns.getColumn("Name").getIndex()] != null) {
            array[37] = pojoValues[pojoColumns.getColumn("Name").getIndex()].toString();
        } else {
            array[37] = "";
        }

        if (pojoColumns.getColumn("ProductGroupName") != null && pojoValues[pojoColumns.getColumn("ProductGroupName").getIndex()] != null) {
            array[38] = pojoValues[pojoColumns.getColumn("ProductGroupName").getIndex()].toString();
        } else {
            array[38] = "";
        }

        // GroupId has no fallback and is mapped through idMapper like the other ids.
        array[39] = idMapper.intId(TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("GroupId").getIndex()].toString()).asInt());

        if (pojoColumns.getColumn("UnitName") != null && pojoValues[pojoColumns.getColumn("UnitName").getIndex()] != null) {
            array[40] = pojoValues[pojoColumns.getColumn("UnitName").getIndex()].toString();
        } else {
            array[40] = "";
        }
        // The source column Indeks feeds the output column Index.
        if (pojoColumns.getColumn("Indeks") != null && pojoValues[pojoColumns.getColumn("Indeks").getIndex()] != null) {
            array[41] = pojoValues[pojoColumns.getColumn("Indeks").getIndex()].toString();
        } else {
            array[41] = "";
        }
        if (pojoColumns.getColumn("IsStorno") != null && pojoValues[pojoColumns.getColumn("IsStorno").getIndex()] != null) {
            // Only the value 1 counts as storno; 0, 2 or any other number gives false.
            array[42] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("IsStorno").getIndex()].toString()).asInt() == 1;
        } else {
            array[42] = false;
        }
        if (pojoColumns.getColumn("PriceLevel") != null && pojoValues[pojoColumns.getColumn("PriceLevel").getIndex()] != null) {
            // Integer.parseInt needs the value's string form to be a plain integer. A decimal form
            // such as "2.0" throws NumberFormatException out of transform. A missing value gives
            // null, not zero.
            array[49] = Integer.parseInt(pojoValues[pojoColumns.getColumn("PriceLevel").getIndex()].toString());
        } else {
            array[49] = null;
        }

        // As with IsStorno, only the value 1 gives true.
        if (pojoColumns.getColumn("HideOnPos") != null && pojoValues[pojoColumns.getColumn("HideOnPos").getIndex()] != null) {
            array[53] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("HideOnPos").getIndex()].toString()).asInt() == 1;
        } else {
            array[53] = false;
        }

        if (pojoColumns.getColumn("StockQuantity") != null && pojoValues[pojoColumns.getColumn("StockQuantity").getIndex()] != null) {
            array[54] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("StockQuantity").getIndex()].toString()).asBigDecimal();
        } else {
            array[54] = TNumbersFactory.ZERO.asBigDecimal();
        }

        try {

            //Grupa GTU
            if (pojoColumns.getColumn("GroupGTU") != null && pojoValues[pojoColumns.getColumn("GroupGTU").getIndex()] != null) {
                array[68] = pojoValues[pojoColumns.getColumn("GroupGTU").getIndex()].toString();
            }
        } catch (Exception ex) {
            array[68] = null;
        }

        //Opis pozycji
        String description = "";
        // The description is read only when includeLots is set. A missing, empty or non-string
        // entry leaves the empty string.
        if (includeLots) {
            try {

                String value = (String) extraValues.get(objectAsObj.toString() + ":" + ItemAttributeKey.DESCRIPTION);

                if (value != null && value.length() > 0) {
                    description = value;
                }
            } catch (Exception ex) {
                // brak opisu - zostaje pusty
            }
        }

        array[55] = description;
        // Slot 56 always receives a FieldStruct, which stays empty unless a linked item number is
        // found.
        FieldStruct connectedItem = new FieldStruct();

        // Runs only when includeLinks is set and the document type is one of the five listed. The
        // stored value must parse as an integer; otherwise the exception is printed and the struct
        // stays empty.
        if (includeLinks == true && (
                (documentType == 1008)
                        || (documentType == 1001)
                        || (documentType == 1004)
                        || (documentType == 1010)
                        || (documentType == 1006))
                ) {
            try {

                String jsonResp = (String) extraValues.get(objectAsObj.toString() + ":" + ItemAttributeKey.LINKED_ITEM);
                if (jsonResp != null) {
                    if (jsonResp.length() > 0) {
                        connectedItem.setInteger("PowiazaniePoz", Integer.valueOf(jsonResp));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        array[56] = connectedItem;

        // Slots 59, 60 and 61 stay null unless the document type matches a case below and the
        // attribute is present.
        try {
            String jsonResp;
            switch (documentType) {
                case 1003:
                case 33:
                case 35: {
                    // The two comments are copied even when empty. By contrast, the entry under
                    // key 20 in the next case is copied only when it is non-empty.
                    jsonResp = (String) extraValues.get(objectAsObj.toString() + ":" + ItemAttributeKey.COMMENT1);
                    if (jsonResp != null) {
                        array[59] = jsonResp;
                    }

                    jsonResp = (String) extraValues.get(objectAsObj.toString() + ":" + ItemAttributeKey.COMMENT2);
                    if (jsonResp != null) {
                        array[60] = jsonResp;
                    }
                    break;
                }
                case 1001:
                case 1002:
                case 1004:
                case 1008: {
                    jsonResp = (String) extraValues.get(objectAsObj.toString() + ":" + 20);//zmianaCeny
                    if (jsonResp != null) {
                        if (jsonResp.length() > 0) {
                            array[61] = jsonResp;
                        }
                    }
                    break;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both columns must exist, since getIndex is called without a check; DataUtils.toInteger
        // converts the raw value.
        array[62] = DataUtils.toInteger(pojoValues[pojoColumns.getColumn("Ordinal").getIndex()]);
        array[63] = DataUtils.toInteger(pojoValues[pojoColumns.getColumn("DiscountType").getIndex()]);

        //przypisanie do pozycji zamówienia od klienta
        array[64] = null;
        // Slot 64 stays null unless includeCodes is set and key 22 holds a String. A non-string
        // value is caught and printed.
        if (includeCodes) {
            try {
                array[64] = (String) extraValues.get(objectAsObj.toString() + ":" + 22);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        array[65] = TNumbersFactory.ZERO.asBigDecimal();
        // The column must exist, and a null value leaves zero.
        if (pojoValues[pojoColumns.getColumn("QuantityInBullPack").getIndex()] != null) {
            array[65] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("QuantityInBullPack").getIndex()].toString()).asBigDecimal();
        }

        //ilość w opakowaniu zbiorczym
        INumber splitPayment = TNumbersFactory.ZERO;

        //podzielona płatność
        boolean splitPaymentBool = false;
        // Key 25 sets SplitPayment only when its value is exactly "1". Key 26, when non-empty, is
        // parsed into the number published at slot 67 as QuantityBulkPack. If parsing key 26
        // throws, a split-payment flag already read from key 25 is still kept.
        try {
            String jsonResp = (String) extraValues.get(objectAsObj.toString() + ":" + 25);
            if (jsonResp != null) {
                if (jsonResp.equals("1")) {
                    splitPaymentBool = true;
                }
            }
            jsonResp = (String) extraValues.get(objectAsObj.toString() + ":" + 26);
            if (jsonResp != null) {
                if (jsonResp.length() > 0) {
                    splitPayment = TNumbersFactory.createNumber(jsonResp);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        array[66] = splitPaymentBool;
        array[67] = splitPayment.asBigDecimal();

        // SellPrice is optional and falls back to zero.
        if(pojoColumns.getColumn("SellPrice") != null && pojoValues[pojoColumns.getColumn("SellPrice").getIndex()] != null) {
            array[69] = TNumbersFactory.createNumber(pojoValues[pojoColumns.getColumn("SellPrice").getIndex()].toString()).asBigDecimal();
        } else array[69] = TNumbersFactory.ZERO.asBigDecimal();


        // Every position from 0 to 69 in the array lines up with the descriptor of the same index
        // built by mapColumns.
        return array;
    }
}
