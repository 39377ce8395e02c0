/*
 * Folds a run of joined rows for one product, whose rows differ in their barcode columns, into a
 * single 13-slot product record. The grouping caller asks startsNewGroup whether two consecutive
 * rows belong to different products, then hands each run to collectGroup, so a product comes out
 * once only if its rows are adjacent. Product-level values are read from the first row of the run,
 * while the barcode table is built from every row. The constructor's connection serves four
 * description lookups per product, and includeDetails adds extra barcode fields.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ProductRecordMapper implements GroupingTransformer {

    ProductRecordMapper(UdrIdFactory converter, boolean includeDetails, DbConnection connection) {
        this.converter = converter;
        this.includeDetails = includeDetails;
        this.connection = connection;
    }

    private UdrIdFactory converter;
    /**
     * When true, each barcode also gets ProductName and PriceLevel from the BProductName and
     * BPriceLevel columns.
     */
    private boolean includeDetails = false;
    private DbConnection connection;

    /**
     * Builds the layout anew on each call without reading the given columns; slot numbers must
     * match the array positions collectGroup fills.
     */
    @Override
    public Row mapColumns(Row columns) {
        Row metaData = DataUtils.newBuilder();
        metaData.putColumn("ProductId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        metaData.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING));
        metaData.putColumn("Barcodes", new ColumnDescriptor4(2, DataType4.TABLE));
        metaData.putColumn("isAllocated", new ColumnDescriptor4(3, DataType4.BOOLEAN));
        metaData.putColumn("Description1", new ColumnDescriptor4(4, DataType4.STRING));
        metaData.putColumn("Description2", new ColumnDescriptor4(5, DataType4.STRING));
        metaData.putColumn("Description3", new ColumnDescriptor4(6, DataType4.STRING));
        metaData.putColumn("Description4", new ColumnDescriptor4(7, DataType4.STRING));
        metaData.putColumn("ValidityDays", new ColumnDescriptor4(8, DataType4.INTEGER));
        metaData.putColumn("ShortcutKeyCode", new ColumnDescriptor4(9, DataType4.INTEGER));
        metaData.putColumn("Price", new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
        metaData.putColumn("UnitPrecision", new ColumnDescriptor4(11, DataType4.INTEGER));
        metaData.putColumn("GroupId", new ColumnDescriptor4(12, DataType4.INTEGER));
        return metaData;
    }

    /**
     * Compares only ProductId, converted with DataUtils.toInt. A change in that value starts a new
     * group, and equal ids stay together whatever the other columns hold.
     */
    @Override
    public boolean startsNewGroup(Row columns, Object values[], Object values2[]) {
        ColumnInfo3 descrId = columns.getColumn("ProductId");
        if (DataUtils.toInt(values[descrId.getIndex()]) != DataUtils.toInt(values2[descrId.getIndex()])) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object[] collectGroup(Row columns, ArrayList items) throws DataException {
        Object[] rowValues = new Object[13];

        // items holds the rows of one group as Object arrays and must not be empty, since id,
        // name, isActive, price, precision and group all come from items.get(0). The id is parsed
        // from its text form.
        int id = TNumbersFactory.createNumber(((Object[]) items.get(0))[columns.getColumn("ProductId").getIndex()].toString()).asInt();
        rowValues[0] = converter.intId(id);
        rowValues[1] = ((Object[]) items.get(0))[columns.getColumn("Name").getIndex()] != null ? ((Object[]) items.get(0))[columns.getColumn("Name").getIndex()].toString() : "";
        int barcodeCount = 0;
        StructValue barcodes = new StructValue(DataType4.STRUCT);
        // Przerabiamy spis kodów kreskowych
        for (int i = 0; i < items.size(); i++) {

            boolean sameAsLast = false;

            // Skips a barcode code already added, since the join can repeat the same code across
            // rows; the comparison uses the trimmed stored code against the trimmed column value.
            String bcode = (String) ((Object[]) items.get(i))[columns.getColumn("BCode").getIndex()];
            for (int h = 0; h < barcodes.size(); h++) {
                FieldAccessor isEqual = (FieldAccessor) barcodes.getItem(h);
                String isEqual_ = isEqual.getString("Code");
                if (bcode != null && isEqual_.equals(bcode.trim())) {
                    sameAsLast = true;
                }
            }

            if (!sameAsLast) {

                FieldStruct barcode = new FieldStruct();

                // A row whose BCode is null adds no barcode, so a product whose rows all lack a
                // code gets an empty Barcodes table.
                if (((Object[]) items.get(i))[columns.getColumn("BCode").getIndex()] != null) {

                    // BarCodeId is built from the code as read, while Code below is trimmed: for "
                    // 590 " the id uses " 590 " and Code holds "590".
                    barcode.setIdentifier("BarCodeId", converter.stringId((String) ((Object[]) items.get(i))[columns.getColumn("BCode").getIndex()]));
                    barcode.setIdentifier("ProductId", converter.intId(id));

                    barcode.setBoolean("IsDeleted", new Boolean(false));
                    barcode.setBoolean("IsReadOnly", new Boolean(false));


                    // IsDefault is true for a null BIsDefault or a value of 1, and false for any
                    // other integer. A non-null value must be an Integer for the cast.
                    if (((Object[]) items.get(i))[columns.getColumn("BIsDefault").getIndex()] != null) {
                        Boolean bIsDefault = null;
                        if (((Integer) ((Object[]) items.get(i))[columns.getColumn("BIsDefault").getIndex()]).intValue() == 1) {
                            bIsDefault = new Boolean(true);
                        } else {
                            bIsDefault = new Boolean(false);
                        }
                        barcode.setBoolean("IsDefault", Boolean.valueOf(bIsDefault.booleanValue()));
                    } else {
                        barcode.setBoolean("IsDefault", new Boolean(true));
                    }


                    // A missing multiplier is stored as zero rather than left unset.
                    if (((Object[]) items.get(i))[columns.getColumn("BMultiplier").getIndex()] != null) {
                        barcode.setBigDecimal("Multiplier", TNumbersFactory.createNumber(((Object[]) items.get(i))[columns.getColumn("BMultiplier").getIndex()].toString()).asBigDecimal());
                    } else {
                        barcode.setBigDecimal("Multiplier", TNumbersFactory.ZERO.asBigDecimal());
                    }

                    barcode.setString("Code", new String((String) ((Object[]) items.get(i))[columns.getColumn("BCode").getIndex()]).trim());

                    // Dopisujemy dodatkowe pola
                    if (includeDetails == true) {
                        String productName = "";
                        if (((Object[]) items.get(i))[columns.getColumn("BProductName").getIndex()] != null) {
                            productName = ((Object[]) items.get(i))[columns.getColumn("BProductName").getIndex()].toString();
                            barcode.setString("ProductName", productName);
                        }
                        Integer priceL = new Integer(0);
                        if (((Object[]) items.get(i))[columns.getColumn("BPriceLevel").getIndex()] != null) {
                            priceL = (Integer) ((Object[]) items.get(i))[columns.getColumn("BPriceLevel").getIndex()];
                            // A negative level, such as -1, is left out, so PriceLevel appears
                            // only for levels 0 and up.
                            if (priceL >= 0) {
                                barcode.setInteger("PriceLevel", Integer.valueOf(priceL.intValue()));
                            }
                        }
                    }
                    barcodes.add(barcode);
                }
            }
        }


        // isAllocated is true for any non-zero isActive in the first row; a null value counts as
        // 0.
        int isActive_ = 0;
        if (((Object[]) (items.get(0)))[columns.getColumn("isActive").getIndex()] != null) {
            isActive_ = TNumbersFactory.createNumber(((Object[]) (items.get(0)))[columns.getColumn("isActive").getIndex()].toString()).asInt();
        }

        rowValues[2] = barcodes;//Barcodes
        rowValues[3] = isActive_ != 0 ? new Boolean(true) : new Boolean(false);//isAllocated


        //Opisy
        try {
            // Description1 to Description4 load description numbers 0, 2, 3 and 4, in that order.
            // A SqlParseException on any of them prints its stack trace and leaves only that slot
            // empty, without stopping the others.
            rowValues[4] = pl.com.galnolix.pos72db.ProductDescriptionDao.loadDescription(connection, id, 0, false);
        } catch (SqlParseException e) {
            e.printStackTrace();
            rowValues[4] = "";
        }
        try {
            rowValues[5] = pl.com.galnolix.pos72db.ProductDescriptionDao.loadDescription(connection, id, 2, false);
        } catch (SqlParseException e) {
            e.printStackTrace();
            rowValues[5] = "";
        }
        try {
            rowValues[6] = pl.com.galnolix.pos72db.ProductDescriptionDao.loadDescription(connection, id, 3, false);
        } catch (SqlParseException e) {
            e.printStackTrace();
            rowValues[6] = "";
        }
        try {
            rowValues[7] = pl.com.galnolix.pos72db.ProductDescriptionDao.loadDescription(connection, id, 4, false);
        } catch (SqlParseException e) {
            e.printStackTrace();
            rowValues[7] = "";
        }

        // Both slots are fixed at 1 for every product, not read from the rows.
        rowValues[8] = new Integer(1);//ValidityDays
        rowValues[9] = new Integer(1);//ShortcutKeyCode


        //Cena
        rowValues[10] = TNumbersFactory.createNumber(((Object[]) items.get(0))[columns.getColumn("Price1").getIndex()].toString()).asBigDecimal();

        // A null lookup is treated as an absent column, giving precision 0 just like a null value.
        // A present value must be text that Integer.parseInt accepts, such as "3".
        if (columns.getColumn("UnitPrecision") != null) {
            if (((Object[]) items.get(0))[columns.getColumn("UnitPrecision").getIndex()] != null) {
                String tmpF = ((Object[]) items.get(0))[columns.getColumn("UnitPrecision").getIndex()].toString();
                rowValues[11] = Integer.parseInt(tmpF);
            } else {
                rowValues[11] = new Integer(0);
            }
        } else {
            rowValues[11] = new Integer(0);
        }

        // The product's group; a null GroupId gives 0.
        Object groupId = ((Object[]) items.get(0))[columns.getColumn("GroupId").getIndex()];
        rowValues[12] = Integer.valueOf(groupId != null ? TNumbersFactory.createNumber(groupId.toString()).asInt() : 0);

        return rowValues;
    }
}
