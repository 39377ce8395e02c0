/*
 * Converts a VAT summary row into four BigDecimal columns, Brutto, Netto, Vat and VatRate, at
 * indices 0 to 3, with transform writing them in the order mapColumns declares.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatSummaryMapper implements RowTransformer {

	public Row mapColumns(Row columns) {

      Row result = DataUtils.newBuilder();

		int k = 0;

		result.putColumn("Brutto", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("Netto", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("Vat", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("VatRate", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));

      return result;
   }

   public Object[] transform(Row columns, Object[] rowInput) {

      Object[] rowOutput = new Object[4];

		int k = 0;

		// Each value is parsed from its toString text, so none of the four input columns may be
		// null; no default is applied.
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("Brutto").getIndex()].toString()).asBigDecimal();
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("Netto").getIndex()].toString()).asBigDecimal();
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("Vat").getIndex()].toString()).asBigDecimal();
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("VatRate").getIndex()].toString()).asBigDecimal();

      return rowOutput;
   }


}
