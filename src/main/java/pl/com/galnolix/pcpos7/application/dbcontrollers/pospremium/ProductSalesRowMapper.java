/*
 * Maps each product sales row into a twelve-column record described by mapColumns. It converts ids
 * into identifiers, an integer flag into a boolean, and numeric text into BigDecimal or int.
 * Unlike the product list mapper it drops no rows, and it takes the value sold straight from the
 * totalbrutto column instead of computing it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class ProductSalesRowMapper implements RowTransformer {

    UdrIdFactory idConverter;

    public ProductSalesRowMapper() {
        this.idConverter = UdrIdFactoryProvider.create();
    }

    @Override
    public Row mapColumns(Row names) {
        Row types = DataUtils.newBuilder();

        types.addColumn("ProductId", 0, DataType4.IDENTIFIER);
        types.addColumn("ProductName", 1, DataType4.STRING);
        types.addColumn("ProductGroupName", 2, DataType4.STRING);
        types.addColumn("QuantitySold", 3, DataType4.BIGDECIMAL);
        types.addColumn("ValueSold", 4, DataType4.BIGDECIMAL);
        types.addColumn("GroupId", 5, DataType4.IDENTIFIER);
        types.addColumn("isReceiptItemReturn", 6, DataType4.BOOLEAN);
        types.addColumn("producttype", 7, DataType4.INTEGER);
        types.addColumn("ReceiptType", 8, DataType4.INTEGER);
        types.addColumn("AdditionalOperator", 9, DataType4.INTEGER);
        types.addColumn("OperatorId", 10, DataType4.INTEGER);
        types.addColumn("Barcode", 11, DataType4.STRING);

        return types;
    }

    @Override
    public Object[] transform(Row names, Object[] originalRecord) {

        Object[] record = new Object[12];

        // Source names read here differ from the output names declared above; for example,
        // groupname feeds ProductGroupName and kodkreskowy feeds Barcode. Lookups go through
        // names, so the query must supply these exact columns.
        record[0] = idConverter.intId(DataUtils.toInt(originalRecord[names.getColumn("productid").getIndex()]));
        record[1] = (String) originalRecord[names.getColumn("name").getIndex()];
        record[2] = (String) originalRecord[names.getColumn("groupname").getIndex()];
        // Quantity and totalbrutto must be non-null and parse as decimal text; otherwise
        // NullPointerException or NumberFormatException is thrown.
        record[3] = new BigDecimal(originalRecord[names.getColumn("quantity").getIndex()].toString());
        record[4] = new BigDecimal(originalRecord[names.getColumn("totalbrutto").getIndex()].toString());
        record[5] = idConverter.intId(DataUtils.toInt(originalRecord[names.getColumn("groupId").getIndex()]));
        // isreturn must be an Integer, and any non-zero value, for example 1 or -1, marks the item
        // as a return.
        record[6] = ((Integer) originalRecord[names.getColumn("isreturn").getIndex()]) != 0;
        record[7] = ((Integer) originalRecord[names.getColumn("producttype").getIndex()]).intValue();
        record[8] = ((Integer) originalRecord[names.getColumn("ReceiptType").getIndex()]).intValue();
        // Operator values go through BigDecimal so that decimal-typed sources are accepted, and
        // intValue drops any fraction, turning 12.0 into 12. When the source is null the slot is
        // left null.
        if (originalRecord[names.getColumn("AdditionalOperator").getIndex()] != null) {
            record[9] = (new BigDecimal(originalRecord[names.getColumn("AdditionalOperator").getIndex()].toString())).intValue();
        }
        if (originalRecord[names.getColumn("OperatorId").getIndex()] != null) {
            record[10] = (new BigDecimal(originalRecord[names.getColumn("OperatorId").getIndex()].toString())).intValue();
        }
        // Barcode defaults to an empty string so the slot is never null.
        record[11] = "";
        if (originalRecord[names.getColumn("kodkreskowy").getIndex()] != null) {
            record[11] = (String) originalRecord[names.getColumn("kodkreskowy").getIndex()];
        }
        return record;
    }

}
