/*
 * Converts a receipt line row into a 34-slot product item, resolving the VAT rate to an external
 * id, defaulting missing totals to zero and turning integer flags and nullable columns into
 * booleans. The ChangeListener2 passed to the constructor supplies VAT rate lookups: first by rate
 * value through find, then by id through its dialogs map. Optional input columns are tested with
 * hasValue before being read, while the rest are read unconditionally. Output slots are positioned
 * by the indexes declared in mapColumns, and transform must write each value at the same index.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class ProductItemMapper implements RowTransformer {

    /**
     * Consulted for every row to turn the row's VAT rate into an external id.
     */
    private ChangeListener2 listener;

    ProductItemMapper(ChangeListener2 listener) {
        this.listener = listener;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        
        newColumns.putColumn("VatRateTaxFree", new ColumnDescriptor4(0, DataType4.BOOLEAN));
        newColumns.putColumn("VatRateExtId", new ColumnDescriptor4(1, DataType4.STRING));
        newColumns.putColumn("VatRateValue", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        // Positions 3 and 6 are not declared here; transform still writes the product identifier
        // to slot 3 and leaves slot 6 null.
        newColumns.putColumn("ProductExtId", new ColumnDescriptor4(4, DataType4.STRING));
        newColumns.putColumn("Barcode", new ColumnDescriptor4(5, DataType4.STRING));
        newColumns.putColumn("ProductType", new ColumnDescriptor4(7, DataType4.INTEGER));
        newColumns.putColumn("BasePrice", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
        newColumns.putColumn("Price", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
        newColumns.putColumn("DiscountType", new ColumnDescriptor4(10, DataType4.INTEGER));
        newColumns.putColumn("DiscountValue", new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
        
        newColumns.putColumn("TotalDiscount", new ColumnDescriptor4(12, DataType4.BIGDECIMAL));
        newColumns.putColumn("TotalBrutto", new ColumnDescriptor4(13, DataType4.BIGDECIMAL));
        newColumns.putColumn("TotalNetto", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));
        newColumns.putColumn("TotalVat", new ColumnDescriptor4(15, DataType4.BIGDECIMAL));
        
        newColumns.putColumn("Quantity", new ColumnDescriptor4(16, DataType4.BIGDECIMAL));
        newColumns.putColumn("IsStorno", new ColumnDescriptor4(17, DataType4.BOOLEAN));
        newColumns.putColumn("IsReturn", new ColumnDescriptor4(18, DataType4.BOOLEAN));
        newColumns.putColumn("PKWIU", new ColumnDescriptor4(19, DataType4.STRING));
        newColumns.putColumn("IsFuel", new ColumnDescriptor4(20, DataType4.BOOLEAN));
        newColumns.putColumn("ReceiptItemId", new ColumnDescriptor4(21, DataType4.INTEGER));
        newColumns.putColumn("DiscountedPrice", new ColumnDescriptor4(22, DataType4.BIGDECIMAL));
        newColumns.putColumn("ExternalId", new ColumnDescriptor4(23, DataType4.STRING));

        //Column to determine if product item has clear lot
        newColumns.putColumn("IsLotClear", new ColumnDescriptor4(24, DataType4.BOOLEAN));
        //czy mozna zmienic ceny na pozycji
        newColumns.putColumn("AllowValueDiscount", new ColumnDescriptor4(25, DataType4.BOOLEAN));
        newColumns.putColumn("SellPrice", new ColumnDescriptor4(26, DataType4.BIGDECIMAL));
        newColumns.putColumn("IsLotStoreClear", new ColumnDescriptor4(27, DataType4.BOOLEAN));
        newColumns.putColumn("BaseItemExtId", new ColumnDescriptor4(28, DataType4.STRING));
        newColumns.putColumn("ParentReceiptItemId", new ColumnDescriptor4(29, DataType4.INTEGER));
        newColumns.putColumn("ProductName", new ColumnDescriptor4(30, DataType4.STRING));
        newColumns.putColumn("DefaultBarcode", new ColumnDescriptor4(31, DataType4.STRING));
        
        newColumns.putColumn("QuantityInBullPack", new ColumnDescriptor4(32, DataType4.BIGDECIMAL));
        newColumns.putColumn("GroupGTU", new ColumnDescriptor4(33, DataType4.STRING));
        return newColumns;
    }
    

    @Override
    public Object[] transform(Row columns, Object[] data) {

        Object[] newData = new Object[34];

        newData[21] = DataUtils.toInt(data[columns.getColumn("ReceiptItemId").getIndex()]);

        // The rate is parsed from its text form, so any numeric type in the VatRate column is
        // accepted; a null value throws NullPointerException at toString.
        INumber vatRate = TNumbersFactory.createNumber(data[columns.getColumn("VatRate").getIndex()].toString());
        // find gets the rate as a BigDecimal; a non-null match supplies the external id directly,
        // otherwise the row's VatRateId selects the entry from the listener's dialogs map.
        Dialog2 d = listener.find(vatRate.asBigDecimal());

        if (d != null) {
            newData[1] = d.getExternalId();
        } else {
            //inne vatRate, wybieramy wlasciwy
            Integer vatRateId = DataUtils.toInt(data[columns.getColumn("VatRateId").getIndex()]);
            newData[1] = ((Dialog2) listener.dialogs.get(vatRateId)).getExternalId();
        }

        // A rate whose integer value is -1 marks the item tax free; for example a rate of 23 gives
        // VatRateTaxFree false.
        newData[0] = vatRate.asInt() == -1;
        newData[2] = vatRate.asBigDecimal();
        newData[3] = PosPremiumDb.getSessionProvider().intId(
                DataUtils.toInt(data[columns.getColumn("ProductId").getIndex()]));

        newData[4] = data[columns.getColumn("ProductExtId").getIndex()];
        newData[5] = data[columns.getColumn("Barcode").getIndex()];
        newData[7] = data[columns.getColumn("ProductType").getIndex()];

        newData[8] = data[columns.getColumn("BasePrice").getIndex()];
        newData[9] = data[columns.getColumn("Price").getIndex()];
        newData[10] = data[columns.getColumn("DiscountType").getIndex()];
        newData[11] = data[columns.getColumn("DiscountValue").getIndex()];

        // The three item totals fall back to BigDecimal.ZERO when null, so slots 12 to 14 never
        // hold null; TotalVat in slot 15 is always zero.
        if (data[columns.getColumn("TotalDiscountItem").getIndex()] != null) {
            newData[12] = data[columns.getColumn("TotalDiscountItem").getIndex()];
        } else {
            newData[12] = BigDecimal.ZERO;
        }

        if (data[columns.getColumn("TotalBruttoItem").getIndex()] != null) {
            newData[13] = data[columns.getColumn("TotalBruttoItem").getIndex()];
        } else {
            newData[13] = BigDecimal.ZERO;
        }

        if (data[columns.getColumn("TotalNettoItem").getIndex()] != null) {
            newData[14] = data[columns.getColumn("TotalNettoItem").getIndex()];
        } else {
            newData[14] = BigDecimal.ZERO;
        }

        newData[15] = BigDecimal.ZERO;

        newData[16] = data[columns.getColumn("Quantity").getIndex()];

        // IsStorno and IsReturn are cast to int, so they must be non-null Integers; only 1 counts
        // as true, so a value of 2 gives false.
        if (((int) data[columns.getColumn("IsStorno").getIndex()]) == 1) {
            newData[17] = new Boolean(true);
        } else {
            newData[17] = new Boolean(false);
        }

        if (((int) data[columns.getColumn("IsReturn").getIndex()]) == 1) {
            newData[18] = new Boolean(true);
        } else {
            newData[18] = new Boolean(false);
        }

        newData[19] = data[columns.getColumn("PKWIU").getIndex()];

        // IsFuel may be missing from the input or null; either case gives false, as does any value
        // other than 1.
        if (hasValue(columns, data, "IsFuel")) {
            newData[20] = ((int) data[columns.getColumn("IsFuel").getIndex()]) == 1 ? new Boolean(true) : new Boolean(false);
        } else {
            newData[20] = new Boolean(false);
        }

        // Without a DiscountedPrice the item's Price from slot 9 is reused, which is why slot 9
        // must be filled before this line.
        newData[22] = hasValue(columns, data, "DiscountedPrice") ? data[columns.getColumn("DiscountedPrice").getIndex()] : newData[9];

        newData[23] = data[columns.getColumn("ExternalId").getIndex()];

        // IsLotClear only tells whether the row has a LotId; nothing else about the lot is read.
        newData[24] = new Boolean(false);

        if (data[columns.getColumn("LotId").getIndex()] != null) {
            newData[24] = new Boolean(true);
        }

        //czy mozna zmienic ceny na pozycji
        newData[25] = new Boolean(true);
        // Price changes stay allowed unless ProductPriceModifyLevel is present and equals 0; a
        // level of 1 or a missing column leaves AllowValueDiscount true.
        if (hasValue(columns, data, "ProductPriceModifyLevel")) {
            if (((int) data[columns.getColumn("ProductPriceModifyLevel").getIndex()]) == 0) {
                newData[25] = new Boolean(false);
            }
        }

        newData[26] = data[columns.getColumn("SellPrice").getIndex()];

        // IsLotStoreClear follows the same rule as IsLotClear, using LotStoreId.
        newData[27] = new Boolean(false);

        if (data[columns.getColumn("LotStoreId").getIndex()] != null) {
            newData[27] = new Boolean(true);
        }

        newData[28] = null;

        // Slot 28 stays null when BaseItemExtId is absent from the input or null.
        if (hasValue(columns, data, "BaseItemExtId") && data[columns.getColumn("BaseItemExtId").getIndex()] != null) {
            newData[28] = data[columns.getColumn("BaseItemExtId").getIndex()];
        }

        if (hasValue(columns, data, "ParentReceiptItemId") && data[columns.getColumn("ParentReceiptItemId").getIndex()] != null) {
            // The parent id arrives as a String and is parsed; a non-numeric value throws
            // NumberFormatException and a non-String value ClassCastException. Without it slot 29
            // stays null.
            newData[29] = Integer.parseInt((String) data[columns.getColumn("ParentReceiptItemId").getIndex()]);
        }

        newData[30] = data[columns.getColumn("ProductName").getIndex()];

        newData[31] = data[columns.getColumn("DefaultBarcode").getIndex()];
        // QuantityInBullPack is parsed from text like the VAT rate and falls back to zero, so slot
        // 32 is never null.
        INumber val = TNumbersFactory.ZERO;
        if (data[columns.getColumn("QuantityInBullPack").getIndex()] != null) {
            val = TNumbersFactory.createNumber(data[columns.getColumn("QuantityInBullPack").getIndex()].toString());
        }
        newData[32] = val.asBigDecimal();
        newData[33] = null;
        // GroupGTU is optional; an absent column or null value leaves slot 33 null.
        if (hasValue(columns, data, "GroupGTU")) {
            newData[33] = data[columns.getColumn("GroupGTU").getIndex()];
        }

        return newData;
    }

    /**
     * Whether the column exists and holds a non-null value in the row.
     */
    private boolean hasValue(Row cols, Object[] row, String columnName) {
        // The existence check comes first so getColumn is never called for a column the input
        // lacks.
        return cols.hasColumn(columnName) && row[cols.getColumn(columnName).getIndex()] != null;
    }

}
