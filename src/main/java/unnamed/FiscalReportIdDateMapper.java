/*
 * Maps each row of the date-range query to two columns: a pair identifier built from posid and
 * frid, and the report date.
 */
package unnamed;

class FiscalReportIdDateMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		
		Row result = DataUtils.newBuilder();
		
		result.putColumn( "frId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn( "ReportDate", new ColumnDescriptor4(1, DataType4.DATE));
			
		return result;
		
	}

	@Override
	public Object[] transform(Row source, Object[] input) throws DataException {
			
		Object[] result = new Object[2];
		
		result[0] = FiscalReportDao.getDatabase().pairId(DataUtils.toInt(input[source.getColumn("posid").getIndex()]), DataUtils.toInt(input[source.getColumn("frid").getIndex()]));
		// Looks up reportDate, the alias given in selectDailyReportsSql.
		result[1] = input[source.getColumn("reportDate").getIndex()];
		
		return result;
	}

}
