/*
 * Converts one receipt row into a 34-column document row; mapColumns fixes the order, and
 * transform writes the values slot by slot through the k counter. Each optional input column is
 * checked both for presence in the input layout and for a null value, and falls back to zero, an
 * empty string or idFactory.nullId(). Two lookups go through the shared connection:
 * isStockChangeSuppressed reads one description text to set the NotChangeStockOnPcmSynchronization
 * flag, and Pos72ReceiptDescription supplies the GroupsGTU text. Any failure inside transform is
 * rethrown unchanged by sneakyThrow, including checked exceptions.
 */
package unnamed;

import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptDocumentMapper2 implements RowTransformer {

   UdrIdFactory idFactory;
   /**
    * Database connection used only for the two description lookups, in transform and
    * isStockChangeSuppressed.
    */
   DbConnection connection = null;

   ReceiptDocumentMapper2(UdrIdFactory idFactory, DbConnection connection) {
      this.idFactory = idFactory;
      this.connection = connection;
   }

   /**
    * Declares 34 columns at positions 0 to 33. Every slot that transform fills, skips or defaults
    * must advance k exactly once, so that later values land under the right names.
    */
   public Row mapColumns(Row columns) {

      Row result = DataUtils.newBuilder();

		int k = 0;
		
		result.putColumn("DocId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("IssueDateTime", new ColumnDescriptor4(k++, DataType4.DATE));
		result.putColumn("DeliveryDateTime", new ColumnDescriptor4(k++, DataType4.DATE));
		result.putColumn("CreationDateTime", new ColumnDescriptor4(k++, DataType4.DATE));
		result.putColumn("CustomerId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("TotalRetailBrutto", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("TotalRetailNetto", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("TotalRetailVat", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("DocNumber", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("DocumentType", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("OperatorId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("ShiftId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("ExternalDocNumber", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("Value1", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("Value2", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("WarehouseId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("ExternalId", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("IsActive", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("Status", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("DocumentSource", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("Value3", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("OperationDate", new ColumnDescriptor4(k++, DataType4.DATE));
		result.putColumn("TotalToPay", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("StoreId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("LastUpdate", new ColumnDescriptor4(k++, DataType4.DATE));
		result.putColumn("IsPending", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("OperatorExtId", new ColumnDescriptor4(k++, DataType4.STRING));
		result.putColumn("PriceLevel", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("TaxPayerId", new ColumnDescriptor4(k++, DataType4.IDENTIFIER));
		result.putColumn("NotChangeStockOnPcmSynchronization", new ColumnDescriptor4(k++, DataType4.BOOLEAN));
		result.putColumn("ExtType", new ColumnDescriptor4(k++, DataType4.INTEGER));
		result.putColumn("Value4", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("Value5", new ColumnDescriptor4(k++, DataType4.BIGDECIMAL));
		result.putColumn("GroupsGTU", new ColumnDescriptor4(k++, DataType4.STRING));

      return result;
   }

   public Object[] transform(Row columns, Object[] rowInput) {

		try
		{
		
	      Object[] rowOutput = new Object[34];

			int k = 0;
	
	// ReceiptId and PosId are read once and reused for DocId, the stock flag lookup and the
	// description lookup.
	Integer receiptId = DataUtils.toInt(rowInput[columns.getColumn("ReceiptId").getIndex()]);
	Integer posId = DataUtils.toInt(rowInput[columns.getColumn("PosId").getIndex()]);
	// Type is cast straight to Integer, so this input value must already be an Integer, unlike the
	// other numeric columns, which are parsed from text.
	int type = ((Integer)rowInput[columns.getColumn("Type").getIndex()]).intValue();

	// DocId pairs PosId first and ReceiptId second; for PosId 3 and ReceiptId 120 the identifier
	// is built from (3, 120).
	rowOutput[k++] = idFactory.pairId(posId.intValue(),receiptId.intValue());
	rowOutput[k++]	= (java.sql.Date) rowInput[columns.getColumn("IssueDateTime").getIndex()];
	rowOutput[k++]	= (java.sql.Date) rowInput[columns.getColumn("DeliveryDateTime").getIndex()];
	// The input column named Creation fills the CreationDateTime slot.
	rowOutput[k++]	= (java.sql.Date) rowInput[columns.getColumn("Creation").getIndex()];
	// A null CustomerId yields a null identifier, unlike OperatorId and ShiftId, which fall back
	// to idFactory.nullId().
	if (rowInput[columns.getColumn("CustomerId").getIndex()] != null)
		rowOutput[k++] = idFactory.intId(TNumbersFactory.createNumber(rowInput[columns.getColumn("CustomerId").getIndex()].toString()).asInt());
	else rowOutput[k++] = null;
	rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
	rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("TotalNetto").getIndex()].toString()).asBigDecimal();
	// Checking getColumn for null first avoids calling getIndex when the input layout has no such
	// column; a TotalRetailVat that is missing or null gives zero.
	if (columns.getColumn("TotalRetailVat") != null && rowInput[columns.getColumn("TotalRetailVat").getIndex()] != null)
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("TotalRetailVat").getIndex()].toString()).asBigDecimal();
	else rowOutput[k++] = TNumbersFactory.ZERO.asBigDecimal();

	// The input column DocNr fills DocNumber, with null mapped to an empty string.
	rowOutput[k++] = (rowInput[columns.getColumn("DocNr").getIndex()] != null)? rowInput[columns.getColumn("DocNr").getIndex()].toString() : "";
	rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("Type").getIndex()].toString()).asInt();
	
	if (columns.getColumn("OperatorId") != null && rowInput[columns.getColumn("OperatorId").getIndex()] != null)
		rowOutput[k++] = idFactory.intId(TNumbersFactory.createNumber(rowInput[columns.getColumn("OperatorId").getIndex()].toString()).asInt());
	else rowOutput[k++] = idFactory.nullId();
	
	// The ShiftId identifier is built from ShiftId and OperatorId together, so both must be
	// present and non-null; otherwise nullId() is written.
	if (columns.getColumn("OperatorId") != null && rowInput[columns.getColumn("OperatorId").getIndex()] != null && columns.getColumn("ShiftId") != null && rowInput[columns.getColumn("ShiftId").getIndex()] != null)
		rowOutput[k++] = idFactory.pairId(TNumbersFactory.createNumber(rowInput[columns.getColumn("ShiftId").getIndex()].toString()).asInt(),TNumbersFactory.createNumber(rowInput[columns.getColumn("OperatorId").getIndex()].toString()).asInt());
	else rowOutput[k++] = idFactory.nullId();

	rowOutput[k++] = (rowInput[columns.getColumn("ExternalDocNumber").getIndex()] != null)? rowInput[columns.getColumn("ExternalDocNumber").getIndex()].toString() : "";

	if(columns.getColumn("Value1") != null && rowInput[columns.getColumn("Value1").getIndex()] != null)
		rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("Value1").getIndex()].toString()).asBigDecimal();
	else rowOutput[k++] = TNumbersFactory.ZERO.asBigDecimal();

	if(columns.getColumn("Value2") != null && rowInput[columns.getColumn("Value2").getIndex()] != null)
		rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("Value2").getIndex()].toString()).asBigDecimal();
	else rowOutput[k++] = TNumbersFactory.ZERO.asBigDecimal();

	// The WarehouseId slot is filled from the StoreId input column, the same source read again for
	// the StoreId slot further down.
	if(columns.getColumn("StoreId") != null && rowInput[columns.getColumn("StoreId").getIndex()] != null)
		rowOutput[k++] = idFactory.intId(TNumbersFactory.createNumber(rowInput[columns.getColumn("StoreId").getIndex()].toString()).asInt());
	else rowOutput[k++] = idFactory.nullId();

	rowOutput[k++] = (rowInput[columns.getColumn("ExternalId").getIndex()] != null)? rowInput[columns.getColumn("ExternalId").getIndex()].toString() : "";
	rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("isActive").getIndex()].toString()).asInt();

	// When Status is absent or null, the slot is left unwritten and stays null; k is advanced
	// outside the if, so the next column still lands at its own index.
	if(columns.getColumn("Status") != null && rowInput[columns.getColumn("Status").getIndex()] != null)
		rowOutput[k] = TNumbersFactory.createNumber(rowInput[columns.getColumn("Status").getIndex()].toString()).asInt();
	k++;

	if(columns.getColumn("DocumentSource") != null && rowInput[columns.getColumn("DocumentSource").getIndex()] != null)
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("DocumentSource").getIndex()].toString()).asInt();
	else rowOutput[k++] = 0;

	if(columns.getColumn("Value3") != null && rowInput[columns.getColumn("Value3").getIndex()] != null)
		rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("Value3").getIndex()].toString()).asBigDecimal();
	else rowOutput[k++] = TNumbersFactory.ZERO.asBigDecimal();

	rowOutput[k++]	= (java.sql.Date)(rowInput[columns.getColumn("OperationDate").getIndex()]);

	if(columns.getColumn("TotalToPay") != null && rowInput[columns.getColumn("TotalToPay").getIndex()] != null)
		rowOutput[k++]	= TNumbersFactory.createNumber(rowInput[columns.getColumn("TotalToPay").getIndex()].toString()).asBigDecimal();
	else rowOutput[k++] = TNumbersFactory.ZERO.asBigDecimal();

	if(columns.getColumn("StoreId") != null && rowInput[columns.getColumn("StoreId").getIndex()] != null)
		rowOutput[k++] = idFactory.intId(TNumbersFactory.createNumber(rowInput[columns.getColumn("StoreId").getIndex()].toString()).asInt());
	else rowOutput[k++] = idFactory.nullId();

	rowOutput[k++]	= (java.sql.Date)(rowInput[columns.getColumn("LastUpdate").getIndex()]);

	// The value is read from IsPending; when it is absent from the input layout or null, 0 is
	// written.
	if(columns.getColumn("IsPending") != null && rowInput[columns.getColumn("IsPending").getIndex()] != null)
		rowOutput[k++] = TNumbersFactory.createNumber(rowInput[columns.getColumn("IsPending").getIndex()].toString()).asInt();
	else rowOutput[k++] = 0;

	// OperatorExtId starts as an empty string and is overwritten only when the column exists and
	// is not null.
	rowOutput[k] = "";

	if(columns.getColumn("OperatorExtId") != null && rowInput[columns.getColumn("OperatorExtId").getIndex()] != null)
		rowOutput[k] = rowInput[columns.getColumn("OperatorExtId").getIndex()].toString();
	k++;

	// PriceLevel is parsed with Integer.parseInt rather than TNumbersFactory, so its text must be
	// a plain integer; a NumberFormatException reaches the outer catch.
	if(columns.getColumn("PriceLevel") != null && rowInput[columns.getColumn("PriceLevel").getIndex()] != null)
		rowOutput[k] = Integer.parseInt(rowInput[columns.getColumn("PriceLevel").getIndex()].toString());
	else rowOutput[k] = null;
	k++;

	// Unlike the neighbouring optional columns, TaxPayerId is looked up without a layout check, so
	// the input must contain this column; a null value gives a null identifier.
	if (rowInput[columns.getColumn("TaxPayerId").getIndex()] != null)
		rowOutput[k] = idFactory.intId(TNumbersFactory.createNumber(rowInput[columns.getColumn("TaxPayerId").getIndex()].toString()).asInt());
	else rowOutput[k] = null;
	k++;

	// Any failure of the stock flag lookup is wrapped in a DataException that carries the original
	// message and cause.
	try
	{
		rowOutput[k++]	= isStockChangeSuppressed(type,posId.intValue(),receiptId.intValue());
	}
	catch(Throwable e)
	{
		throw new DataException(e.getMessage(),e);
	}

	// ExtType defaults to 0 when the value is null.
	int extRetailType = 0;
	if(rowInput[columns.getColumn("ExtType").getIndex()] != null)
		extRetailType = TNumbersFactory.createNumber(rowInput[columns.getColumn("ExtType").getIndex()].toString()).asInt();
	rowOutput[k++]  = extRetailType;

	INumber value4 = TNumbersFactory.ZERO;
	String value4col = "Value4";
	if(columns.getColumn(value4col) != null && rowInput[columns.getColumn(value4col).getIndex()] != null)
		value4 = TNumbersFactory.createNumber(rowInput[columns.getColumn(value4col).getIndex()].toString());

	rowOutput[k++] = value4.asBigDecimal();

	INumber value5 = TNumbersFactory.ZERO;
	String value5col = "Value5";
	if(columns.getColumn(value5col) != null && rowInput[columns.getColumn(value5col).getIndex()] != null)
		value5 = TNumbersFactory.createNumber(rowInput[columns.getColumn(value5col).getIndex()].toString());

	rowOutput[k++] = value5.asBigDecimal();

	// GroupsGTU defaults to an empty string. Any Exception from the lookup leaves it empty rather
	// than failing the row, including a null result from findDescription, whose getDescription
	// call would throw.
	rowOutput[k] = "";
	try {
		rowOutput[k] = Pos72ReceiptDescription.findDescription(connection, posId.intValue(), receiptId.intValue(), 125, false).getDescription();
	} catch (Exception e)
	{
		rowOutput[k] = "";
	}
	k++;


	return rowOutput;
		}
		catch(Throwable e)
		{
			// Throwables from anywhere in the body, including the DataException from the stock
			// lookup, leave transform unchanged through sneakyThrow, even though transform
			// declares no checked exceptions.
			throw sneakyThrow(e);
		}
   }

	/**
	 * Reads the description text stored for the receipt's pair identifier. Returns true only when
	 * that text equals NotChangeStockOnPcmSynchronization ignoring case, so
	 * notchangestockonpcmsynchronization also matches; any other text gives false.
	 */
	boolean isStockChangeSuppressed(int extType, int posId, int receiptId) throws SqlParseException, DataException
	{
		String descr = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readDescriptionText(connection, idFactory.pairId(posId, receiptId),
							15 , idFactory,false);

		if(descr.compareToIgnoreCase("NotChangeStockOnPcmSynchronization")== 0)
			return true;
		else return false;
	}

	// Rethrows the given throwable unchanged, even if it is a checked exception
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generic casts are erased at run time, so this cast does nothing and the original
		// throwable propagates as it is; the RuntimeException return type lets a caller write
		// throw sneakyThrow(e) so the statement ends the flow.
		throw (T) thrown;
	}
}
