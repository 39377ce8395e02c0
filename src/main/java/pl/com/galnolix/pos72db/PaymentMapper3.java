/*
 * Turns a payment source row into an eight-column payment record. mapColumns declares slot
 * positions and types with SqlDbQueries converters, and transform fills the same slots. Form and
 * currency ids are wrapped as single ids, the receipt link becomes a two-part id built from PosId
 * and ReceiptId, and amounts and description are cast and copied.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;

class PaymentMapper3 implements RowTransformer {

	@Override
	public Row mapColumns(Row m) {
		Row result = DataUtils.newBuilder();

		result.putColumn("PaymentFormId", SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER));
		result.putColumn("CurrencyId", SqlDbQueries.newRowConverter(1, DataType4.IDENTIFIER));
		result.putColumn("ReceiptId", SqlDbQueries.newRowConverter(2, DataType4.IDENTIFIER));
		result.putColumn("Value", SqlDbQueries.newRowConverter(3, DataType4.BIGDECIMAL));
		result.putColumn("ValueInCurrency", SqlDbQueries.newRowConverter(4, DataType4.BIGDECIMAL));
		result.putColumn("Change", SqlDbQueries.newRowConverter(5, DataType4.BIGDECIMAL));
		result.putColumn("ChangeInCurrency", SqlDbQueries.newRowConverter(6, DataType4.BIGDECIMAL));
		result.putColumn("Description", SqlDbQueries.newRowConverter(7, DataType4.STRING));

		return result;
	}

	@Override
	public Object[] transform(Row m, Object[] src) {

		Object[] result = new Object[8];
		// A new array is made on each call, so no row shares id parts with another; slot 0 holds
		// PosId and slot 1 ReceiptId, so PosId 3 and ReceiptId 17 give arrayId of {3, 17}.
		int[] paymentId = new int[2];

		result[0] = ReceiptReader.idMapper.intId(
				DataUtils.toInt(src[m.getColumn("PaymentFormId").getIndex()]));

		result[1] = ReceiptReader.idMapper.intId(
				DataUtils.toInt(src[m.getColumn("CurrencyId").getIndex()]));

		paymentId[0] = DataUtils.toInt(src[m.getColumn("PosId").getIndex()]);

		paymentId[1] = DataUtils.toInt(src[m.getColumn("ReceiptId").getIndex()]);

		result[2] = ReceiptReader.idMapper.arrayId(paymentId);

		// These casts throw ClassCastException unless the source already holds a BigDecimal; a
		// null value passes through unchanged.
		result[3] = (BigDecimal) src[m.getColumn("Value").getIndex()];
		result[4] = (BigDecimal) src[m.getColumn("ValueInCurrency").getIndex()];

		result[5] = (BigDecimal) src[m.getColumn("Change").getIndex()];
		result[6] = (BigDecimal) src[m.getColumn("ChangeInCurrency").getIndex()];
		result[7] = (String) src[m.getColumn("Description").getIndex()];

		return result;
	}
}
