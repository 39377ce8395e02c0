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

/**
 * Model danych tabeli [LotControlProfile] 
 */
public class LotControlProfile extends ParamBase implements Cloneable {
	/**
	 * Table and key names are used to build the SQL in save(); keyColumns must match the identity
	 * column that receives the generated id.
	 */
	private String tableName = "LotControlProfile";
	private String keyColumns[] = { "LotProfileId" };
	private String updateColumns[] = { "LastUpdate" };
	/**
	 * Creation and LastUpdate are left out of the INSERT, so their values come from the database
	 * rather than from this object.
	 */
	private String insertExcludedColumns[] = { "Creation", "LastUpdate" };
		
	/**
	 * Konstruktor pozwalający na zapis nowego obiektu
	 */
	public LotControlProfile(){
		// An empty FieldStruct defines every column with no value. markAllSaved() then leaves the
		// new object with nothing pending.
		this.loadFromRecord(new FieldStruct());	
	}
	
	/**
	 * Konstruktor ładujący obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	public LotControlProfile(final FieldAccessor rs){
		this.loadFromRecord(rs);
	}

	/**
	 * Zmienna [LotProfileId] = 
	 */
	public void setLotProfileId(Integer n){ setInteger("LotProfileId",n);}
	public Integer getLotProfileId(){return getInteger("LotProfileId");}
	
	/**
	 * Zmienna [Name] = 
	 */
	public void setName(final String s){setString("Name",s);}
	
	/**
	 * Zmienna [IsActive] = 
	 */
	public void setActive(int n){setInteger("IsActive", n);}

	
	/**
	 * Zmienna [LotSupportType] = 
	 */
	public void setLotSupportType(Integer n){setInteger("LotSupportType",n);}
	public Integer getLotSupportType(){return getInteger("LotSupportType");}	
	
	/**
	 * Zmienna [CreateLotOnDelivery] = 
	 */
	public void setCreateLotOnDelivery(Integer n){setInteger("CreateLotOnDelivery",n);}
	
	/**
	 * Zmienna [LotNumberUniqueCheck] = 
	 */
	public void setLotNumberUniqueCheck(Integer n){setInteger("LotNumberUniqueCheck",n);}
	
	/**
	 * Zmienna [SelectLotOnOutcome] = 
	 */
	public void setSelectLotOnOutcome(Integer n){setInteger("SelectLotOnOutcome",n);}
	
	/**
	 * Zmienna [SelectLotOnReceipt] = 
	 */
	public void setSelectLotOnReceipt(Integer n){setInteger("SelectLotOnReceipt",n);}

	/**
	 * Zmienna [SelectLotOnDeliveryCorrection] = 
	 */
	public void setSelectLotOnDeliveryCorrection(Integer n){setInteger("SelectLotOnDeliveryCorrection",n);}
	
	/**
	 * Zmienna [Description1] = 
	 */
	public void setDescription1(final String s){setString("Description1",s);}

	/**
	 * Zmienna [Description2] = 
	 */
	public void setDescription2(final String s){setString("Description2",s);}

	/**
	 * Zmienna [Description3] = 
	 */
	public void setDescription3(final String s){setString("Description3",s);}

	/**
	 * Zmienna [Description4] = 
	 */
	public void setDescription4(final String s){setString("Description4",s);}

	/**
	 * Pozwala na uzyskanie ID w systemie zewnętrznym
	 * @return 
	 */
	public String getExternalId() {
		return this.getString("ExternalId");
	}
	
	/**
	 * Pozwala na ustawienie ID w systemie zewnętrznym
	 * @param externalId 
	 */
	public void setExternalId(String externalId) {
		this.setString("ExternalId", externalId);
	}
	

	/**
	 * Ładuje obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	private void loadFromRecord(final FieldAccessor rs){
		// Replacing the map means a reload keeps no values from an earlier record.
		params = new HashMap<String,Object>();
		
		defineInteger("LotProfileId",rs);
		defineString("Name",rs);
		defineInteger("IsActive",rs);
		defineInteger("LotSupportType",rs);
		defineInteger("CreateLotOnDelivery",rs);
		defineInteger("LotNumberUniqueCheck",rs);
		defineInteger("SelectLotOnOutcome",rs);
		defineInteger("SelectLotOnReceipt",rs);
		defineInteger("SelectLotOnDeliveryCorrection",rs);	
		defineString("Description1",rs);
		defineString("Description2",rs);
		defineString("Description3",rs);
		defineString("Description4",rs);
		defineString("ExternalId", rs);

		// Creation and LastUpdate are read here, but insertExcludedColumns keeps them out of the
		// INSERT.
		defineDate("Creation",rs);
		defineDate("LastUpdate",rs);
		
		// Values just loaded count as saved, so only later setter calls show up as changes.
		markAllSaved();
	}

	/**
	 * Wyszukuje rekordy LotControlProfile
	 * @param connection otwarte połączenie wykorzystywane do wykonania operacji na bazie danych
	 * @param tylkoAktywne jeżeli true to szukane będą tylko rekordy z wartooiąIsActive=1
	 * @param autoClose jeżeli true to połączenie z bazą danych automatycznie zostanie zamknięte po wykonaniu wszystkich operacji oraz w sytuacji gdy wystąpi wyjątek
	 * @return lista obiektów LotControlProfile
	 */
    @SneakyThrows
    public static ArrayList<LotControlProfile> findAll(DbConnection connection,boolean tylkoAktywne,boolean autoClose) {
    	ArrayList<LotControlProfile> ret = new ArrayList<LotControlProfile>();
		try {
    		// Without the filter, inactive profiles are returned as well.
    		String sal = "select * from LotControlProfile";
    		
    		if(tylkoAktywne)
    			sal += " where IsActive=1";    		
    		
			// No parameters are bound because the SQL has no placeholders. Each row the iterator
			// yields becomes one LotControlProfile.
			RefreshableView sal_rs = SqlDbQueries.openRowIterator(connection,sal,SqlDbQueries.newParamList(),null,false);
			while(sal_rs.next()){
				ret.add(new LotControlProfile(sal_rs.getModel()));
			}

    	}catch (Throwable th) {
    		// Any Throwable is wrapped in a checked Exception. @SneakyThrows lets it escape
    		// without a throws clause.
    		throw new Exception(th.getMessage(), th);
    	}finally{
    		// The close runs in finally, so the connection is closed on both success and failure,
    		// but only when autoClose is true.
    		if(autoClose)
    			connection.close();	
    	}
    	return ret;
    }

	/**
	 * Wyszukuje przypisanie profilu partii do towaru o podanym ProductId
	 * @param connection otwarte połączenie wykorzystywane do wykonania operacji na bazie danych
	 * @param productId identyfikator towaru
	 * @param autoClose jeżeli true to połączenie z bazą danych automatycznie zostanie zamknięte po wykonaniu wszystkich operacji oraz w sytuacji gdy wystąpi wyjątek
	 * @return znaleziony rekord LotControlProfile lub null
	 */
	public static LotControlProfile findByProductId(DbConnection connection, int productId, boolean autoClose){
		LotControlProfile result = null;
		try {
			// The subquery reads the product's LotControl column as a profile id. A missing
			// product or a NULL LotControl gives no row, so the result is null.
			final String sal = "select * from LotControlProfile where LotProfileId  IN (Select LotControl from Product where ProductId = :dProductId) ";
	    	final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dProductId", productId));
			
			// readStructOrNull gives null when the query returns no row.
			FieldAccessor rs = SqlDbQueries.readStructOrNull(connection, sal, params, null, false);
			if(rs != null) {
				result = new LotControlProfile(rs);
			}
			
		} catch (SqlParseException e) {
			// A parse error is only printed. The caller then gets null, the same as when nothing
			// matches.
			e.printStackTrace();
		} finally {
			if(autoClose) {
    			connection.close();
			}	
		}

		return result;
	}
	
	/**
	 * Wyszukuje profil kontroli partii po identyfikatorze z systemu zewnętrznego
	 * @param connection otwarte połączenie wykorzystywane do wykonania operacji na bazie danych
	 * @param externalId identyfikator z systemu zewnętrznego
	 * @param autoClose jeżeli true to połączenie z bazą danych automatycznie zostanie zamknięte po wykonaniu wszystkich operacji oraz w sytuacji gdy wystąpi wyjątek
	 * @return znaleziony obiekt LotControlProfile lub null
	 */
    public static LotControlProfile findByExternalId(DbConnection connection, String externalId, boolean autoClose) {
    	LotControlProfile result = null;
		try {
    		// Matches on ExternalId equality, and only the single row read by readStructOrNull is
    		// used.
    		final String sal = "select * from LotControlProfile where ExternalId = :dExternalId";
    		
    		final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dExternalId", externalId));
    		FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, params, null, false);
    		
    		if(it != null) {
    			result = new LotControlProfile(it);
    		}

    	}catch (SqlParseException ex) {
    	}finally{
    		if(autoClose)
    			connection.close();	
    	}
    	// A swallowed SqlParseException leaves result null, so a failed query looks the same as no
    	// match.
    	return result;
    }
    
	/**
	 * Oznaczenie profilu partii o wskazanym identyfikatorze dezaktywuje
	 * @param connection połączenie wykorzystywane do operacji na bazie danych
	 * @param id identyfikator profilu partii do dezaktywacji 
	 * @param autoclose zamknięcie połączenia po zakończeniu operacji
	 */
	@SneakyThrows
	public static void deactivate(DbConnection connection, int id, boolean autoclose){
		try{
			// LastUpdate is set by the server's getdate(). An id with no row updates nothing and
			// raises no error.
			final String sal = "update LotControlProfile set IsActive = 0, LastUpdate=getdate() where LotProfileId = :dLotProfileId";
			
			final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dLotProfileId", id));
			
			SqlDbQueries.executeWrite(connection, sal, params, "", false);	
		}catch (Throwable th) {
			throw new Exception(th.getMessage(), th);
		}finally{
			if(autoclose)
				connection.close();	
		}
	}
	
	/**
	 * Pozwala zapisać zmiany w bazie danych za pomocą wskazanego połączenia. 
	 * @param checkExisting jeżeli true to przed zapisem zostanie sprawdzone czy obiekt istnieje w bazie danych
	 * @param connection otwarte połączenie które zostanie wykorzystane do operacji na bazie danych
	 * @param autoclose jeżeli true to połączenie zostanie zamknięte gdy będą dostępne wyniki
	 */
	public void save(boolean checkExisting,DbConnection connection, boolean autoClose) throws SqlParseException, DataException {
		try{
			if(checkExisting) {
				// With checkExisting, these key fields supply the dLotProfileId parameter for both
				// the existence check and the UPDATE.
				final ArrayList sal_params = listFields(true);
				
				String sal = "select LotProfileId from " + tableName + " where LotProfileId = :dLotProfileId";
				boolean exists = false;
				// A null id skips the lookup, so the record is always inserted.
				if(this.getLotProfileId() != null) {
					FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, sal_params, null, false);
					if(it != null){
						exists = true;
					}
				}
				
				
				if(exists) {
					//update
					this.clearValue("Creation");
					sal = buildUpdateSql(true, tableName, keyColumns, updateColumns);
					SqlDbQueries.executeWrite(connection, sal, sal_params, "", false);	
					
				} else {
					sal = buildInsertSql(tableName, insertExcludedColumns, keyColumns);
					// The database name is passed so the generated identity can be returned. A
					// result of -1 means no id came back, and the current id is kept.
					int identity = SqlDbQueries.executeWrite(connection, sal, listFields(false), connection.getDatabaseName(), false);
					if(identity != -1) {
						this.setLotProfileId(identity);
					}
				}	
			} else {
				//insert
				final String sal = buildInsertSql(tableName, insertExcludedColumns, keyColumns);
				// Same insert path as above, used when checkExisting is false, with no lookup
				// first.
				int identity = SqlDbQueries.executeWrite(connection, sal, listFields(false), connection.getDatabaseName(), false);
				if(identity != -1) {
					this.setLotProfileId(identity);
				}
			}

			// Change tracking is reset only after a write succeeds. If the write throws, pending
			// changes stay for a retry.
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
		// The clone starts from an empty object and then receives copies of this object's values.
		final LotControlProfile ret = new LotControlProfile();
		this.copyInto(ret.params);
		return ret;
	}
	
	
}
