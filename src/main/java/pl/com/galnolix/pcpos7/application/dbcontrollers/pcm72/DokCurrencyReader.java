/*
 * Loads the currency data of one document from DokWaluta, mapped by CurrencyRowMapper.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

class DokCurrencyReader {
	
	private static String dokWalutaQuery() {
		String query;
		query = " select  DokWaluta.walid,"
				+ "DokWaluta.kurs,DokWaluta.dokkwota,"
				+ "DokWaluta.walkwota"
				+ " FROM  DokWaluta where  dokid=?";
		return query;
	}
	
	/**
	 * docId is turned into an int parameter by the id service; readStructOrNull gets the close
	 * flag and the mapper, which yields null for a row without walid.
	 */
	static FieldAccessor loadCurrencies(
			Value2 docId, 
			DbConnection con, 
			UdrIdFactory service, 
			boolean close)  
	throws SqlParseException, DataException {
		
		return DbFactory.readStructOrNull(
				con, 
				dokWalutaQuery(), 
				DbFactory.intParamList(docId,service), 
				new CurrencyRowMapper(), 
				close);
	}

}
