/*
 * Turns rows from SalesQueryProvider's sales query into six-column rows. mapColumns declares the
 * output names, positions and types. transform fills an array at those same positions, reading
 * source values by column name. Along the way it maps the product id through the provider's
 * productIndex and negates quantities from type 8 receipts, so later summing subtracts them.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class SalesColumnMapper implements RowTransformer {

    SalesColumnMapper(SalesQueryProvider p1) {
        this.outer = p1;
    }

    @Override
    public Row mapColumns(Row row) {
        // Indexes 0 to 5 here must match the array positions written in transform.
        Row structure = DataUtils.newBuilder();
        structure.putColumn("ProductId",
                new ColumnDescriptor4(0,DataType4.IDENTIFIER));
        structure.putColumn("Quantity",
                new ColumnDescriptor4(1,DataType4.BIGDECIMAL));
        structure.putColumn("Price",
                new ColumnDescriptor4(2,DataType4.BIGDECIMAL));
        structure.putColumn("PricePurchaseNetto",
                new ColumnDescriptor4(3,DataType4.BIGDECIMAL));
        structure.putColumn("Type",
                new ColumnDescriptor4(4,DataType4.INTEGER));
        structure.putColumn("OperationDate",
                new ColumnDescriptor4(5,DataType4.DATE));
        return structure;
    }

    @Override
    public Object[] transform(Row source, Object[] values) {
        // Slot n of this array carries the column declared with index n in mapColumns.
        Object[] row = new Object[6];
        int productId = DataUtils.toInt(values[source.getColumn("ProductId").getIndex()]);
        Integer type = (Integer)values[source.getColumn("Type").getIndex()];
        INumber quantity = TNumbersFactory.createNumber((BigDecimal) values[source.getColumn("Quantity").getIndex()]);
        if (type == 8) {
            // quantities from type 8 receipts count negative
            quantity = quantity.negate();
        }

        // The raw product id is converted through the provider's shared productIndex, so grouping
        // in SalesQueryProvider works on the same ids.
        row[0] = this.outer.productIndex.intId(productId);
        row[1] = quantity.asBigDecimal();
        // Prices pass through TNumbersFactory and back to BigDecimal, and they are not negated for
        // type 8 receipts.
        row[2] = TNumbersFactory.createNumber((BigDecimal) values[source.getColumn("Price").getIndex()]).asBigDecimal();
        row[3] = TNumbersFactory.createNumber((BigDecimal) values[source.getColumn("PricePurchaseNetto").getIndex()]).asBigDecimal();
        row[4] = type;
        row[5] = (Date) values[source.getColumn("operationdate").getIndex()];
        return row;
    }

    final SalesQueryProvider outer;
}
