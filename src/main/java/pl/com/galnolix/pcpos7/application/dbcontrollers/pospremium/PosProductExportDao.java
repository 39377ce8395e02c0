/*
 * Reads and writes the PosProductExport table, which links a POS, a product and a barcode to a PLU
 * number and an export flag, and reads Barcode rows for a product. findOrCreatePlu either updates
 * an existing link with a known PLU, or asks nextPlu for a free number and inserts a new link.
 * Every method except nextPlu always closes the connection it is given. nextPlu closes it only on
 * request, so findOrCreatePlu can call it and keep writing on the same connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import unnamed.DataType3;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

public class PosProductExportDao 
{

	private static String insertSql = 
	    "INSERT INTO PosProductExport(PosId,ProductId,Barcode,Type,Plu,Price,ExportStatus,Creation,LastUpdate) VALUES "+
	    "(:PosId,:ProductId,:Barcode,:Type,:Plu,:Price,:ExportStatus,getDate(),getDate())";
	
	private static String updateSql = 
		" UPDATE PosProductExport SET Plu=:Plu , Price =:Price , ExportStatus=:ExportStatus, LastUpdate = getDate() "+
		"WHERE PosId=:PosId AND ProductId=:ProductId AND Barcode=:Barcode AND Type=:Type ";
	
	/**
	 * Finds candidate free PLUs: each PLU whose successor is absent yields that successor, and the
	 * union adds one below the smallest PLU. For example, existing PLUs 1, 2 and 5 yield 3, 6 and
	 * 0.
	 */
	private static String nextPluSql = 
		"select l.Plu + 1 as start "+
		"from PosProductExport as l left outer join PosProductExport as r on l.Plu + 1 = r.Plu where r.Plu is null " +
		" union select  min(plu)-1 from PosProductExport ";

	private static String deleteSql = 
		" DELETE FROM  PosProductExport "+
		"WHERE PosId=:PosId AND ProductId=:ProductId AND Barcode=:Barcode AND Type=:Type ";

	private static String selectSql = 
		" SELECT * FROM  PosProductExport "+
		"WHERE PosId=:PosId AND ProductId=:ProductId AND Barcode=:Barcode AND Type=:Type ";

	private static String selectByPosSql = " SELECT * FROM  PosProductExport WHERE PosId=:PosId ";
	
	private static String barcodeByCodeSql = "SELECT * FROM Barcode WHERE Code=:Code AND ProductId=:ProductId";
	
	private static String barcodeLikeSql = "SELECT * FROM Barcode WHERE Code like :Code AND ProductId=:ProductId";

	
	/**
	 * Reads candidates until it finds one that is neither -1 nor 0, and keeps the first such
	 * value. If there are no rows, or only 0 or -1, it returns 1.
	 */
	static int nextPlu(final DbConnection conn, boolean close) throws SqlParseException, DataException {
        try {
            int plu = -1;
            final ArrayList params = new ArrayList();
            final RefreshableView values = SqlDbQueries.openRowIterator(conn, PosProductExportDao.nextPluSql, params, new PluStartMapper(), false);
            while (values.next() && (plu == -1 || plu == 0)) {
            	final FieldAccessor model = values.getModel();
            	plu = model.getInteger("Plu");
            }
            values.close();
            if (plu == -1 || plu == 0) {
                plu = 1;
            }
            return plu;
        }
        finally {
            if (close) {
                conn.close();
            }
        }
	}
	
	
	/**
	 * A plu above -1 means the link already exists: the row keyed by PosId, ProductId, Barcode and
	 * Type 1 is updated and the same plu is returned. Any negative plu makes it fetch a new number
	 * and insert a row. Price is bound only with a type and no value.
	 */
	static int findOrCreatePlu(final DbConnection conn,final UdrIdFactory converter,final int posId,final Value2 opt,final String barcode, 
			                   int plu ,boolean exportStatus) throws SqlParseException, DataException
	{
		try {
			final ArrayList params = new ArrayList();
			params.add(SqlDbQueries.paramInt("PosId",posId));
			params.add(SqlDbQueries.paramInt("ProductId",converter.getIntValue(opt)));
			params.add(SqlDbQueries.paramString("Barcode",barcode));
			params.add(SqlDbQueries.paramInt("Type",1));
			if(exportStatus == true){
				params.add(SqlDbQueries.paramInt("ExportStatus",1));
			}else params.add(SqlDbQueries.paramInt("ExportStatus",0));
			params.add(SqlDbQueries.paramTyped("Price", DataType3.NUMBER));
		
			if(plu > -1) {
				//PosProduct istnieje UPDATE
				params.add(SqlDbQueries.paramInt("Plu",plu));
				SqlDbQueries.executeWrite(conn, updateSql, params, "", false);
				return plu;
			}else{
				// Passing false keeps the connection open for the insert that follows. The finally
				// block here closes it afterwards.
				plu = nextPlu(conn,false);//INSERT
				params.add(SqlDbQueries.paramInt("Plu",plu));
				SqlDbQueries.executeWrite(conn, insertSql, params,"", false);
			    return plu;
			}
			
		}finally {
			conn.close();
		}	                   	
		
	}
	
	/**
	 * Deletes the link matched by PosId, ProductId, Barcode and Type 1. Type is always 1 here, as
	 * in findOrCreatePlu. The connection is closed on every path.
	 */
	public static void deleteExport(final DbConnection conn,final UdrIdFactory converter,final int posId,final Value2 opt,final String barcode, 
			                   int plu) throws SqlParseException, DataException
	{
		try {
			final ArrayList params = new ArrayList();
			
			params.add(SqlDbQueries.paramInt("PosId",posId));
			params.add(SqlDbQueries.paramInt("ProductId",converter.getIntValue(opt)));
			params.add(SqlDbQueries.paramString("Barcode",barcode));
			params.add(SqlDbQueries.paramInt("Type",1));
			params.add(SqlDbQueries.paramInt("Plu",plu));
			SqlDbQueries.executeWrite(conn, deleteSql, params, "", false);
			
		}finally {
			conn.close();
		}	                   	
		
	}
	
	/**
	 * Returns an iterator over all links of one POS, mapped by PosProductExportMapper. The
	 * connection is closed in the finally block before the method returns.
	 */
	public static RefreshableView loadByPos(final DbConnection conn,final UdrIdFactory converter,int posId) throws SqlParseException {
        try {
            final ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("PosId",posId));
            return SqlDbQueries.openRowIterator(conn, PosProductExportDao.selectByPosSql, params, new PosProductExportMapper(converter), false);
       }
        finally {
            conn.close();
        }
	}
	
	static FieldAccessor findBarcodes(final DbConnection conn,final UdrIdFactory converter,final Value2 opt,final String barcode) throws SqlParseException, DataException
	{
		try {
			final ArrayList params = new ArrayList();
			
			params.add(SqlDbQueries.paramInt("ProductId",converter.getIntValue(opt)));
			// A barcode containing "?" becomes a prefix search: every "?" is removed and "%" is
			// appended. For example, "590?" is searched as "590%". Without "?", the code must
			// match exactly. The barcode must be non-null.
			if(barcode.contains("?")){
				params.add(SqlDbQueries.paramString("Code", (barcode.replace("?","")+"%")));
				return SqlDbQueries.readStructOrNull(conn, PosProductExportDao.barcodeLikeSql, params,new BarcodeMapper(converter),false);
			}else{
				params.add(SqlDbQueries.paramString("Code", barcode));
				return SqlDbQueries.readStructOrNull(conn, PosProductExportDao.barcodeByCodeSql, params,new BarcodeMapper(converter),false);
			}
			   
		}finally {
			conn.close();
		}	                   	
		
	}
	
	
	
}
