/*
 * Reads and writes Customer table rows, keeping each row's columns in the inherited params map.
 * Lookups by id or external id return a Customer, a bare CustomerId or null. The three map
 * builders turn a list of external ids into a HashMap keyed by ExternalId, using an IN filter that
 * buildExternalIdFilter writes into the SQL text. Methods marked @SneakyThrows rethrow a
 * SqlParseException as a plain Exception without declaring it. save chooses between update and
 * insert, picks the column lists for sync or plain writes and stores a generated CustomerId, and
 * copy and clone duplicate the field values.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MergeTransformer;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class Customer extends ParamBase implements Cloneable {

	/**
	 * Insert column list: LastUpdate, SyncLastUpdate and Creation are all passed to
	 * buildInsertSql.
	 */
	private String[] syncColumns = new String[] {"LastUpdate", "SyncLastUpdate", "Creation"};
	private String[] keyFields = new String[] {"CustomerId"};
	private String[] updateColumns = new String[] {"LastUpdate"};
	/**
	 * Update column list that save uses instead of updateColumns when useSyncColumns is set; it
	 * adds SyncLastUpdate but leaves out Creation.
	 */
	private String[] syncColumns2 = new String[] {"LastUpdate", "SyncLastUpdate"};
	/**
	 * An instance field read only by save; the static queries spell the table name out.
	 */
	private String tableName = "Customer";

	@SneakyThrows
	public static Customer findByExternalId(DbConnection cn, String extId, boolean activeOnly, boolean closeConnection) {
		Customer obj = null;
		try {
			String sql = "select * from Customer where ExternalId = :dExternalId";
			if (activeOnly) {
				// With activeOnly, an inactive match yields null just as a missing row does.
				sql += " and IsActive=1";
			}
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dExternalId", extId));
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn,sql,params,null,false);
			if (record != null) {
				obj = new Customer(record);
			}
			return obj;
		} catch (SqlParseException e) {
			// @SneakyThrows lets this checked Exception leave the method undeclared. Runtime
			// exceptions are not caught and pass through unchanged, and finally still closes the
			// connection when asked.
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				cn.close();
			}
		}
	}

	@SneakyThrows
	public static Integer findCustomerIdByExternalId(DbConnection cn, String extId, boolean closeConnection) {
		try {
			// Selects only the key column, so no Customer is built; an absent row gives null.
			String sql = " select CustomerId from Customer where ExternalId = :dExternalId ";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramString("dExternalId", extId));
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn,sql,params,null,false);
			if (record == null) {
				return null;
			} else {
				return record.getInteger("CustomerId");
			}
		} catch (SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				cn.close();
			}
		}
	}

	@SneakyThrows
	public static HashMap mapByExternalIds(DbConnection cn, ArrayList externalIds, boolean closeConnection){
		RefreshableView iter = null;
		try{
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT Customer.CustomerId, Customer.ExternalId from Customer ");
			// An empty id list adds no WHERE clause, so every customer is mapped; the list itself
			// must not be null.
			sql.append(buildExternalIdFilter(externalIds));
			iter = SqlDbQueries.openRowIterator(cn, sql.toString(), SqlDbQueries.newParamList(), null, false);	
			HashMap customers = new HashMap();
			while(iter.next()){
				FieldAccessor record = iter.getModel();
				FieldStruct struct = new FieldStruct();
				// Each value is a FieldStruct holding only the id under the lowercase key
				// customerid, not a full Customer.
				struct.setInteger("customerid", Integer.valueOf(record.getNumber("customerId").intValue()));
				// Keys are the ExternalId strings; if two rows share an ExternalId, the row read
				// later overwrites the earlier entry.
				customers.put(record.getString("externalid"), struct);
			}
			return customers;
		} catch (SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			// The null check covers the case where openRowIterator failed before the iterator was
			// assigned.
			if(iter != null)iter.close();
			if (closeConnection) {
				cn.close();
			}
		}
	}

	/**
	 * Runs the same query as mapByExternalIds, but its values are boxed Integer ids and it has no
	 * closeConnection flag: only the iterator is closed, and the connection stays open for the
	 * caller.
	 */
	@SneakyThrows
	public static HashMap mapCustomerIdsByExternalId(DbConnection cn, ArrayList externalIds){
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT Customer.CustomerId, Customer.ExternalId from Customer ");
		sql.append(buildExternalIdFilter(externalIds));
		RefreshableView iter = null;
		try{	
			iter = SqlDbQueries.openRowIterator(cn, sql.toString(), SqlDbQueries.newParamList(), null, false);	
			HashMap customers = new HashMap();
			while(iter.next()){
				FieldAccessor record = iter.getModel();
				customers.put(record.getString("externalid"), record.getNumber("customerId").intValue());
			}
			return customers;
		} catch (SqlParseException ex) {
			throw new Exception(ex.getMessage(), ex);
		}finally{
			if(iter != null)iter.close();
		}
	}

	@SneakyThrows
	public static HashMap mapByExternalIdWithCards(DbConnection cn, ArrayList externalIds, boolean closeConnection){
		RefreshableView iter = null;
		RefreshableView cardIter = null;
		try{
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT Customer.CustomerId, Customer.ExternalId FROM Customer ");
			sql.append(buildExternalIdFilter(externalIds));
			// The customer query and the card query are both ordered by CustomerId, the one key
			// column given to the MergeTransformer.
			sql.append(" order by CustomerId ");
			// The card query has no filter, so it reads the cards of every customer, whatever the
			// id list holds.
			String sql2 = " SELECT CustomerCard.CustomerId, CustomerCard.AccountId as CardAccountId, CustomerCard.CardCode," +
			 		  "CustomerCard.CardType, CustomerCard.CustomerCardId,CustomerCard.ExternalId as CardExternalIdd " +
					  "FROM  customerCard order by customerId";
			String[] sortColumns = {"CustomerId"};
			MergeTransformer merge = new MergeTransformer();
			merge.setKeyColumns(sortColumns);
			// The card iterator must be opened and registered as the CustomerCard source before
			// the customer query starts, because the merge is passed into that openRowIterator
			// call.
			cardIter = SqlDbQueries.openRowIterator(cn, sql2, SqlDbQueries.newParamList(), null, false);
			merge.addSource("CustomerCard",cardIter);
			iter = SqlDbQueries.openRowIterator(cn, sql.toString(), SqlDbQueries.newParamList(), merge, false);
			HashMap customers = new HashMap();
			while(iter.next()){
				FieldAccessor record = iter.getModel();
				// The stored value is the merged FieldAccessor record itself; as above, a repeated
				// ExternalId keeps the last row.
				customers.put(record.getString("externalid"), record);
			}
			return customers;
		} catch (SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if(iter != null)iter.close();
			else if(cardIter != null)cardIter.close();
			if (closeConnection) {
				cn.close();
			}
		}
	}

	private static String buildExternalIdFilter(ArrayList externalIds){
		// For the list A1, O'B, null the result is "  WHERE Customer.ExternalId IN
		// ('A1','O''B',NULL ) "; an empty list returns a single space, so callers can append the
		// result unconditionally.
		StringBuilder s = new StringBuilder(" ");
		if(externalIds.size() >0){
			s.append(" WHERE Customer.ExternalId IN (");
			for(int i=0;i<externalIds.size();i++){
				// Each element must be a String or null; any other type fails the cast.
				String externalId = (String)externalIds.get(i);
				// apostrofy podwojone, aby wartosc nie mogla zakonczyc literalu SQL
				s.append(externalId == null ? "NULL" : "'" + externalId.replace("'", "''") + "'");
				if(i<(externalIds.size()-1))s.append(",");
			}
			s.append(" ) ");
		}
		return s.toString();
	}

	@SneakyThrows
	public static Customer findById(DbConnection cn, int customerId, boolean activeOnly, boolean closeConnection) {
		Customer obj = null;
		try {
			String sql = "select * from Customer where CustomerId = :dCustomerId";
			if (activeOnly) {
				sql += " and IsActive=1";
			}
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dCustomerId", customerId));
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn,sql,params,null,false);
			if (record != null) {
				obj = new Customer(record);
			}
			return obj;
		} catch (SqlParseException e) {
			throw new Exception(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				cn.close();
			}
		}
	}

	/**
	 * Konstruktor dla nowych modeli. Tworzy model dla nowych rekordow.
	 */
	public Customer() {
		populate(new FieldStruct());
	}

	/**
	 * Konstruktor dla modeli wczytywanych z bazy.
	 */
	public Customer(FieldAccessor rs) {
		populate(rs);
	}

	public void setCustomerId(Integer _value) {
		setInteger("CustomerId", _value);
	}

	public Integer getCustomerId() {
		return getInteger("CustomerId");
	}

	public Integer getIsActive() {
		return getInteger("IsActive");
	}

	public void setIsActive(Integer _value) {
		setInteger("IsActive", _value);
	}

	public void setLevelNumber(Integer _value) {
		setInteger("LevelNumber", _value);
	}

	public void setName(String _value) {
		setString("Name", _value);
	}

	public String getName() {
		return getString("Name");
	}

	public void setAbbrevName(String _value) {
		setString("AbbrevName", _value);
	}

	public void setTown(String _value) {
		setString("Town", _value);
	}

	public void setPostalCode(String _value) {
		setString("PostalCode", _value);
	}

	public void setStreet(String _value) {
		setString("Street", _value);
	}

	public void setHouse(String _value) {
		setString("House", _value);
	}

	public void setBankName(String _value) {
		setString("BankName", _value);
	}

	public void setBankAccount(String _value) {
		setString("BankAccount", _value);
	}

	public void setNip(String _value) {
		setString("Nip", _value);
	}

	public String getNip() {
		return getString("Nip");
	}

	public void setPhone(String _value) {
		setString("Phone", _value);
	}

	public void setEmail(String _value) {
		setString("Email", _value);
	}

	public void setLoyaltyPoints(INumber _value) {
		setNumber("LoyaltyPoints", _value);
	}

	public void setDiscountRate(INumber _value) {
		setNumber("DiscountRate", _value);
	}

	public void setDefaultPaymentForm(Integer _value) {
		setInteger("DefaultPaymentForm", _value);
	}

	public void setDefaultPriceLevel(Integer _value) {
		setInteger("DefaultPriceLevel", _value);
	}

	public void setIsRetailCustomer(Integer _value) {
		setInteger("IsRetailCustomer", _value);
	}

	public void setIsCustomer(Integer _value) {
		setInteger("IsCustomer", _value);
	}

	public void setIsManufacturer(Integer _value) {
		setInteger("IsManufacturer", _value);
	}

	public void setIsSupplier(Integer _value) {
		setInteger("IsSupplier", _value);
	}

	public void setIsShop(Integer _value) {
		setInteger("IsShop", _value);
	}

	public void setIsCentralStore(Integer _value) {
		setInteger("IsCentralStore", _value);
	}

	public CalendarDate getLastUpdate() {
		return getDate("LastUpdate");
	}

	public void setExternalId(String _value) {
		setString("ExternalId", _value);
	}

	public String getExternalId() {
		return getString("ExternalId");
	}

	public void setDefaultPaymentTerm(Integer _value) {
		setInteger("DefaultPaymentTerm", _value);
	}

	public void setShopNumber(Integer _value) {
		setInteger("ShopNumber", _value);
	}

	public void setApartment(String _value) {
		setString("Apartment", _value);
	}

	public void setCountryId(Integer _value) {
		setInteger("CountryId", _value);
	}

	public void setPowiat(String _value) {
		setString("Powiat", _value);
	}

	public void setWojewodztwo(String _value) {
		setString("Wojewodztwo", _value);
	}

	public void setGmina(String _value) {
		setString("Gmina", _value);
	}

	public void setPoczta(String _value) {
		setString("Poczta", _value);
	}

	public void setNameOnTransfer1(String _value) {
		setString("NameOnTransfer1", _value);
	}

	public void setNameOnTransfer2(String _value) {
		setString("NameOnTransfer2", _value);
	}

	public Integer getIsPerson() {
		return getInteger("IsPerson");
	}

	public void setIsPerson(Integer _value) {
		setInteger("IsPerson", _value);
	}

	private void populate(FieldAccessor rs) {
		params = new HashMap<String,Object>();

		// Every column gets the extra true argument except CustomerId, IsActive, Name and the
		// three dates SyncLastUpdate, Creation and LastUpdate.
		defineInteger("CustomerId", rs);
		defineInteger("LevelNumber", rs,true);
		defineInteger("IsActive", rs);
		defineString("Name", rs);
		defineString("AbbrevName", rs,true);
		defineString("Town", rs,true);
		defineString("PostalCode", rs,true);
		defineString("Street", rs,true);
		defineString("House", rs,true);
		defineString("BankName", rs,true);
		defineString("BankAccount", rs,true);
		defineString("Nip", rs,true);
		defineString("Phone", rs,true);
		defineString("Email", rs,true);
		defineNumber("LoyaltyPoints", rs,true);
		defineNumber("DiscountRate", rs,true);
		defineInteger("DefaultPaymentForm", rs,true);
		defineInteger("DefaultPriceLevel", rs,true);
		defineInteger("IsRetailCustomer", rs,true);
		defineInteger("IsCustomer", rs,true);
		defineInteger("IsManufacturer", rs,true);
		defineInteger("IsSupplier", rs,true);
		defineInteger("IsShop", rs,true);
		defineInteger("IsCentralStore", rs,true);
		defineString("Apartment", rs,true);
		defineString("Powiat", rs,true);
		defineString("Wojewodztwo", rs,true);
		defineString("Gmina", rs,true);
		defineString("Poczta", rs,true);
		defineInteger("CountryId", rs,true);
		defineDate("SyncLastUpdate", rs);
		defineDate("Creation", rs);
		defineDate("LastUpdate", rs);
		defineString("ExternalId", rs,true);
		// EdiFormat is defined here but has no getter or setter in this class.
		defineString("EdiFormat", rs,true);
		defineInteger("DefaultPaymentTerm", rs,true);
		defineInteger("ShopNumber", rs,true);
		defineString("NameOnTransfer1", rs,true);
		defineString("NameOnTransfer2", rs,true);
		defineInteger("IsPerson", rs,true);


		// markAllSaved comes after the last define, so it covers all the columns above.
		super.markAllSaved();
	}

      public void save(boolean checkExists, boolean useSyncColumns, DbConnection cn, boolean closeConnection) throws SqlParseException, DataException {
      try {
          // cmd is passed to executeWrite as its fourth argument on inserts: the database name
          // when no CustomerId is set, otherwise an empty string; updates always pass an empty
          // string.
          String cmd = cn.getDatabaseName();
          if(getCustomerId() != null)cmd = "";
          int generatedId = -1;
          if (checkExists) {
              // The full field list, not just the key, serves as the parameters for the existence
              // query and the update.
              ArrayList fields = listFields(true);
              String sql = "select CustomerId from " + tableName + " where CustomerId = :dCustomerId";
              boolean exists = SqlDbQueries.readStructOrNull(cn,sql,fields,null,false) != null;
              if (exists) {
                  // Only the update path clears Creation on this model first; both insert paths
                  // keep it.
                  clearValue("Creation");
                  String[] updColumns = updateColumns;
                  // Example: with useSyncColumns true, buildUpdateSql gets LastUpdate and
                  // SyncLastUpdate; with false it gets only LastUpdate.
                  if(useSyncColumns)updColumns = syncColumns2;
                  SqlDbQueries.executeWrite(cn, buildUpdateSql(true, tableName, keyFields, updColumns),fields,"", false);
              } else {
                  String identitySql = "";
                  if (cn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                      identitySql = identityInsertSql(tableName, keyFields, true);
                  }
                  // Inserts always use the three-column syncColumns list, whatever useSyncColumns
                  // says.
                  generatedId = SqlDbQueries.executeWrite(cn, identitySql + buildInsertSql(tableName, syncColumns,keyFields), listFields(false),cmd, false);
              }
          } else {
              String identitySql = "";
              if (cn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                    identitySql = identityInsertSql(tableName, keyFields, true);
              }
              generatedId = SqlDbQueries.executeWrite(cn, identitySql + buildInsertSql(tableName, syncColumns,keyFields), listFields(false),cmd, false);
          }
          // Reached only when no write threw, because an exception goes straight to finally.
          resetAll();
          // A generated id is stored only if executeWrite returned something other than -1 and no
          // CustomerId was set already, so an id the caller supplied is never replaced; the update
          // path leaves generatedId at -1.
          if(generatedId != -1 && getCustomerId()==null)
              setCustomerId(generatedId);
        } finally {
          if (closeConnection) {
            cn.close();
          }
        }
      }

	/**
	 * Zwraca kopie Customer; wartosci pol kopiowane sa do params nowego obiektu.
	 */
	public Customer copy(){
		// new Customer() supplies an empty params map of its own, which copyInto then fills with
		// this object's values.
		Customer clone = new Customer();
		super.copyInto(clone.params);
		return clone;
	}

	@Override
	public Object clone(){
		// clone returns copy's result typed as Object, so both give the same kind of copy.
		return this.copy();
	}

}
