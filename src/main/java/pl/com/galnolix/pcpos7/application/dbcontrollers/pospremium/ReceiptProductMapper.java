/*
 * Maps per-product receipt summaries into a six-column output row. Each row holds a product
 * identifier and external id, the quantity, gross total, discount total, and the identifier of the
 * receipt it belongs to. Both ids become session identifiers, and each of the three amounts is
 * reparsed from its string form into a BigDecimal.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

//---------------------------------------------------------------------------

class ReceiptProductMapper implements RowTransformer
{

    /**
     * @category structors
     */
    ReceiptProductMapper() {
    }

    //---------------------------------------------------------------------------
    @Override
    public Row mapColumns(Row srcRow) {
        Row receiptProductRow = DataUtils.newBuilder();

        // ProductId (IDENTIFIER)
        receiptProductRow.putColumn("ProductId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));

        // ProductExtId (STRING)
        receiptProductRow.putColumn("ProductExtId", new ColumnDescriptor4(1, DataType4.STRING));

        // Quantity (BIGDECIMAL)
        receiptProductRow.putColumn("Quantity", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));

        // TotalBrutto (BIGDECIMAL)
        receiptProductRow.putColumn("TotalBrutto", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));

        // TotalDiscount (BIGDECIMAL)
        receiptProductRow.putColumn("TotalDiscount", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));

        // ReceiptId (IDENTIFIER)
        receiptProductRow.putColumn("ReceiptId", new ColumnDescriptor4(5, DataType4.IDENTIFIER));

        return receiptProductRow;
    }

    //---------------------------------------------------------------------------
    @Override
    public Object[] transform(Row srcRow, Object[] sourceValues) {
        final Object[] ResultValues = new Object[6];
        // The int id is wrapped by intId to match the IDENTIFIER column. ReceiptId at slot 5 is
        // handled the same way.
        ResultValues[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(sourceValues[srcRow.getColumn("ProductId").getIndex()]));
        // The cast requires a String or null. Any other type throws ClassCastException.
        ResultValues[1] = (String) sourceValues[srcRow.getColumn("ProductExtId").getIndex()];
        // Quantity, TotalBrutto and TotalDiscount are parsed through toString, so any numeric
        // source type is accepted. Unlike the item mapper there is no zero default: a null amount
        // throws NullPointerException.
        ResultValues[2] = TNumbersFactory.createNumber(sourceValues[srcRow.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
        ResultValues[3] = TNumbersFactory.createNumber(sourceValues[srcRow.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
        ResultValues[4] = TNumbersFactory.createNumber(sourceValues[srcRow.getColumn("TotalDiscount").getIndex()].toString()).asBigDecimal();
        ResultValues[5] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(sourceValues[srcRow.getColumn("ReceiptId").getIndex()]));
        return ResultValues;
    }

}
