/*
 * Maps one ReceiptPointsParam table row onto ParamBase's field map. The row is keyed by rule, POS,
 * receipt, ordinal and parameter type, and carries Param1 to Param3. Both constructors rebuild the
 * map from a record, using an empty FieldStruct for a new row, then mark every field saved. save
 * either inserts, or, in update mode, looks up the key and updates the row if found, inserting
 * otherwise. It then resets change tracking. findAll loads every parameter row of one receipt
 * point. Each caller decides whether the connection is closed afterwards.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ReceiptPointsParam extends ParamBase implements Cloneable {
	private String[] noParams=new String[0];
	/**
	 * Passed to buildUpdateSql as the update's key. It names the same five columns as the lookup
	 * in save, and the two must stay in step.
	 */
	private String[] keyColumns = new String[] {"RuleId", "PosId", "ReceiptId", "ReceiptPointsOrdinal", "ParamType"};
	private String tableName="ReceiptPointsParam";
	
	public ReceiptPointsParam() {
		super();
		// Every field is defined from an empty record, so a new object starts with whatever
		// defaults defineInteger and its siblings give for absent columns.
		loadFromRecord(new FieldStruct());
		
	}
	public ReceiptPointsParam(FieldAccessor  rec) {
		super();
		loadFromRecord(rec);
	}

	public void setReceiptId(int id) {
		setInteger("ReceiptId", id);
	}	
	public void setPosId(int id) {
		setInteger("PosId", id);
	}	
	public void setRuleId(int id) {
		setInteger("RuleId", id);
	}	
	public void setReceiptPointsOrdinal(int id) {
		setInteger("ReceiptPointsOrdinal", id);
	}		
	public int getParamType() {
		return getInteger("ParamType");
	}
	public void setParamType(int param) {
		setInteger("ParamType", param);
	}
	public void setParam1(int param) {
		setInteger("Param1", param);
	}
	public int getParam1() {
		return getInteger("Param1");
	}
	public void setParam2(INumber val) {
		setNumber("Param2", val);
	}
	public INumber getParam2() {
		return getNumber("Param2");
	}
	public String getParam3() {
		return getString("Param3");
	}
	public void setParam3(String val) {
		setString("Param3", val);
	}

	@Override
	public Object clone() {
		ReceiptPointsParam cp;
		
		cp = new ReceiptPointsParam();
		super.copyInto(cp.params);
		
		return cp;
	}	
	
	private void loadFromRecord(FieldAccessor  rec)  {
		// Replacing the map discards any earlier fields. markAllSaved at the end makes freshly
		// loaded values count as unchanged.
		params = new HashMap<>();
		defineInteger("ReceiptId", rec);	
		defineInteger("PosId", rec);	
		defineInteger("RuleId", rec);
		defineInteger("ReceiptPointsOrdinal", rec);	
		defineInteger("ParamType", rec);	
		defineInteger("Param1", rec);	
		defineNumber("Param2", rec);
		defineString("Param3", rec);
		super.markAllSaved();
	}
	
	/**
	 * updateOnly chooses lookup-then-update-or-insert over a plain insert. When assistantAllow is
	 * true, the connection is closed in finally, even if a write fails. resetAll runs only when
	 * the write completed without throwing.
	 */
	public void save(boolean updateOnly, DbConnection conn, boolean assistantAllow) throws SqlParseException, DataException {
		try {
			if (updateOnly) {
				ArrayList allparams;
				String sql;
				boolean mustUpdate=false;
				
				allparams = listFields(true);
				
				// The :d placeholders are bound from the list listFields(true) returns, and that
				// same list feeds the update statement.
				sql = "SELECT RuleId FROM " + tableName + " WHERE ReceiptId = :dReceiptId AND PosId = :dPosId AND RuleId = :dRuleId AND ReceiptPointsOrdinal = :dReceiptPointsOrdinal AND ParamType = :dParamType ";
				if ( SqlDbQueries.readStructOrNull(conn, sql, allparams, (RowTransformer) null, false) != null )
					mustUpdate=true;
				else
					mustUpdate=false;				
				
				if (mustUpdate) {
					SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, noParams), allparams, "", false);
				} else {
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
	 * SneakyThrows lets the wrapping checked Exception escape without a throws clause. The
	 * connection is never closed here; only the row iterator is. The result is an empty list when
	 * no rows match.
	 */
	@SneakyThrows
	public static List findAll(final DbConnection conn, final int posId, final int receiptId, final int ruleId, final int receiptPointsOrdinal) {
		RefreshableView  rs;
		
		List list = new ArrayList();
		rs = null;
		try {
			String query = "SELECT * FROM ReceiptPointsParam WHERE ReceiptId = :dReceiptId AND PosId = :dPosId AND RuleId = :dRuleId AND ReceiptPointsOrdinal = :dReceiptPointsOrdinal";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPosId", posId));
			params.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
			params.add(SqlDbQueries.paramInt("dRuleId", ruleId));
			params.add(SqlDbQueries.paramInt("dReceiptPointsOrdinal", receiptPointsOrdinal));
			rs = SqlDbQueries.openRowIterator(conn, query, params, (RowTransformer) null, false);
			while( rs.next() ) {
				list.add(new ReceiptPointsParam( rs.getModel()));
			}
		}catch(SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if ( rs != null ) {
				rs.close();
			}
		}

		
		return list;
	}


}
