/*
 * Maps a row of Dostawca, which links KontrId to TowId with a purchase price, a discount and an
 * integer Narzucany, and saves it by insert or by lookup and update. Static helpers fill the table
 * from a document's lines, list the contractors of a goods item and delete one link.
 * populateFromDoc builds its SQL by joining the integer ids into the text, while the other queries
 * use named parameters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class Supplier extends ParamBase implements Cloneable {

	private String[] keyColumns = new String[] {"KontrId", "TowId"};
	private String tableName = "Dostawca";
	
	/**
	 * Adds the contractor as supplier of each goods item of the document
	 * that does not have it yet, and marks those goods as changed.
	 */
	@SneakyThrows
	public static void populateFromDoc(DbConnection conn, int docId, int contrId, boolean closeConn) {
		// Both statements act on the same lines: those of the document whose TypTowaru is 0 or 1
		// and whose goods have no Dostawca row for this contractor yet.
		try {
			String sql = "";
			String sql2 = "";
			sql  = "insert into Dostawca (KontrId, TowId, CenaZak, RabatOdWart) ";
			sql += " select ";
			sql += Integer.toString(contrId);
			// Grouping by TowId gives one new row per goods item, with the highest CenaPoRab among
			// its lines as CenaZak. For lines priced 10 and 12 the row gets 12, and RabatOdWart is
			// 0.
			sql += ", max(P.TowId), max(P.CenaPoRab), 0";
			sql += " from PozDok P";
			sql += " join Dok D on (P.DokId=D.DokId) ";
			sql += " where P.DokId=" + Integer.toString(docId);
			sql += " and P.TypTowaru in (0,1)"; 
			sql += " and not exists(select 1 from Dostawca D where D.KontrId=" + Integer.toString(contrId) +" and D.TowId=P.TowId) ";
			sql += " group by P.TowId";
			
			/**
			 * Marks the affected goods as changed.
			 */
			sql2  = "update towar ";
			sql2 += "set Zmiana = getdate(), " ;  
			sql2 += "ZmianaIstotna = getdate() ";
			sql2 += "from Towar ";
			sql2 += " inner join PozDok P on (Towar.TowId=P.TowId and P.DokId=" + Integer.toString(docId) + ") ";
			sql2 += "where not exists(select 1 from Dostawca D where D.KontrId=" + Integer.toString(contrId) + " and D.TowId=P.TowId) ";
			sql2 += "and P.TypTowaru in (0,1)";			
			
			// MySQL gets a multi-table update with the join written in the where clause instead of
			// the update-from-join form.
			if(conn.getDatabaseType() == DatabaseType.MYSQL) {
				sql2  = "update Towar, PozDok ";
				sql2 += "set Zmiana = getdate(), ";
				sql2 += "ZmianaIstotna = getdate() ";
				sql2 += " where (Towar.TowId=PozDok.TowId and PozDok.DokId=" + Integer.toString(docId) + ") ";
				sql2 += "and not exists(select 1 from Dostawca D where D.KontrId=" + Integer.toString(contrId) + " and D.TowId=PozDok.TowId) ";
				sql2 += "and PozDok.TypTowaru in (0,1)";
			}
			
			// The update must run before the insert: both filter on not exists in Dostawca, so
			// after the insert no goods would match and none would be marked changed.
			SqlDbQueries.executeStatic(conn, sql2, "", false);
			SqlDbQueries.executeStatic(conn, sql, "", false);
		} catch (Throwable th) {
			// Any failure is rethrown as a checked Exception carrying the original message, which
			// SneakyThrows lets the method throw without declaring it. The finally block still
			// closes the connection when closeConn is set.
			throw new Exception("[Pcm72Dostawca.uzupelnijDlaDokMySql] " + th.getMessage(), th); 
		} finally {
			if (closeConn)
				conn.close();
		}
	}
	
	public Supplier() {
		fill(new FieldStruct());
	}
	
	public void setContractorId(Integer kontrId) {
    	setInteger("KontrId", kontrId);
    }

    public Integer getContractorId() {
    	return getInteger("KontrId");
    }

    public void setGoodsId(Integer towId) {
    	setInteger("TowId", towId);
    }
    
    public Integer getGoodsId() {
    	return getInteger("TowId");
    }

    public void setPurchasePrice(INumber amount) {
    	setNumber("CenaZak", amount);
    }

    public void setDiscount(INumber amount) {
    	setNumber("RabatOdWart", amount);
    }

    public void setMarkup(Integer value) {
    	setInteger("Narzucany", value);
    }
	
	private void fill(FieldAccessor aocModel) {
        this.params = new HashMap<String, FieldBase>();
        defineInteger("KontrId", aocModel);
        defineInteger("TowId", aocModel);
        defineNumber("CenaZak", aocModel);
        defineNumber("RabatOdWart", aocModel);
        defineInteger("Narzucany", aocModel);
        markAllSaved();
	}
	
	/**
	 * The iterator is returned still open, for the caller to read KontrId from and close;
	 * closeConn is handed on to openRowIterator.
	 */
	public static RefreshableView findContractorsByGoods(DbConnection conn, int goodsId, boolean closeConn) throws SqlParseException {
        String sql2 = "select KontrId from Dostawca where TowId = :dTowId";
            ArrayList params2 = SqlDbQueries.newParamList();
            params2.add(SqlDbQueries.paramInt("dTowId", goodsId));
        return SqlDbQueries.openRowIterator(conn, sql2, params2, null, closeConn);
	}
	
	/**
	 * Removes the link for this contractor and goods pair; closeConn is handed to executeWrite.
	 */
	public static void deleteByGoodsAndContractor(DbConnection conn, int goodsId, int contrId, boolean closeConn) throws SqlParseException {
            String sql3 = "delete from Dostawca where KontrId = :dKontrId and TowId = :dTowId";
            ArrayList params3 = SqlDbQueries.newParamList();
            params3.add(SqlDbQueries.paramInt("dKontrId", contrId));
            params3.add(SqlDbQueries.paramInt("dTowId", goodsId));
            SqlDbQueries.executeWrite(conn, sql3, params3, "", closeConn);
	}
	
	/**
	 * With forceUpdate and both ids set, a lookup on KontrId and TowId picks update or insert; a
	 * missing id skips the lookup and inserts. Empty update column arrays go to both SQL builders.
	 * Nested calls never close the connection, which finally closes once when closeConn is set.
	 */
	public void save(boolean forceUpdate, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
        try {
            if(forceUpdate) {
                    ArrayList params = listFields(true);
                    String sql = "select KontrId from " + tableName + " where KontrId = :dKontrId and TowId = :dTowId";
                    boolean existsInDb = false;
                    if(getContractorId() != null && getGoodsId() != null) {
                            FieldAccessor existing = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
                            existsInDb = (existing != null);
                    }
                    if(existsInDb) {
                            String updateSql = buildUpdateSql(true, tableName, keyColumns, new String[0]);
                            SqlDbQueries.executeWrite(conn, updateSql, params, "", false);
                    } else {
                            String insertSql = buildInsertSql(tableName, new String[0], keyColumns);
                            SqlDbQueries.executeWrite(conn, insertSql, listFields(false), "", false);
                    }
            } else {
                    String insertSql = buildInsertSql(tableName, new String[0], keyColumns);
                    SqlDbQueries.executeWrite(conn, insertSql, listFields(false), "", false);
            }
            resetAll();
        } finally {
            if(closeConn)
                conn.close();
        }
	}
	
	@Override
	public Object clone() {
		Supplier newRec = new Supplier();
		super.copyInto(newRec.params);
		return newRec;
	}
}
