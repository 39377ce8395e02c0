package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.YesNoZeroOption;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.ColumnDescriptor4;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;

/**
 * Groups the rows of ProductDbLib.selectProductsByIds and selectProductWithDetails (one row per
 * barcode of a product: the product, VAT, unit and group columns repeated, the barcode columns
 * Code, Multiplier, IsDefault, BarcodeProductName and BarcodePriceLevel differing) into one
 * record per product. The product columns are taken from the first row of the group; the
 * barcodes of all rows go into the "Barcodes" table (Code, Multiplier, IsDefault, ProductName,
 * PriceLevel, as ProductRecordBuilder writes them) and the default one into "DefaultBarcode".
 */
class ProductRowConverter implements GroupingTransformer {

    /** Barcode columns of the queries; every other column belongs to the product. */
    private static final String[] BARCODE_COLUMNS = { "Code", "Multiplier", "IsDefault", "BarcodeProductName", "BarcodePriceLevel" };

    /** Product columns of the output: input name to output index. */
    private final ArrayList productColumns = new ArrayList();
    private int barcodesIndex = -1;
    private int defaultBarcodeIndex = -1;

    /**
     * The grouping is the same for every query: the arguments (detail, promotion, connection,
     * stock, lot and status options of the query) are taken as the callers pass them and not used.
     */
    ProductRowConverter(boolean withDetails, PromotionBook promotions, DbConnection connection, boolean withStock,
            boolean withLot, YesNoZeroOption setPosStatus) {
    }

    ProductRowConverter(boolean withDetails, PromotionBook promotions, DbConnection connection, CalendarDate since,
            boolean noFullDeliveryOnly, boolean posStatus, YesNoZeroOption lotFlagInPos) {
    }

    private static boolean isBarcodeColumn(String name) {
        for (String c : BARCODE_COLUMNS) {
            if (c.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Row mapColumns(Row columnInfo) {
        Row b = DataUtils.newBuilder();
        productColumns.clear();
        int index = 0;
        for (Iterator it = columnInfo.keys(); it.hasNext();) {
            String name = (String) it.next();
            if (isBarcodeColumn(name)) {
                continue;
            }
            b.putColumn(name, new ColumnDescriptor4(index, columnInfo.getColumn(name).getType()));
            productColumns.add(name);
            index++;
        }
        barcodesIndex = index++;
        b.putColumn("Barcodes", new ColumnDescriptor4(barcodesIndex, DataType4.TABLE));
        defaultBarcodeIndex = index++;
        b.putColumn("DefaultBarcode", new ColumnDescriptor4(defaultBarcodeIndex, DataType4.STRING));
        return b;
    }

    /**
     * As in ProductRecordBuilder, true means the two rows belong to different products, so a new
     * group starts.
     */
    @Override
    public boolean startsNewGroup(Row columnInfo, Object[] values1, Object[] values2) {
        int index = columnInfo.getColumn("ProductId").getIndex();
        return DataUtils.toInt(values1[index]) != DataUtils.toInt(values2[index]);
    }

    @Override
    public Object[] collectGroup(Row columns, ArrayList rows) throws DataException {
        Object[] result = new Object[productColumns.size() + 2];
        Object[] first = (Object[]) rows.get(0);
        for (int i = 0; i < productColumns.size(); i++) {
            result[i] = first[columns.getColumn((String) productColumns.get(i)).getIndex()];
        }
        StructValue barcodes = new StructValue(DataType4.STRUCT);
        String defaultBarcode = "";
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.get(i);
            Object code = value(columns, r, "Code");
            if (code == null) {
                // a product without barcodes gives one row with null barcode columns
                continue;
            }
            FieldStruct barcode = new FieldStruct();
            barcode.setString("Code", code.toString().trim());
            Object multiplier = value(columns, r, "Multiplier");
            barcode.setBigDecimal("Multiplier", multiplier != null
                    ? TNumbersFactory.createNumber(multiplier.toString()).asBigDecimal()
                    : TNumbersFactory.ZERO.asBigDecimal());
            Object isDefault = value(columns, r, "IsDefault");
            boolean defaultCode = isDefault == null || DataUtils.toInt(isDefault) == 1;
            barcode.setBoolean("IsDefault", Boolean.valueOf(defaultCode));
            if (defaultCode && isDefault != null) {
                defaultBarcode = code.toString().trim();
            }
            Object productName = value(columns, r, "BarcodeProductName");
            barcode.setString("ProductName", productName != null ? productName.toString() : "");
            Object priceLevel = value(columns, r, "BarcodePriceLevel");
            int level = priceLevel != null ? DataUtils.toInt(priceLevel) : 0;
            if (level >= 0) {
                barcode.setInteger("PriceLevel", Integer.valueOf(level));
            }
            barcodes.add(barcode);
        }
        result[barcodesIndex] = barcodes;
        result[defaultBarcodeIndex] = defaultBarcode;
        return result;
    }

    private static Object value(Row columns, Object[] row, String name) {
        return columns.hasColumn(name) ? row[columns.getColumn(name).getIndex()] : null;
    }
}
