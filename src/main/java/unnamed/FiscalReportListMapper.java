/*
 * Maps each row of the report list query, one to one, onto an eight-column layout and merges pos
 * id and report id into one pair identifier.
 */
package unnamed;

  class FiscalReportListMapper implements RowTransformer  {

	@Override
	public Row mapColumns(Row row) {
		// Indexes 0 to 7 must match the result slots set in transform; PosName at index 7 is
		// filled from the query's Name column.
		Row newRow = DataUtils.newBuilder();
		newRow.putColumn("FiscalReportId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));  
		newRow.putColumn("FiscalReportDate", new ColumnDescriptor4(1, DataType4.DATE)); 
		newRow.putColumn("FiscalReportNumber", new ColumnDescriptor4(2, DataType4.INTEGER));    
		newRow.putColumn("ReceiptCount", new ColumnDescriptor4(3, DataType4.INTEGER));   
		newRow.putColumn("FiscalReportTotalVat", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));    
		newRow.putColumn("LastUpdate", new ColumnDescriptor4(5, DataType4.DATE));    
		newRow.putColumn("TotalBrutto", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));                                                          
	    newRow.putColumn("PosName", new ColumnDescriptor4(7, DataType4.STRING));  
		
		return newRow;
	}

	@Override
	public Object[] transform(Row source, Object[] input) throws DataException {
		    Object[] result = new Object[8];
		    // PosId and FiscalReportId are merged into one identifier, so neither reaches the
		    // caller as a separate column.
		    result[0] = FiscalReportDao.getDatabase().pairId(DataUtils.toInt(input[source.getColumn("PosId").getIndex()]), DataUtils.toInt(input[source.getColumn("FiscalReportId").getIndex()]));
			result[1] = input[source.getColumn("FiscalReportDate").getIndex()];
			result[2] = input[source.getColumn("FiscalReportNumber").getIndex()];	
			result[3] = input[source.getColumn("ReceiptCount").getIndex()];
			// The totals come from SUM subqueries, so under SQL rules they are null for a report
			// with no VAT rows.
			result[4] = input[source.getColumn("FiscalReportTotalVat").getIndex()];   
			result[5] = input[source.getColumn("LastUpdate").getIndex()];
			result[6] = input[source.getColumn("TotalBrutto").getIndex()];
			result[7] = input[source.getColumn("Name").getIndex()];
	    return result;
	}

}
