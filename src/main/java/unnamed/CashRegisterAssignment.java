/*
 * Holds one Przydzial row, pairing a KasaId with an AsId, as integer entries in the params map
 * inherited from ParamBase. Both constructors fill the map through initFromRow. save inserts the
 * pair, optionally after checking whether it already exists, and clone copies the values into a
 * new instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;

public class CashRegisterAssignment extends ParamBase implements Cloneable {	
	private String[] keyColumns = {"KasaId", "AsId"};
	private String tableName = "Przydzial";

	public CashRegisterAssignment()	{
		initFromRow(new FieldStruct());
	}
	
	public CashRegisterAssignment(FieldAccessor z) 	{
		initFromRow(z);
	}
	
	public void setCashRegisterId(Integer value) {
		setInteger("KasaId", value);
	}

	public Integer getCashRegisterId() {
		return getInteger("KasaId");
	}

	public void setAssistantId(Integer value) {
		setInteger("AsId", value);
	}

	public Integer getAssistantId() {
		return getInteger("AsId");
	}
	
	@SuppressWarnings("unchecked")
	private void initFromRow(FieldAccessor z)  {
		params = new HashMap();

		defineInteger("KasaId", z);
		defineInteger("AsId", z);
		markAllSaved();
	}

	/**
	 * With testExist, the insert is skipped only when both ids are set and the select finds the
	 * pair. If either id is null, the insert always runs. resetAll follows only a successful
	 * write. When closeConnection is set, the connection is closed in finally, even when the write
	 * fails.
	 */
	public void save(boolean testExist, DbConnection conn, boolean closeConnection) throws SqlParseException, DataException {
		String sql;
		
		try {
			if(testExist) {
				ArrayList cond = listFields(true);
							 
				sql = "select KasaId from " + tableName + " where" +
				 " KasaId = :dKasaId and AsId=:dAsId";
				 
				boolean exist = false;
				
				if(((getCashRegisterId()!=null) && (getAssistantId()!=null)) && (SqlDbQueries.readStructOrNull(conn, sql, cond, (RowTransformer) null, false) != null)) { 
					exist = true;
				}
				if(!exist) {
				    sql = buildInsertSql(tableName, new String[]{}, keyColumns);	
					SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
				}
			} else {
				sql = buildInsertSql(tableName, new String[]{}, keyColumns);	
				SqlDbQueries.executeWrite(conn, sql, listFields(false), "", false);
			} 
			resetAll();
		} finally {
			if(closeConnection)
				conn.close();
		}
	}
	
	/**
	 * The new instance starts with both entries defined from an empty row, then copyInto fills its
	 * map with this instance's values.
	 */
	public Object clone() {
		CashRegisterAssignment x = new CashRegisterAssignment();
		super.copyInto(x.params);
		return x;
	}

}
