/*
 * Reads and writes rows of the BarcodeFormat table through a field map held by ParamBase. The
 * static methods find an active row by external id, load all or only active formats into a map
 * keyed by id, and deactivate a row by setting IsActive to 0. Each static method closes the
 * session in a finally block only when its autoclose flag is set. Instances are filled by
 * populate, which defines every column and then marks all fields saved. saveRecord either updates
 * an existing row or inserts one, and takes on the id the insert returns.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class BarcodeFormat extends ParamBase implements Cloneable {

   	/**
   	 * Passed to buildInsertSql as timestamp columns; buildUpdateSql gets only
   	 * updateTimestampFields, so Creation is not in the update's timestamp list.
   	 */
   	private String[] timestampFields = { "LastUpdate", "Creation"};
   	private String[] keyFields = { "BarcodeFormatId"};
   	private String[] updateTimestampFields = {"LastUpdate"};
   	private String tableName = "BarcodeFormat";
    
   	@SneakyThrows
   	public static BarcodeFormat findByExternalId(DbConnection session, String dExtId, boolean autocloseSession) {
   		
   		try {
    		String sql = "select * from BarcodeFormat where ExternalId = :dExtId and IsActive=1";
    		ArrayList paramList = SqlDbQueries.newParamList();
       		paramList.add(SqlDbQueries.paramString("dExtId", dExtId));
    	
    		FieldAccessor usrStruct = SqlDbQueries.readStructOrNull(session, sql, paramList, null, false);
    		if(usrStruct == null)
    			return null;
    		else
    			return new BarcodeFormat(usrStruct);
    		
    	} catch(SqlParseException ex) {
    		throw new Exception(ex.getMessage(), ex);
    	} finally {
    		if(autocloseSession) session.close();
    	}
    }
  
   	/**
   	 * Odczytuje formaty kodów kreskowych.
   	 */
   	@SneakyThrows
   	public static HashMap loadAll(DbConnection session, boolean onlyActive, boolean autocloseSession) {
   		
   		// Raw map from boxed id to BarcodeFormat. A later row with the same id replaces an earlier
   		// one.
   		HashMap structs = new HashMap();
   		        
   		try {
   			String sql = "select * from BarcodeFormat";
   			// Without this filter, deactivated formats are returned as well.
   			if(onlyActive) {
   				sql += " where IsActive=1";
   			}
    		ArrayList paramList = SqlDbQueries.newParamList();
    	    RefreshableView ds = SqlDbQueries.openRowIterator(session, sql, paramList, null, false);

        	while(ds.next()) {
          		FieldAccessor usrStruct = ds.getModel();
      			BarcodeFormat usr = new BarcodeFormat(usrStruct);
      			// The int id is autoboxed to an Integer key, so callers must look it up with an
      			// Integer and not a Long.
      			structs.put(usr.getBarcodeFormatId(), usr);
        	}
        	ds.close();
        } catch(SqlParseException ex) {
        	throw new Exception(ex.getMessage(), ex);
        } finally {
        	if(autocloseSession) session.close();            	
        }
 		return structs;
 	
   	}
   	 
   	/**
   	 * Dezaktywuje format kodu kreskowego.
   	 */
   	@SneakyThrows
   	public static void deactivate(DbConnection session, int dBarcodeFormatId, boolean autoclose) {	
   		try {
   		  // The row is kept and only its IsActive flag drops to 0. After this, findByExternalId
   		  // and loadAll with onlyActive stop returning it.
   		  String sql = "update BarcodeFormat set IsActive=0 where BarcodeFormatId = :dBarcodeFormatId";
     	  ArrayList paramList = SqlDbQueries.newParamList();
          paramList.add(SqlDbQueries.paramInt("dBarcodeFormatId", dBarcodeFormatId));
          SqlDbQueries.executeWrite(session, sql, paramList, "", false);
   		} catch(SqlParseException ex) {
 			throw new Exception(ex.getMessage(), ex);
 		} finally {
 			if(autoclose) {
 				session.close();
 			}
 		}
   	}
   	
    /**
     * Builds an empty record: populate defines every column from a blank FieldStruct.
     */
    public BarcodeFormat() {
    	super();
        FieldStruct rec = new FieldStruct();
        populate(rec);
    }
    
    public BarcodeFormat(FieldAccessor rec) {
    	super();
        populate(rec);
    }
    
    public int getBarcodeFormatId() {
		return getInteger("BarcodeFormatId").intValue(); 
	}
    
    public void setBarcodeFormatId(int dBarcodeFormatId) {
		super.setInteger("BarcodeFormatId", dBarcodeFormatId);
	}
    
	public void setIsActive(Integer dIsActive) {
    	super.setInteger("IsActive", dIsActive);
    }

    public void setName(String dName) {
    	super.setString("Name", dName);
    }
    
    public void setPrefix(String dPrefix) {
    	super.setString("Prefix", dPrefix);
    }

    public void setNumberLength(int dNumberLength) {
    	super.setInteger("NumberLength", dNumberLength);
    }
    
    public void setPluGroupIdentifier(int dPluGroupIdentifier) {
    	super.setInteger("PluGroupIdentifier", dPluGroupIdentifier);
    }
 
    public void setPriceVerifier(Integer dPriceVerifier) {
    	super.setInteger("PriceVerifier", dPriceVerifier);
    }
	
	public void setWeighedInterpretation(Integer dWeighedInterpretation) {
		super.setInteger("WeighedInterpretation", dWeighedInterpretation);
	}
	
	public void setWeighedPrecision(Integer dWeighedPrecision) {
		super.setInteger("WeighedPrecision", dWeighedPrecision);
	}	
	
	public void setExternalId(String dExternalId) {
    	super.setString("ExternalId", dExternalId);
    }
    
    public String getExternalId() {
    	return super.getString("ExternalId");
    }
    
    /**
     * Replaces the inherited params map, so any earlier values are dropped, then defines each
     * column from rec. The closing markAllSaved makes the freshly read values count as unchanged.
     */
    private void populate(FieldAccessor rec) {
    	params = new HashMap();
        defineInteger("BarcodeFormatId", rec);
        defineInteger("IsActive", rec);
        defineString("Name", rec);
        defineString("Prefix", rec);
        defineInteger("NumberLength", rec);
        defineInteger("PluGroupIdentifier", rec);
        defineInteger("PriceVerifier", rec);
        defineInteger("WeighedInterpretation", rec);
        defineInteger("WeighedPrecision", rec);
        defineString("ExternalId", rec);
        defineDate("Creation", rec);
        defineDate("LastUpdate", rec);
        super.markAllSaved(); 
    }
   
    
    /**
     * With update true, it first looks the key up and then updates or inserts. With update false,
     * it always inserts. Only the insert paths change id, so an update keeps the current key.
     */
    public void saveRecord(boolean update, DbConnection session, boolean autoclose) throws SqlParseException, DataException {
    	int id = -1;
    	try {
    		if(update) {
               	ArrayList paramList = listFields(true);
             		
            	String sql = "select BarcodeFormatId from " + this.tableName + " where BarcodeFormatId = :dBarcodeFormatId";
       			// The parameters from listFields(true) supply :dBarcodeFormatId for this lookup,
       			// and the same list is reused by the update below.
       			FieldAccessor usrStruct = SqlDbQueries.readStructOrNull(session, sql, paramList, null, false);
       			boolean exists = (usrStruct != null) ? true : false;
             		
    			if(exists) {
    				clearValue("Creation");
    				sql = buildUpdateSql(true, this.tableName, this.keyFields, this.updateTimestampFields);
    				SqlDbQueries.executeWrite(session, sql, paramList, "", false);
    			} else {
    				sql = buildInsertSql(this.tableName, this.timestampFields, this.keyFields);
    				// The database name is passed on insert, and the int returned is kept as the
    				// new id. Example: a return of 57 makes BarcodeFormatId 57 after resetAll,
    				// while -1 leaves the id as it was.
    				id = SqlDbQueries.executeWrite(session, sql, listFields(false), session.getDatabaseName(),
    						false);
    			}
    		} else {
    			String sql = buildInsertSql(this.tableName, this.timestampFields, this.keyFields);
    			id = SqlDbQueries.executeWrite(session, sql, listFields(false), session.getDatabaseName(), false);
    		}
    		super.resetAll();
    		if(id != -1) {
    			setBarcodeFormatId(id);
    		}
    	} finally {
    		if(autoclose) {
    			session.close();
    		}
    	}
    }
	
	@Override
	public Object clone() {
    	// The copy starts as a blank record, and copyInto fills its params map from this one.
    	BarcodeFormat obj = new BarcodeFormat();
    	super.copyInto(obj.params);
    	return obj;
    }
}
