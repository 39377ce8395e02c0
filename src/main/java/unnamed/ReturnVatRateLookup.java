/*
 * Looks up a product's VAT rate from the earliest returned item on a type 1014 receipt dated after
 * a given date. It reads that item through VatRateRowMapper and builds a VAT-rate struct from it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

class ReturnVatRateLookup {
	
	
  /**
   * Rows come sorted by OperationDate, and the code reads only the first, which is the earliest
   * match.
   */
  private static String query =
	  "SELECT ReceiptItem.* FROM "+
	  "Receipt "+
	  "LEFT JOIN ReceiptItem "+
	  " ON (Receipt.ReceiptId=ReceiptItem.ReceiptId) "+
	  "WHERE Receipt.Type=1014 "+
	  "AND ReceiptItem.IsReturn=1 "+
	  " AND OperationDate>:OperationDate "+
	  "AND ProductId=:ProductId "+
	  " ORDER BY  OperationDate ";
	
	/**
	 * Returns null when no row matches. The connection is closed in finally, so every call uses it
	 * up. Data and parse errors are printed and rethrown as DbException.
	 */
	static FieldAccessor findVatRate( DbConnection connection,
								CalendarDate openedAt,
								Value2 productUdrId,
								UdrIdFactory udrIdFactory) throws DbException{

		try {
					
			ArrayList<StringParameter> params = 
				new ArrayList<StringParameter>();

			params.add(SqlDbQueries.paramDate("OperationDate",openedAt.toJavaDate()));
			params.add(SqlDbQueries.paramInt("ProductId",udrIdFactory.getIntValue(productUdrId)));
	

			
			FieldStruct result = null;

			RefreshableView iterator = 
						SqlDbQueries.openRowIterator(
								connection,
								query,
								params,
								new VatRateRowMapper(),
								false
								);
									
			if(iterator.next()){

				FieldAccessor row = iterator.getModel();

				// The second close below runs even when a row was found, so the view can be
				// closed twice.
				iterator.close();

				result = new FieldStruct();
				result.setIdentifier("VatRateId", udrIdFactory.nullId());
				result.setBoolean("IsDeleted", false);
				
				BigDecimal vatValueFromDB = row.getBigDecimal("VatRate"); 
				// A negative stored rate gives Value -1 and IsTaxFree true. Otherwise the rate is
				// multiplied by 100, so 0.23 becomes 23.00 and IsTaxFree is false.
				if(vatValueFromDB.compareTo(BigDecimal.ZERO)==-1){
					result.setBigDecimal("Value", BigDecimal.ONE.negate());   
					result.setBoolean("IsTaxFree", true);
				}else{
					result.setBigDecimal("Value", vatValueFromDB.multiply(new BigDecimal(100)));
					result.setBoolean("IsTaxFree", false);
				}				
			}
		
			iterator.close();

			return result;
			
		} catch (DataException e) {
			e.printStackTrace();
			throw new DbException(e.getMessage(), e);
		} catch (SqlParseException e) {
			e.printStackTrace();
			throw new DbException(e.getMessage(), e);
		} finally {
			connection.close();
		}
	}


}
