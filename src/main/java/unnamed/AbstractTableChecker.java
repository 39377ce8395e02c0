/*
 * Base for table synchronization. It builds existence queries either from a row's non-null fields
 * or from a pairing of row fields to foreign-table columns, and reads existence from whether
 * DbFactory.readStruct throws SqlParseException. Its default updateOrInsert paths either write the
 * row to the medium connection or, when saveRow declines it, store a change note on the other
 * connection. That note is keyed by buildKey, which joins the key column values with ";".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractTableChecker extends SynchronizeRow {

    /**
     * Package-visible and false unless set elsewhere; passed to writeRow in the default write
     * paths.
     */
    boolean updateOnly;


	AbstractTableChecker(final String[] key) {
		super(key);
	}

	/**
	 * Only non-null fields join the WHERE clause, and parameter ids advance only for them.
	 * Example: A=5, B=null, C="x" gives "A =? AND C =?" with ids 1 and 2.
	 */
	public boolean existsByKey(DbConnection conn, String tableName, FieldAccessor row, UdrIdFactory idFactory, boolean isPosMedium) throws PosPremiumException, DataException {
		ArrayList paramList = new ArrayList();
		String statement = "Select 1 from "+ tableName + " WHERE "; 
		boolean isFirstColumn = true;
		int paramId=1;
		for (Iterator iSrd = row.fieldNames(); iSrd.hasNext();) {
			TypedField current = (TypedField) iSrd.next();

			if (current.getValue() != null) {
				if (isFirstColumn) {
					isFirstColumn = false;
				} else {
					statement += " AND ";
				}
				statement+=current.getName()+" =?";
				paramList = addParam(paramList, current, paramId, idFactory);
				++paramId;
			}
		}

		boolean exist;
		int checkValInt = 0;
		try {
			// A normal return means a row was found. Any SqlParseException, including one from a
			// malformed query, is reported as not existing.
			DbFactory.readStruct(conn, statement, paramList, DbFactory.newDefaultConverter(), "", isPosMedium);
			exist = true;
		} catch (SqlParseException e) {
			exist=false;
		}
	
		return exist;
	}


	/**
	 * foreignKey[i] names the field read from row, and foreignTableKey[i] the matching column in
	 * tabBuilder. The loop runs over foreignKey.length, so foreignTableKey needs at least that
	 * many entries. A DataException is wrapped in PosPremiumException; a SqlParseException is
	 * printed and yields false.
	 */
	public boolean existsForeignKey(DbConnection conn, String tabBuilder, FieldAccessor row, String[] foreignKey,
			String[] foreignTableKey, UdrIdFactory idFactory, boolean isPosMedium) throws PosPremiumException {

		int checkValInt = 0;
		try {
			ArrayList paramList = new ArrayList();
			String statement = "Select 1 from " + tabBuilder + " WHERE ";
			boolean isFirstColumn = true;
			int paramId = 1;
			for (int i = 0; i < foreignKey.length;  i++) {
				if (isFirstColumn) {
					isFirstColumn = false;
				} else {
					statement += " AND ";
				}
				statement += foreignTableKey[i] + " =?";

				paramList = addParamByName(paramList, paramId, row, foreignKey[i], idFactory);
				++paramId;
			}
			DbFactory.readStruct(conn, statement, paramList, DbFactory.newDefaultConverter(), "", isPosMedium);
			return true;
		} catch (DataException e) {
			throw new PosPremiumException(
					"[PosPremium:MediumTable:existForeginKey] Blad pczy odczycie identyfikatora z UdrStruct ", e);
		} catch (SqlParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * This default ignores udrEvent and does no existence check. writeRow receives updateOnly.
	 */
	public void updateOrInsert(DbConnection posConn, DbConnection posMediumConn,String tableName, FieldAccessor row, FieldAccessor udrEvent,	UdrIdFactory idFactory, boolean isPosMedium, boolean transaction) throws PosPremiumException, DataException {
	   try {
		   
	      if( saveRow(posMediumConn,row,idFactory,false) )
	      {   
	    	  writeRow( posMediumConn, tableName, row,idFactory, false, updateOnly, isPosMedium, false);
	      }
	      else {//ZAPIS DO LISTY ZMIAN
	    	  saveRecord(posConn, tableName, row, false);
	      }
	   } finally {
	        if (transaction) {
	        	posMediumConn.close();
            }
	   }
	}
	
	/**
	 * Returns true when the row was written, and false when only a change note was stored.
	 */
	public boolean updateOrInsertChecked(DbConnection posConn, DbConnection posMediumConn,String tableName, FieldAccessor row, UdrIdFactory idFactory, boolean isPosMedium, boolean transaction) throws PosPremiumException, DataException {
		   try {
	            
			  if (saveRow(posMediumConn,row,idFactory,false) ) {
				  writeRow(posMediumConn, tableName, row, idFactory, false, updateOnly, isPosMedium, false);
				  return true;
			  }
			  else {
				  
		    	  saveRecord(posConn, tableName, row, false);
			  }
			  return false;
		   } finally {
		        if (transaction) {
		        	posMediumConn.close();
	            }
		   }
	}

	public void saveRecord(DbConnection conn, String tableName, FieldAccessor row, boolean isPosMedium) throws PosPremiumException {
		  // Change notes go to whatever connection is passed in; callers in this hierarchy pass
		  // posConn with isPosMedium false.
		  writeLastUpdateNote(conn, tableName, buildKey(row), isPosMedium);
	  }

	/**
	 * Each key value is followed by ";", including the last. If keyToString gives "3" and "12" for
	 * two key names, the result is "3;12;". No key names give "".
	 */
	public String buildKey(FieldAccessor row) throws PosPremiumException
    {
        String key = new String();
        String[] keyNames = getKeyNames();
        for (int i = 0, cnt = keyNames.length; i < cnt; i++) {
        	key += (keyToString(keyNames[i], row) + ";");
        }
        return key;
    }
    
    
	public abstract void applyChange(DbConnection posConn, DbConnection  posMediumConn,FieldAccessor tableAccessor, UdrIdFactory idFactory, boolean lastTableSent) throws PosPremiumException, DataException;
}
