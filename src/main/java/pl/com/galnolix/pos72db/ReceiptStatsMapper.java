/*
 * Copies one aggregate row of receipt statistics: total value, receipt count, item count and
 * latest document time. A null total becomes zero and the counts are parsed to int, so the values
 * at indexes 0 to 3 come out typed.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Definiuje kolumny tabeli statystyk rachunkow i mapuje wyliczone wartosci.
 */
class ReceiptStatsMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("receiptsTotal", DbFactory.newColumnSpec(0, DataType4.BIGDECIMAL));
        targetRow.putColumn("receiptCount", DbFactory.newColumnSpec(1, DataType4.INTEGER));
        targetRow.putColumn("receiptItemCount", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        targetRow.putColumn("maxDocTime", DbFactory.newColumnSpec(3, DataType4.DATE));
        
        return targetRow;
	}

	@Override
	public Object[] transform(Row sourceRow, Object[] sourceValues) {
        Object[] targetValues = new Object[4];
        Object totalValue = sourceValues[sourceRow.getColumn("receiptsTotal").getIndex()];
        // A null total becomes a BigDecimal zero, so the BIGDECIMAL column always holds a value.
        if(totalValue == null) {
            totalValue = new BigDecimal(0);
        }
        targetValues[0] = totalValue;
        // Here the source columns start with a capital R, while the target uses receiptCount and
        // receiptItemCount. Counts are parsed through toString, so a null count throws.
        targetValues[1] = TNumbersFactory.createNumber(
                sourceValues[sourceRow.getColumn("ReceiptCount").getIndex()].toString()
                ).asInt();
        targetValues[2] = TNumbersFactory.createNumber(
                sourceValues[sourceRow.getColumn("ReceiptItemCount").getIndex()].toString()
                ).asInt();
        targetValues[3] = sourceValues[sourceRow.getColumn("maxDocTime").getIndex()];
        
        return targetValues;
	}
}
