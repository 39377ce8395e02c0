/*
 * Synchronizes one row into the medium database connection. If saveRow accepts the row, it is
 * inserted or updated depending on whether a matching row already exists; otherwise only its key
 * is noted on the other connection through saveRecord. Deletion is soft: the row is updated with
 * isActive set to 0. selectChanged and saveLastUpdate read and write a per-table last-update time
 * that bounds which rows count as changed. When transaction is true the medium connection is
 * closed on every exit path, so a caller cannot reuse it afterwards.
 */
package unnamed;

public abstract class  AbstractSyncUpdater extends AbstractTableChecker   {
	
	/**
	 * Passed to writeRow on both insert paths. AbstractTableChecker fills the same argument with
	 * its updateOnly field.
	 */
	private boolean keepExisting;
	
	AbstractSyncUpdater(final String key[], boolean keepExisting) {
		super(key);
		this.keepExisting = keepExisting;
	}
	
	
	@Override
	public void deleteRow(DbConnection conn, String tableName, FieldAccessor udrEvent, UdrIdFactory idFactory, boolean isPosMedium) throws PosPremiumException, DataException
    {
		// The struct handed to updateRow carries only isActive = 0, so the row is marked inactive
		// rather than removed.
		FieldStruct row = new FieldStruct();
		row.setInteger("isActive", 0);
		updateRow( conn, tableName,row,udrEvent,idFactory, true, isPosMedium);
    }
    

    public RefreshableView selectChanged(DbConnection conn, String tableName, UdrIdFactory idFactory, boolean isPosMedium) throws SqlParseException
    {
        // The stored time is read with false here and written with true in saveLastUpdate.
        CalendarDate lastUpdate = pl.com.galnolix.pos72db.LastUpdateStore.getUpdateTime(conn, tableName, false);
        // The comparison is strictly greater, so rows stamped exactly at the stored time are not
        // returned again. tableName is concatenated into the SQL, so it must be a plain table
        // identifier.
        String statement = "SELECT * FROM " + tableName + " WHERE LastUpdate > ?";
        return DbFactory.readIterator(conn, statement, DbFactory.objectParamList(lastUpdate), (RowTransformer) null, isPosMedium);
    }

    public void saveLastUpdate(CalendarDate time, DbConnection conn, String tableName, boolean isPosMedium) throws DetailedException, DataException
    {
      try {
        pl.com.galnolix.pos72db.LastUpdateStore.writeUpdateTime(conn, tableName, time,  true, isPosMedium);
      } catch(SqlParseException e) {
        // The parse failure is rethrown as the declared DetailedException, with the original as
        // its cause.
        throw new DetailedException(e.getMessage(),e);
      }
    }
    
    @Override
    public void updateOrInsert(DbConnection posConn, DbConnection posMediumConn,String tableName, FieldAccessor row, FieldAccessor udrEvent, 
			UdrIdFactory idFactory, boolean isPosMedium, boolean transaction) throws PosPremiumException, DataException {
		   try {
			   
		      if( saveRow(posMediumConn,row,idFactory,false) )
		      {   
                  // Existence is checked against udrEvent, but the insert and the update both
                  // write row.
                  if (!rowExists(posMediumConn, tableName, udrEvent, idFactory, false)) {//INSERT
                	  writeRow( posMediumConn, tableName, row,idFactory, true, keepExisting, isPosMedium, false);
                  }
                  else {  
                      updateRow( posMediumConn, tableName, row, udrEvent, idFactory, true, false);                	  
                  }
                   //UPDATE
		      }
		      else {//ZAPIS DO LISTY ZMIAN
		    	  saveRecord(posConn, tableName, row, false);
		      }
		   } finally {
		        // This runs in finally, so the connection is closed even when saveRow, writeRow or
		        // updateRow throws.
		        if (transaction) {
		        	posMediumConn.close();
	            }
		   }
		}
		
	@Override
	public boolean updateOrInsertChecked(DbConnection posConn, DbConnection posMediumConn,String tableName, FieldAccessor struct, UdrIdFactory idFactory, 
			boolean checkListOfChanges, boolean transaction) throws PosPremiumException, DataException {
		   try {
		      if( saveRow(posMediumConn,struct,idFactory,false) )
		      {
                  getKeyNames();
                  // Unlike updateOrInsert, existence is decided by the key columns of struct. Both
                  // the insert and the update return true, and only the change-note path reaches
                  // the final false.
                  if (!existsByKeys(posMediumConn, tableName, struct, getKeyNames(), idFactory, false)) {//INSERT
                      // checkListOfChanges goes into the argument slot that updateOrInsert fills
                      // with isPosMedium.
                      writeRow( posMediumConn, tableName, struct,idFactory, true, keepExisting, checkListOfChanges, false);
                      return true;
                  }
                  else {    
                    //UPDATE
                    updateRowByKeys( posMediumConn, tableName, struct, idFactory, true, false);
                    return true;
                  }	 
		      }
		      else {
		    	  //ZAPIS DO LISTY ZMIAN
		    	  saveRecord(posConn, tableName, struct, false);
		      }
		      return false;
		   } finally {
		        if (transaction) {
		        	posMediumConn.close();
	            }
		   }
		}
	
	
	/**
	 * This overload takes isPosMedium and differs from the five-argument abstract applyChange in
	 * AbstractTableChecker, so a concrete subclass must implement both.
	 */
	abstract void applyChange(DbConnection posConn, DbConnection posMediumConn, FieldAccessor tableAccessor, UdrIdFactory idFactory, boolean lastTableSent, boolean isPosMedium) throws PosPremiumException;
}
