/*
 * Converts a payment row into a fixed five-column layout of ordinal, payment form type, payment
 * date, completed flag and type. mapColumns fixes output positions 0 to 4, and transform fills the
 * array slot with the same index from the named input columns, putting defaults in place of nulls.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class PaymentMapper2 implements RowTransformer{
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("Ordinal", DbFactory.newColumnSpec(0, DataType4.INTEGER ));
		result.putColumn("PaymentFormType", DbFactory.newColumnSpec(1, DataType4.INTEGER ));
		result.putColumn("PaymentToDate", DbFactory.newColumnSpec(2, DataType4.DATE ));
		result.putColumn("Completed", DbFactory.newColumnSpec(3, DataType4.INTEGER ));
		result.putColumn("Type", DbFactory.newColumnSpec(4, DataType4.INTEGER ));
		
		return result;
	}
	@Override
	public Object[] transform( Row columns, Object[] record ) {
		// When the input is null, Ordinal and PaymentFormType become 1, Completed and Type become
		// 0, and the date stays null. Non-null integer values must be Integer objects, or the cast
		// throws ClassCastException.
		Object[] result = new Object[5];
		
		Object obj = record[columns.getColumn("Ordinal").getIndex()];
		if (obj == null) 
			result[0] = new Integer(1);
		else 
			result[0] = new Integer(((Integer)obj).intValue());

		obj = record[columns.getColumn("PaymentFormType").getIndex()];
		if (obj == null) 
			result[1] = new Integer(1);
		else
			result[1] = new Integer(((Integer)obj).intValue());
				
		obj = record[columns.getColumn("PaymentDate").getIndex()];
		if (obj == null) 
			result[2] = null;
		else
			result[2] = (Date)obj;
		
		obj = record[columns.getColumn("Completed").getIndex()];
		if (obj == null) 
			result[3] = new Integer(0);
		else
			result[3] = new Integer(((Integer)obj).intValue());

		obj = record[columns.getColumn("Type").getIndex()];
		if (obj == null) 
			result[4] = new Integer(0);
		else
			result[4] = new Integer(((Integer)obj).intValue());

		return result;
	}
}
