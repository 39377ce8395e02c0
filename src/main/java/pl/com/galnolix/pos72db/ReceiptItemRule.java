/*
 * Maps rows of ReceiptItemRule, whose values sit in the inherited params map next to generic
 * Number, Int and Str slots. findRules reads every rule row matching a receipt, rule and points
 * ordinal into a struct of raw row models, without building ReceiptItemRule objects. save updates
 * or inserts by the six key columns and, on MySQL connections, passes mysqlColumns as an extra
 * argument to the SQL builders. clone copies the field values into a fresh instance.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataType4;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;

/**
 * Row model for ReceiptItemRule, keyed by six columns: RuleId, PosId, ReceiptItemId, ReceiptId,
 * Type and ReceiptPointsOrdinal.
 */
public class ReceiptItemRule extends ParamBase implements Cloneable {

	public static int intZero = 0;
	public static int intOne = 1;	
	
	private String[] excludedColumns = {};
	/**
	 * Lists the same six columns as the where clause of the existence query in save.
	 */
	private String[] keyColumns = {"RuleId", "PosId", "ReceiptItemId", "ReceiptId", "Type", "ReceiptPointsOrdinal"};
	private String tableName = "ReceiptItemRule";
	/**
	 * Used only on MySQL connections, as the extra last argument of buildUpdateSql and
	 * buildInsertSql.
	 */
	private String[] mysqlColumns = {"Int1", "Int2","Int3","Int4"};


	public ReceiptItemRule() {
		super();
		loadFromRow(new FieldStruct());
	}

	/**
	 * The six key setters take primitive int, so those columns cannot be set to null through them;
	 * Int1, Int2 and the Number and Str setters accept null.
	 */
	public void setRuleId(int val) {
		super.setInteger("RuleId", val);
	}

	public void setPosId(int val) {
		super.setInteger("PosId", val);
	}

    public void setReceiptItemId(int val) {
		super.setInteger("ReceiptItemId", val);
	}

	public void setReceiptId(int val) {
		super.setInteger("ReceiptId", val);
    
    }

	public void setType(int val) {
		super.setInteger("Type", val);
	}

	public void setNumber1(INumber val) {
		super.setNumber("Number1", val);
	}

	public void setNumber2(INumber val) {
		super.setNumber("Number2", val);
	}

	public void setNumber3(INumber val) {
		super.setNumber("Number3", val);
	}
	
	public void setNumber4(INumber val) {
		super.setNumber("Number4", val);
	}
	
	public void setInt1(Integer val) {
		super.setInteger("Int1", val);
	}
	
	public void setInt2(Integer val) {
		super.setInteger("Int2", val);
	}

	public void setStr1(String val) {
		super.setString("Str1", val);
	}
    
	public void setReceiptPointsOrdinal(int val) {
		super.setInteger("ReceiptPointsOrdinal", val);
	}
		

	/**
	 * ReceiptPointsOrdinal is defined here and used by findRules and the edit-mode check, and it
	 * is among keyColumns.
	 */
	private void loadFromRow(FieldAccessor row) {
		params = new HashMap();

		defineInteger("RuleId", row);

		defineInteger("PosId", row);

        defineInteger("ReceiptItemId", row);

        defineInteger("ReceiptId", row);

		defineInteger("Type", row);
        
        defineInteger("ReceiptPointsOrdinal", row);
        
		defineNumber("Number1", row);
        
		defineNumber("Number2", row);

		defineNumber("Number3", row);

		defineNumber("Number4", row);

		defineInteger("Int1", row);

        defineInteger("Int2", row);

		defineString("Str1", row);

		markAllSaved();
	}

	/**
	 * Returns the rows for one PosId, ReceiptId, RuleId and ReceiptPointsOrdinal, ordered by
	 * ReceiptItemId; the receiptItemOrdinal argument is bound to ReceiptPointsOrdinal. No matching
	 * rows gives an empty struct. There is no close flag, so the connection is left open.
	 */
	@SneakyThrows
	public static ValueList3 findRules(DbConnection conn, int posId, int receiptId, int ruleId, int receiptItemOrdinal) {
		RefreshableView it = null;
		try {
			try {
				String sql = "SELECT ReceiptItemRule.*  " +
						    "FROM ReceiptItemRule " +    
						    " WHERE PosId = :dPosId AND " +
						    "ReceiptId = :dReceiptId AND " + 
						    " RuleId =:dRuleId AND " +
						    "ReceiptPointsOrdinal=:dReceiptPointsOrdinal " + 
						    " ORDER BY ReceiptItemId";
				ArrayList list = SqlDbQueries.newParamList();

				list.add(SqlDbQueries.paramInt("dPosId",posId));

				list.add(SqlDbQueries.paramInt("dReceiptId",receiptId));

				list.add(SqlDbQueries.paramInt("dRuleId",ruleId));

				list.add(SqlDbQueries.paramInt("dReceiptPointsOrdinal",receiptItemOrdinal));

				it = SqlDbQueries.openRowIterator(conn, sql, list, (RowTransformer)null, false);
				// A StructValue of DataType4.STRUCT, returned as the ValueList3 the signature
				// declares; each row model is added as read.
				StructValue resp = new StructValue(DataType4.STRUCT);
				while (it.next()) {
					resp.add(it.getModel());
				}
				return resp;
			} catch (SqlParseException ex) {
				throw new Exception(ex.getMessage(),ex);
			}
		} finally {
			// Runs in finally so the iterator is closed even when reading rows fails.
			if (it != null) it.close();
		}
	}

    /**
     * Edit mode checks existence on the six key columns, then updates
     * or inserts. Unlike ReceiptItem2 it returns no generated id.
     */
    public void save(boolean isEditMode, DbConnection conn, 
			boolean closeConnectionAfterOperation) throws SqlParseException, DataException {
		try {
			if (isEditMode) {
				// One field list serves both the existence query and the update.
				ArrayList list = listFields(true);
				String sql = "select RuleId" + " from " + tableName 
						+ " where RuleId = :dRuleId and "
						+ "PosId = :dPosId and "
                        + "ReceiptItemId = :dReceiptItemId and "
                        + "ReceiptId = :dReceiptId and "
                        + "Type = :dType and "
                        + "ReceiptPointsOrdinal = :dReceiptPointsOrdinal";
				boolean exists = SqlDbQueries.readStructOrNull(conn, sql, list, 
						(RowTransformer)null, false) != null;
				if (exists) {
					// The generic update is built first and replaced by the form with mysqlColumns
					// on MySQL connections; both insert paths below follow the same pattern.
					sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
					if (conn.getDatabaseType() == DatabaseType.MYSQL) {
						sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns,mysqlColumns);
					}
					SqlDbQueries.executeWrite(conn, sql, list, "", false);
				} else {
					sql = buildInsertSql(tableName, excludedColumns, keyColumns);
					if (conn.getDatabaseType() == DatabaseType.MYSQL) {
						sql = buildInsertSql(tableName, excludedColumns, keyColumns, mysqlColumns);
					}
					// An empty database name is passed, so no generated id is asked for; the key
					// values are the ones already set on this object.
					SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
				}
			} else {
				String sql = buildInsertSql(tableName, excludedColumns, keyColumns);
				if (conn.getDatabaseType() == DatabaseType.MYSQL) {
					sql = buildInsertSql(tableName, excludedColumns, keyColumns, mysqlColumns);
				}	
				SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
			}
		
			resetAll();
		} finally {
			if (closeConnectionAfterOperation) {
				conn.close();
			}
		}
	}

	/**
	 * A fresh instance defines all columns first, then copyInto fills its params from this one.
	 */
	public Object clone() {
		ReceiptItemRule resp = new ReceiptItemRule();
		super.copyInto(resp.params);
		return resp;
	}
}
