package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException2;
import unnamed.DataException;

/**
 * Model danych tabeli [LotStoreParam] 
 */
public class LotStoreParam extends ParamBase implements Cloneable {
	private String tableName = "LotStoreParam";
	/**
	 * The key is composite: one row per LotId and ParamType pair.
	 */
	private String keyColumns[] = { "LotId", "ParamType" };
	/**
	 * The arrays are empty, so every column takes part in INSERT and UPDATE.
	 */
	private String updateColumns[] = {  };
	private String ignoredColumns[] = {  };
		

	/**
	 * Zmienna [LotId] = 
	 */
	public void setLotId(Integer n){ setInteger("LotId",n);}
	public Integer getLotId(){return getInteger("LotId");}


	/**
	 * Zmienna [ParamType] = 
	 */
	public void setParamType(Integer n){ setInteger("ParamType",n);}


	/**
	 * Zmienna [ParamValue] = 
	 */
	public void setParamValue(final String  n) {setString("ParamValue",n);}


	/**
	 * Konstruktor pozwalający na zapis nowego obiektu
	 */
	public LotStoreParam(){
		loadFromRecord(new FieldStruct());	
	}
	
	/**
	 * Konstruktor ładujący obiekt
	 * @param LotId id LotStorea
	 * @param ParamType typ parametru
	 * @param ParamValue wartosc parametru
	 */
	public LotStoreParam(final Integer LotId, final Integer ParamType, final String ParamValue){
		// The fields are first defined empty, then set from the arguments.
		loadFromRecord(new FieldStruct());
		setLotId(LotId);
		setParamType(ParamType);
		setParamValue(ParamValue);
		// markAllSaved() after the setters makes these values count as saved, so only later setter
		// calls appear as changes.
		markAllSaved();
	}

	/**
	 * Ładuje obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	private void loadFromRecord(final FieldAccessor rs){
		params = new HashMap<String,Object>();
		
		defineInteger("LotId", rs);
		defineInteger("ParamType", rs);
		defineString("ParamValue", rs);
		
		markAllSaved();
	}

	/**
	 * Pozwala zapisać zmiany w bazie danych za pomocą wskazanego połączenia. 
	 * @param checkExisting jeżeli true to przed zapisem zostanie sprawdzone czy obiekt istnieje w bazie danych
	 * @param connection otwarte połączenie które zostanie wykorzystane do operacji na bazie danych
	 * @param autoclose jeżeli true to połączenie zostanie zamknięte gdy będą dostępne wyniki
	 */
	public void save(boolean checkExisting,DbConnection connection, boolean autoClose) throws SqlParseException, DataException2, DataException {
		try{
			if(checkExisting) {
				final ArrayList sal_params = listFields(true);
				
				// Both key columns come from listFields(true), filling dLotId and dParamType.
				String sal = "select LotId from " + tableName + " where LotId = :dLotId and ParamType = :dParamType";
				boolean exists = false;
				// Only LotId is checked for null. A null LotId skips the lookup and inserts.
				if(this.getLotId() != null) {
					FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, sal_params, null, false);
					if(it != null){
						exists = true;
					}
				}
				
				if(exists) {
					//update
					sal = buildUpdateSql(true, tableName, keyColumns, updateColumns);
					SqlDbQueries.executeWrite(connection, sal, sal_params, "", false);	
					
				} else {
					final String sal2 = buildInsertSql(tableName, ignoredColumns, keyColumns);
					// An empty database name is passed and the result is ignored, because the
					// composite key is supplied by the caller, not generated.
					SqlDbQueries.executeWrite(connection, sal2, listFields(false), "", false);					
				}
			} else {
				//insert
				final String sal = buildInsertSql(tableName, ignoredColumns, keyColumns);
				SqlDbQueries.executeWrite(connection, sal, listFields(false),"", false);					
			}
			
			resetAll();	
		}finally{
			if(autoClose)
				connection.close();	
		}
	}

	/* (non-Jsdoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		final LotStoreParam ret = new LotStoreParam();
		this.copyInto(ret.params);
		return ret;
	}
	
	
}
