/*
 * Reduces an input row to the payment form name, value and currency name, with mapColumns
 * declaring those three columns at indices 0 to 2 and transform filling them in that order.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentFormNameMapper implements RowTransformer {


	public Row mapColumns(Row columns) {

      Row result = DataUtils.newBuilder();

		int k = 0;

		result.putColumn("PaymentFormName", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("Value", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));	
		result.putColumn("CurrencyName", new ColumnDescriptor4(k++, DataType4.STRING));

      return result;
   }

   public Object[] transform(Row columns, Object[] rowInput) {

      Object[] rowOutput = new Object[3];

		int k = 0;

		rowOutput[k++] = rowInput[columns.getColumn("Name").getIndex()]; 		
		// Value is parsed from its text, so a null Value throws; Name and CurrencyName pass
		// through unchanged, including null.
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("Value").getIndex()].toString()).asBigDecimal();
		rowOutput[k++] = rowInput[columns.getColumn("CurrencyName").getIndex()]; 		
      return rowOutput;
   }
}
