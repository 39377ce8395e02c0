/*
 * Reduces a receipt row to its status fields: a document identifier built from PosId and
 * ReceiptId, the external id, the active and pending flags, the pending owner and the type.
 * mapColumns declares six columns at indices 0 to 5, and transform writes them in that order.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptStatusMapper implements RowTransformer {

   UdrIdFactory idFactory;

	ReceiptStatusMapper(UdrIdFactory idFactory) {
      this.idFactory = idFactory;
   }

	public Row mapColumns(Row columns) {

      Row result = DataUtils.newBuilder();

		int k = 0;

		result.putColumn("DocId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("ExternalId", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("IsActive", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("IsPending", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("PendingOwner", new ColumnDescriptor4(k++, DataType4.STRING));
		// Declared as STRING; transform writes the numeric type as text into this slot.
		result.putColumn("Type", new ColumnDescriptor4(k++, DataType4.STRING));

      return result;
   }

   /**
    * PosId, ReceiptId, isActive, IsPending and Type are parsed from their text, so a null in any
    * of them throws; ExternalId and PendingOwner map null to an empty string.
    */
   public Object[] transform(Row columns, Object[] rowInput) throws DataException {

      Object[] rowOutput = new Object[6];

		int k = 0;


		// The identifier pairs PosId first and ReceiptId second.
		rowOutput[k++] = idFactory.pairId(TNumbersFactory.createNumber(rowInput[columns.getColumn("PosId").getIndex()].toString()).asInt(),TNumbersFactory.createNumber(rowInput[columns.getColumn("ReceiptId").getIndex()].toString()).asInt());

		rowOutput[k++] = (rowInput[columns.getColumn("ExternalId").getIndex()] != null)? rowInput[columns.getColumn("ExternalId").getIndex()].toString() : "";
		rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("isActive").getIndex()].toString()).asInt();
		rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("IsPending").getIndex()].toString()).asInt();
		rowOutput[k++] = (rowInput[columns.getColumn("PendingOwner").getIndex()] != null)? rowInput[columns.getColumn("PendingOwner").getIndex()].toString() : "";
		// Type is converted to an int before becoming text, so an integer type 2 is written as the
		// text 2.
		rowOutput[k++] = String.valueOf(TNumbersFactory.createNumber(rowInput[columns.getColumn("Type").getIndex()].toString()).asInt());

      return rowOutput;
   }
}
