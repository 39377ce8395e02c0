/*
 * Maps one link between two receipts to the ReceiptToReceipt table through ParamBase fields. Each
 * receipt is given by a POS id and a receipt id, and the link has a type. Every column is part of
 * the key, so update-mode save inserts only when the exact link is absent and otherwise writes
 * nothing. loadTarget fills the second receipt from the row matching this object's first receipt
 * and type. findByTarget goes the other way and returns the link that points at a given receipt.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbException;
import unnamed.DataException;

public class ReceiptToReceipt extends ParamBase implements Cloneable {
	private String[] noParams=new String[0];
	/**
	 * All five columns form the key; save uses them to narrow the lookup parameters.
	 */
	private String[] keyColumns = new String[] {"PosId", "ReceiptId", "Type", "PosId2", "ReceiptId2"};
	private String tableName="ReceiptToReceipt";
	
	/**
	 * Costructor to use when you add a new record
	 */
	public ReceiptToReceipt() {
		super();
		loadFromRecord(new FieldStruct());
		
	}
	
	/**
	 * Wraps an existing row, so all five values come from the record and start marked saved.
	 */
	public ReceiptToReceipt(FieldAccessor  rec) {
		super();
		loadFromRecord(rec);
	}
	
	
	public void setPosId(int posid) {
		setInteger("PosId", posid);
	}	
	public int getPosId() {
		return getInteger("PosId");
	}
	public void setReceiptId(int documentid) {
		setInteger("ReceiptId", documentid);
	}
	
	public int getReceiptId() {
		return getInteger("ReceiptId");
	}

	public void setType(int type) {
		setInteger("Type", type);
	}

	public void setPosId2(int posid) {
		setInteger("PosId2", posid);
	}	
	public int getPosId2() {
		return getInteger("PosId2");
	}
	public void setReceiptId2(int documentid) {
		setInteger("ReceiptId2", documentid);
	}
	
	public int getReceiptId2() {
		return getInteger("ReceiptId2");
	}
	
	public int getType() {
		return getInteger("Type");
	}

	/**
	 * Rebuilds the map with the five key columns and marks them saved, so only later setter calls
	 * count as changes.
	 */
	private void loadFromRecord(FieldAccessor  rec)  {
		params = new HashMap<>();
		defineInteger("PosId", rec);
		defineInteger("ReceiptId", rec);
		defineInteger("Type", rec);
		defineInteger("PosId2", rec);
		defineInteger("ReceiptId2", rec);
		super.markAllSaved();
	}	
	
	/**
	 * When assistantAllow is true, the connection is closed in finally even on failure. resetAll
	 * runs after any completed path, including update mode finding the row and writing nothing.
	 */
	public void save(boolean updateOnly, DbConnection conn, boolean assistantAllow) throws SqlParseException, DataException {
		try {
			if (updateOnly) {
				ArrayList newparams;
				String sql;
				boolean mustUpdate=false;

				// Restricts the bound parameters to the key columns, which match the five
				// placeholders in the lookup query.
				newparams=listFieldsFiltered(true, keyColumns);
				sql = "select PosId from " + tableName + " where PosId = :dPosId and ReceiptId = :dReceiptId and Type = :dType and PosId2 = :dPosId2 and ReceiptId2 = :dReceiptId2";

				if ( SqlDbQueries.readStructOrNull(conn, sql, newparams, (RowTransformer) null, false) != null )
					mustUpdate=true;
				else
					mustUpdate=false;

				// A found row needs no update, because there are no columns outside the key to
				// change.
				if (!mustUpdate) {
					SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, noParams), listFields(false), "", false);
				} 
			} else {
				SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, noParams), listFields(false), "", false);
			}
			resetAll();
		} finally {
			if ( assistantAllow )
				conn.close();
		}
	}
	
	/**
	 * Returns true whether or not a row matched; with no match, PosId2 and ReceiptId2 keep their
	 * current values. Returns false only on SqlParseException. assistantAllow is passed on to
	 * readStruct rather than used to close the connection here.
	 */
	public boolean loadTarget(DbConnection conn, boolean assistantAllow) throws SqlParseException, DataException {
		String sql;

		sql = "SELECT * from ReceiptToReceipt "
				+ "WHERE PosId=:dPosId AND ReceiptId=:dReceiptId AND Type=:dType" ;

		ArrayList params = SqlDbQueries.newParamList(); 
		params.add(SqlDbQueries.paramInt("dPosId", getPosId()));
		params.add(SqlDbQueries.paramInt("dReceiptId", getReceiptId()));
		params.add(SqlDbQueries.paramInt("dType", getType()));

		try {
			FieldAccessor  rec = SqlDbQueries.readStruct(conn, sql, params, (RowTransformer) null, "", assistantAllow);
			if (rec != null) {
				setReceiptId2(rec.getInteger("ReceiptId2").intValue());
				setPosId2((rec.getInteger("PosId2")).intValue());
			}
			return true;
		} catch (SqlParseException e) {
			return false;
		}
	}
	
    /**
     * posId and receiptId2 are compared with the PosId2 and ReceiptId2 columns, although the
     * placeholders are named dPosId and dReceiptId. Returns null when no row matches, and passes
     * false to readStruct.
     */
    public static ReceiptToReceipt findByTarget(int posId, int receiptId2, int type, DbConnection conn) throws SqlParseException, DbException {
    	String sql;

    	sql = "SELECT * from ReceiptToReceipt "
    			+ "WHERE PosId2=:dPosId AND ReceiptId2=:dReceiptId AND Type=:dType" ;

    	ArrayList params = SqlDbQueries.newParamList(); 
    	params.add(SqlDbQueries.paramInt("dPosId", posId));
    	params.add(SqlDbQueries.paramInt("dReceiptId", receiptId2));
    	params.add(SqlDbQueries.paramInt("dType", type));

    	FieldAccessor  rec = SqlDbQueries.readStruct(conn, sql, params, (RowTransformer) null, "", false);
    	if (rec != null)
    		return new ReceiptToReceipt(rec);
    	else
    		return null;
    }   

	@Override
	public Object clone() {
		ReceiptToReceipt cp;
		
		cp = new ReceiptToReceipt();
		// The fresh instance's field map is filled from this object's fields through copyInto.
		super.copyInto(cp.params);
		
		return cp;
	}	
}
