/*
 * Inserts one row into table Partia from the fields of a FieldAccessor, and deletes all Partia
 * rows for a document id. Both methods write through SqlDbQueries.executeWrite without closing
 * inside it. Each closes the connection in finally only when preparemd is true.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class LotStore {

	static private String deleteLotSql = "Delete from Partia where dokId = :dokId";
	
	static private String insertLotSql = "Insert Into Partia(DokId,Kolejnosc,TypPartii, TowId, Pozostalo, Cecha1, Cecha2, DataWazn) Values(:dokid,:kolejnosc,:typpartii,:towid,:pozostalo,:cecha1,:cecha2,:datawazn)";
	
	public static void saveLot(FieldAccessor ifVal, DbConnection conn, boolean preparemd) 
			throws SqlParseException
	{
		try
		{
			ArrayList params = new ArrayList(); 						
			// dokid, kolejnosc, typpartii and towid are read without a hasValue check.
			params.add(SqlDbQueries.paramInteger("dokid",ifVal.getInteger("dokid")));
			params.add(SqlDbQueries.paramInteger("kolejnosc",ifVal.getInteger("kolejnosc")));
		
			params.add(SqlDbQueries.paramInteger("typpartii",ifVal.getInteger("typpartii")));	
			params.add(SqlDbQueries.paramInteger("towid",ifVal.getInteger("towid")));	

			// Optional fields get defaults: pozostalo becomes 0, cecha1 and cecha2 become empty,
			// and datawazn becomes the current time.
			params.add(SqlDbQueries.paramBigDecimal("pozostalo",ifVal.hasValue("pozostalo") ? 
				ifVal.getBigDecimal("pozostalo") : new BigDecimal(0)));

			params.add(SqlDbQueries.paramString("cecha1",ifVal.hasValue("cecha1") ? 
					ifVal.getString("cecha1") : ""));			

			params.add(SqlDbQueries.paramString("cecha2",ifVal.hasValue("cecha2") ? 
					ifVal.getString("cecha2") : ""));

			params.add(SqlDbQueries.paramDate("datawazn",ifVal.hasValue("datawazn") ? 
					ifVal.getDate("datawazn") : new GregorianCalendar().getTime()));

			SqlDbQueries.executeWrite(conn,insertLotSql,params,"", false);

		}
		catch(DataException err)
		{
			// Only DataException is converted to SqlParseException here; deleteLotsByDocument has
			// no catch and converts nothing.
			throw new SqlParseException("Błąd przy zapisie partii towaru",err); 
		}
		finally
		{
			if (preparemd)
				conn.close();
		}
	}

	
	public static void deleteLotsByDocument(int dmDokId, DbConnection dbCent, boolean preparemd) 
			throws SqlParseException
	{
		try
		{
			ArrayList params= new ArrayList();
			params.add(SqlDbQueries.paramInt("dokid",dmDokId));
			SqlDbQueries.executeWrite(dbCent,deleteLotSql,params,"", false);
		}
		finally
		{
			if (preparemd)
				dbCent.close();
		}
	}

}
