package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

/**
 * Model danych tabeli [Operator] 
 */
public class Operator extends ParamBase implements Cloneable {
	/**
	 * Key and column names for building SQL. In the shown code this class only reads records.
	 */
	private String tableName = "Operator";
	private String keyColumns[] = { "OperatorId" };
	private String ignoredColumns[] = { "LastUpdate","Creation" };
	private String updateIgnoredColumns[] = { "LastUpdate" };

	/**
	 * Odczytuje rekord z bazy danych
	 * @param connection połączenie
	 * @param operatorId
	 * @param autoclose jeżeli true to połączenie z bazą danych będzie automatycznie zamknięte
	 * @return 
	 */
	@SneakyThrows
	public static Operator findById(final DbConnection connection, final int operatorId, boolean autoclose) {
		try{
			final String sal = "select * from Operator where OperatorId = :dOperatorId";
			
			final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", operatorId));
			
			// Returns null when no row matches. A parse error is rethrown wrapped.
			FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, params, null, false);
			if(it == null){
				return null;
			}
			
			return new Operator(it);
		}catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);	
		}finally{
			if(autoclose)
				connection.close();	
		}		 
	}
	
	/**
	 * Metoda odczytuje pierwszego aktywnego operatora należącego do profilu operatora danego typu
	 * Treść zapytania SQL: <br/>
	 * SELECT TOP 1 * FROM Operator WHERE ExternalId IS NOT NULL AND IsActive = 1 AND ProfileId = (SELECT TOP 1 ProfileId FROM OperatorProfile WHERE Type = X) <br/>
	 * Jeżeli nie zostanie odnaleziony operator po profilu, 
	 * to zostanie wygenerowane zapytanie: SELECT TOP 1 * FROM Operator WHERE ExternalId IS NOT NULL AND IsActive = 1.
	 * @param connection połączenie
	 * @param profileType typ profilu
	 * @param autoclose jeżeli true to połączenie z bazą danych będzie automatycznie zamknięte      
	 * @return pierwszy aktywny operator dla wskazanego profilu
	 */
	@SneakyThrows
	public static Operator findActiveByType(final DbConnection connection, final int profileType, boolean autoclose){
		try{
			// TOP 1 works on SQL Server. MySQL and PostgreSQL need LIMIT, so the query text is
			// swapped below. Only operators with an ExternalId who are active qualify.
			String sal = "SELECT TOP 1 * FROM Operator WHERE ExternalId IS NOT NULL AND IsActive = 1 AND ProfileId = (SELECT TOP 1 ProfileId FROM OperatorProfile WHERE Type = :dType)";
			if(connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
				sal = "SELECT * FROM Operator WHERE ExternalId IS NOT NULL AND IsActive = 1 AND ProfileId = (SELECT ProfileId FROM OperatorProfile WHERE Type = :dType LIMIT 1) LIMIT 1";
			}

			final ArrayList sal_params = SqlDbQueries.newParamList();
			sal_params.add(SqlDbQueries.paramInt("dType", profileType));
			
			FieldAccessor it = SqlDbQueries.readStructOrNull(connection, sal, sal_params, null, false);
			// Fallback when the profile type has no matching operator: any active operator with an
			// ExternalId, regardless of profile.
			if(it == null) {
				//nie znaleziono operatora o wskazanym profilu
				sal = "SELECT TOP 1 * FROM Operator WHERE ExternalId IS NOT NULL AND IsActive = 1";
				if(connection.getDatabaseType() == DatabaseType.MYSQL || connection.getDatabaseType() == DatabaseType.POSTGRESQL) {
					sal = "SELECT * FROM Operator WHERE ExternalId IS NOT NULL AND IsActive = 1 LIMIT 1";
				}
				final ArrayList sal_params2 = SqlDbQueries.newParamList();
				// dType is bound even though the fallback SQL has no placeholder for it.
				sal_params2.add(SqlDbQueries.paramInt("dType", profileType));
				
				it = SqlDbQueries.readStructOrNull(connection, sal, sal_params2, null, false);
				
				// Returns null only when no active operator with an ExternalId exists at all.
				if(it == null) {
					return null;
				}
			}
			
			return new Operator(it);
		}catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);	
		}finally{
			if(autoclose)
				connection.close();	
		}
	}
	

	/**
	 * The result is unboxed to int, so a record without an OperatorId throws NullPointerException.
	 */
	public int getOperatorId(){return this.getInteger("OperatorId");}

	/**
	 * Numer operatora. 
	 * @return Number 
	 */	
	public Integer getNumber(){return this.getInteger("Number");}
	
	public String getFirstName(){return this.getString("FirstName");}
	
	public String getFamilyName(){return this.getString("FamilyName");}
	
	public String getExternalId() {return this.getString("ExternalId");}
	
	/**
	 * Konstruktor pozwalający na zapis nowego obiektu
	 */
	public Operator(){
		loadFromRecord(new FieldStruct());	
	}
	
	/**
	 * Konstruktor ładujący obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	public Operator(final FieldAccessor rs){
		loadFromRecord(rs);
	}

	/**
	 * Ładuje obiekt z bazy danych.
	 * @param rs rekord z bazy danych zawierający dane do odbudowy obiektu
	 */
	private void loadFromRecord(final FieldAccessor rs){
		// Replacing the map means a reload keeps no values from an earlier record. Every listed
		// column is defined even though only a few have getters.
		params = new HashMap<String,Object>();
		
		defineInteger("OperatorId", rs);
		defineInteger("ProfileId", rs);
		defineInteger("PosId", rs);
		defineInteger("IsActive", rs);
		defineInteger("Number", rs);
		defineString("FirstName", rs);
		defineString("FamilyName", rs);
		defineString("LoginName", rs);
		defineString("Description", rs);
		defineNumber("CashLimit", rs);
		defineInteger("IsOffline", rs);
		defineString("PrepaidUser", rs);
		defineString("PrepaidPassword", rs);
		defineDate("Creation", rs);
		defineDate("LastUpdate", rs);
		defineString("ExternalId", rs);
		defineString("Password", rs);
		defineString("IdCardCode", rs);
		defineInteger("IsCarDriver", rs);

		markAllSaved();
	}

	

	/* (non-Jsdoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// The clone starts from an empty Operator and then receives copies of this object's
		// values.
		final Operator ret = new Operator();
		this.copyInto(ret.params);
		return ret;
	}
	
	
}
