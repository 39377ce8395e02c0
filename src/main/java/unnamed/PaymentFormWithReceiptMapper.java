/*
 * Projects an input row onto the payment form name, value, currency name, PosId and ReceiptId.
 * mapColumns declares the five columns at indices 0 to 4, and transform writes them in the same
 * order.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentFormWithReceiptMapper implements RowTransformer {


	public Row mapColumns(Row columns) {

      Row result = DataUtils.newBuilder();

		int k = 0;

		result.putColumn("PaymentFormName", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("Value", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));	
		result.putColumn("CurrencyName", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("PosId", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("ReceiptId", new ColumnDescriptor4(k++, DataType4.INTEGER));


      return result;
   }

   public Object[] transform(Row columns, Object[] rowInput) {

      Object[] rowOutput = new Object[5];

		int k = 0;

		rowOutput[k++] = rowInput[columns.getColumn("Name").getIndex()]; 		
		// Value must be non-null because its text is parsed; Name and CurrencyName pass through as
		// they are.
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("Value").getIndex()].toString()).asBigDecimal();
		rowOutput[k++] = rowInput[columns.getColumn("CurrencyName").getIndex()];
		// A null PosId or ReceiptId becomes Integer 0 rather than null, so both INTEGER columns
		// always hold a number.
		rowOutput[k++] = (rowInput[columns.getColumn("PosId").getIndex()] != null) ? TNumbersFactory.createNumber(rowInput[columns.getColumn("PosId").getIndex()].toString()).asInteger() : new Integer(0);
		rowOutput[k++] = (rowInput[columns.getColumn("ReceiptId").getIndex()] != null) ? TNumbersFactory.createNumber(rowInput[columns.getColumn("ReceiptId").getIndex()].toString()).asInteger() : new Integer(0); 		

      return rowOutput;
   }
}
