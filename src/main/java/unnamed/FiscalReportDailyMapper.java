/*
 * Folds the joined report and VAT rows of one fiscal report into a single six-column row.
 * startsNewGroup starts a new group when the frid value changes between consecutive rows.
 * collectGroup turns each group into an identifier, number, date, receipt count, VAT table and
 * operator id. mapColumns describes that output layout.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

class FiscalReportDailyMapper implements GroupingTransformer {

	@Override
	public Row mapColumns(Row row) {
		
		Row result = DataUtils.newBuilder();
		
		// Indexes 0 to 5 here must match the slots that collectGroup fills in its result array.
		result.putColumn( "frId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn( "Number", new ColumnDescriptor4(1, DataType4.INTEGER));
		result.putColumn( "ReportDate", new ColumnDescriptor4(2, DataType4.DATE));
		result.putColumn( "receiptCount", new ColumnDescriptor4(3, DataType4.INTEGER));
		result.putColumn( "VatInfo", new ColumnDescriptor4(4, DataType4.TABLE));
		result.putColumn( "OperatorId", new ColumnDescriptor4(5, DataType4.IDENTIFIER));

			
		return result;
		
	}

	@Override
	public Object[] collectGroup(Row source, ArrayList input) throws DataException {
		
		Object[] result = new Object[6];
		
		// Header fields are taken from the first row of the group only, and posid and frid are
		// packed into one pair identifier by the shared UdrIdFactory.
		result[0] = FiscalReportDao.getDatabase().pairId(DataUtils.toInt(((Object[])input.get(0))[source.getColumn("posid").getIndex()]), DataUtils.toInt(((Object[])input.get(0))[source.getColumn("frid").getIndex()]));
		result[1] =  ((Object[])input.get(0))[source.getColumn("number").getIndex()];
		result[2] =  ((Object[])input.get(0))[source.getColumn("ReportDate").getIndex()];  
		result[3] =  ((Object[])input.get(0))[source.getColumn("ReceiptCount").getIndex()];
		// A missing operatorid column and a null operatorid value both map to the database's null
		// id.
		if (source.hasColumn("operatorid")) {
			if (((Object[])input.get(0))[source.getColumn("Operatorid").getIndex()] != null) {
				result[5] =  FiscalReportDao.getDatabase().intId( DataUtils.toInt((((Object[])input.get(0))[source.getColumn("Operatorid").getIndex()])));
			} else {
				result[5] =  FiscalReportDao.getDatabase().nullId();			
			}
		} else {
           result[5] =  FiscalReportDao.getDatabase().nullId();			
		}
		
		
		StructValue vatStruct = new StructValue(DataType4.STRUCT);
		FieldStruct rSet1;
		// Adds one struct per input row, so a report joined to three VAT rates yields a VatInfo
		// table of three entries.
		for (int i=0; i < input.size();i++) {
				rSet1 = new FieldStruct();
				rSet1.setBigDecimal("brutto", (BigDecimal) ((Object[])input.get(i))[source.getColumn("brutto").getIndex()] );
				rSet1.setBigDecimal("Vat", (BigDecimal) ((Object[])input.get(i))[source.getColumn("vatValue").getIndex()] );
				rSet1.setBigDecimal("vatRateValue", (BigDecimal) ((Object[])input.get(i))[source.getColumn("vatRate").getIndex()] );
		    	vatStruct.add(rSet1);
		}
		result[4] = vatStruct;
	
	
	return result;
		
	}

	@Override
	public boolean startsNewGroup(Row source, Object[] x1, Object[] x2) {
		ColumnInfo3 col = source.getColumn("frid");
		// Only frid is compared, and a new group starts whenever it differs between the two rows.
		if (DataUtils.toInt(x1[col.getIndex()]) != DataUtils.toInt(x2[col.getIndex()])) return true;
		return false;
	}

}
