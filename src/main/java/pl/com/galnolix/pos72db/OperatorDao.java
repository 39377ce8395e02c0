/*
 * Persists operators and their settings. writeOperator runs one transaction: it resolves the
 * profile id from the row or from the OperatorProfile row whose Type is the role's index, inserts
 * or updates the Operator row according to DatabaseUpdateMode, then stores language and GUID
 * before committing. buildOperatorParams fills positional parameters whose order must match
 * insertOperatorSql and updateOperatorSql. Operator and profile settings are stored as
 * 255-character pieces numbered by Ordinal and are read back joined. The static converter and
 * roleTypes are shared by every caller and must be set through setConverter and setRoleTypes
 * first.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.Role2;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.DateFactory;

public class OperatorDao {

	/**
	 * Translates between Value2 identifiers and ints; it stays null until setConverter is called,
	 * and writeOperator dereferences it at once.
	 */
	private static UdrIdFactory converter = null;
	
	public static UdrIdFactory getConverter() {
		return converter;
	}
	
	public static void setConverter(UdrIdFactory newConverter) {
		converter = newConverter;
	}
	
	/**
	 * Role list whose array index is the Type stored in OperatorProfile; it is empty until
	 * setRoleTypes, and ProfileRowMapper maps Type back through getRoleType.
	 */
	private static Role2[] roleTypes = new Role2[]{};
	
	/**
	 * Runs in one transaction. A DatabaseException or SqlParseException rolls back and is rethrown,
	 * while a DataException is wrapped. The connection is closed in finally only when commit is
	 * true, even after a failure.
	 */
	public static FieldAccessor writeOperator(DbConnection conn, FieldAccessor rowData,
			String performer, DatabaseUpdateMode updateMode, boolean identityInsert,
			boolean commit) throws SqlParseException, DatabaseException {
		try {
			beginTransaction(conn);
			// Starts as the converter's null id; a present, non-null ProfileId field replaces it.
			Value2 profileid = OperatorDao.getConverter().nullId();
			if (rowData.hasField("ProfileId") && rowData.getValue("ProfileId") != null) {
				profileid = rowData.getValue("ProfileId");
			}
			// Without a profile id, the profile is looked up by role type. Any SqlParseException
			// from that lookup is taken to mean no profile exists, so a new OperatorProfile of
			// that type is inserted and the int returned by write becomes the id.
			if(profileid.isNull()) {
				try {
					FieldAccessor rowof = DbFactory.readStruct(conn,
							                             selectProfileIdSql(),
										     roleParams(rowData),
										     new ProfileRowMapper(OperatorDao.getConverter()),
										     "", false);
					profileid = rowof.getValue("ProfileId");
				}
				catch (SqlParseException e) {
					int iprofileid = DbFactory.write(conn,
								  	        insertProfileSql(),
								                roleParams(rowData),
								                performer, false);
					profileid = OperatorDao.getConverter().intId(iprofileid);	
				} catch (DataException f) {
					throw new SqlParseException("[PcPosPremium:TDbOperator:operatorWrite]" + conn.getUrl()
							+ " Wystąpił błąd przy pobieraniu Id profilu", f);
				}
			}			
					        
			// A null OperatorId means a new operator: it is inserted without an id column, and the
			// int returned by write is merged into rowData as OperatorId, so the config writes
			// below and the caller see the new id.
			Value2 opId = rowData.getValue("OperatorId");
			if (opId.isNull()) {
				Integer newOperatorId = DbFactory.write(conn, 
                        						insertOperatorSql(false,false),
                        						buildOperatorParams(rowData, 
                        									OperatorDao.getConverter(), 
                        									profileid, 
                        									false,false), 
                        						performer, 
                        						false);
				FieldStruct u = new FieldStruct();
				u.setIdentifier("OperatorId", OperatorDao.getConverter().intId(newOperatorId.intValue()));
				rowData = DataUtils.merge(rowData, u);
				opId = rowData.getValue("OperatorId");
			} else {
				// exists stays false unless a check mode finds the row, so modes other than NORMAL
				// and the two check modes always insert.
				boolean exists = false;
				if (updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || updateMode == DatabaseUpdateMode.REGENERATEDATABASE) {
					try {
						// Only a successful read sets exists; a SqlParseException from the read
						// leaves the operator treated as missing.
						FieldAccessor lastUpdateRow = DbFactory.readStruct(
								conn, 
								selectLastUpdateSql(), 
								DbFactory.intParamList(opId, OperatorDao.getConverter()),
								new LastUpdateRowMapper(),
								"",
								false);
						exists = true;						
						// Under REGENERATEDATABASE, a stored LastUpdate newer than the incoming
						// one keeps the database row: the transaction is rolled back and rowData
						// is returned untouched, which also skips the language and GUID writes.
						if (updateMode == DatabaseUpdateMode.REGENERATEDATABASE
								&& lastUpdateRow.getDate("LastUpdate").after(rowData.getDate("LastUpdate"))) {
							rollbackTransaction(conn);
							return rowData;
						}
					} catch (SqlParseException e) {
						exists = false;
					}
				}
				// NORMAL updates without checking existence and lets getdate() stamp LastUpdate;
				// if no row has that id, the UPDATE matches nothing and no insert follows.
				if (updateMode == DatabaseUpdateMode.NORMAL) {
					DbFactory.write(conn,
								    updateOperatorSql(false),
								    operatorParams(rowData, OperatorDao.getConverter(), profileid, false), 
								    "", 
								    false);
				} else {
					// Only REGENERATEDATABASE binds Creation and LastUpdate from rowData; every
					// other mode lets getdate() stamp them.
					boolean useCreation = updateMode == DatabaseUpdateMode.REGENERATEDATABASE;
					if(exists) {
						DbFactory.write(conn,
									    updateOperatorSql(useCreation),
									    operatorParams(rowData, OperatorDao.getConverter(), profileid, useCreation), 
									    "", 
									    false);
					} else {
						String sql;
						// IDENTITY_INSERT is switched on around the statement so that an explicit
						// OperatorId can be written into the identity column, and switched off
						// again in the same batch.
						if (identityInsert) {
							String prefix = " SET IDENTITY_INSERT operator ON; ";
							sql = prefix + insertOperatorSql(true, useCreation) + "; SET IDENTITY_INSERT operator OFF; ";
						} else {
							sql = insertOperatorSql(true, useCreation);
						}
						DbFactory.write(conn,
		            					sql, 
		            					buildOperatorParams(rowData, 
		            							OperatorDao.getConverter(),
		            							profileid, 
		            							true, 
		            							useCreation), 
		            					"", 
		            					false);
					}
				}
			}
			// Language and GUID go to OperatorConfig through saveOperatorConfig inside this
			// transaction, using the id resolved above and replacing any earlier value.
			if (rowData.hasField("OperatorLanguage")) {
				String languageCode = rowData.getString("OperatorLanguage");
		        saveOperatorConfig(conn, OperatorDao.getConverter().getIntValue(opId), "UserInterface", "Language", languageCode);
			}
			if (rowData.hasField("Guid")) {
				String guidText = rowData.getString("Guid");
				saveOperatorConfig(conn, OperatorDao.getConverter().getIntValue(opId), "Extension", "GUID", guidText);
			}
			try {
				conn.commit();
			} catch (SQLException e) {
				throw new DatabaseException(e.getMessage(), e);
			} catch (DbConnectionException e) {
				throw new DatabaseException(e.getMessage(), e);
			}
			// rowData now carries the OperatorId, including one generated above.
			return rowData;
		} catch (DatabaseException e) {
			rollbackTransaction(conn);
			throw e;
		} catch (SqlParseException e) {
			rollbackTransaction(conn);
	        e.printStackTrace();
	        throw new SqlParseException(e.getMessage(), e);
		} catch (DataException f) {
			f.printStackTrace();
			rollbackTransaction(conn);
			throw new SqlParseException("[PcPosPremium:TDbOperator:operatorWrite]" + conn.getUrl()
					+ " Wystąpił błąd przy pobieraniu Id profilu", f);
		} finally {
			if(commit) {
				conn.close();
			}
		}
	}
	
	/**
	 * Builds the operator INSERT with 19 value slots in the column order that buildOperatorParams
	 * binds. Without setCreation, Creation and LastUpdate come from getdate(), so 17 placeholders
	 * remain; withId appends OperatorId as one more. Example: withId and setCreation together give
	 * 20 placeholders.
	 */
	private static String insertOperatorSql(boolean withId, boolean setCreation) {
		String sql = "Insert Into Operator(ProfileId,PosId,IsActive,Number,FirstName,FamilyName,"
				    +"Description,IdCardCode,Password,LoginName,IsOffline,ExternalId,Creation,LastUpdate,"
				    +"PrepaidUser,PrepaidPassword,PrepaidUserNew,PrepaidPasswordNew, IsCarDriver ";
		if (withId) {
			sql += ",OperatorId";
		}		
		if(setCreation) {
			sql += ")Values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
		} else {
			sql += ")Values(?,?,?,?,?,?,?,?,?,?,?,?,getdate(),getdate(),?,?,?,?,?";
		}
		if (withId) {
			sql += ",?";
		}
		sql += ")";
		return sql;
	}
	
	/**
	 * Builds the operator UPDATE, whose placeholders follow buildOperatorParams with setId true:
	 * 12 fields, then Creation and LastUpdate only when setCreation, then the 5 prepaid and driver
	 * fields, then the OperatorId of the WHERE clause. That makes 18 or 20 placeholders in all.
	 */
	private static String updateOperatorSql(boolean setCreation) {
		String sql = "Update Operator set ProfileId=?, PosId=?,IsActive=?,Number=?,"
				    +"FirstName=?,FamilyName=?,Description=?,IdCardCode=?,Password=?,"
				    +"LoginName=?,IsOffline=?, ExternalId=? ,";
		if(setCreation) {
			sql += "Creation=?,LastUpdate=?";
		} else {
			sql += "LastUpdate=getdate()";
		}
		sql += ",PrepaidUser=?,PrepaidPassword=?,PrepaidUserNew=?,PrepaidPasswordNew=?, IsCarDriver=? Where OperatorId=?";
		return sql;
	}
	
	/**
	 * Used by writeOperator's existence check; the id is bound positionally as the only parameter.
	 */
	private static String selectLastUpdateSql() {	    
	    return "Select LastUpdate from Operator Where OperatorId=?";
	}
	
	/**
	 * Looks up a profile by its Type, which is the role's index in roleTypes; ProfileRowMapper
	 * maps the selected columns.
	 */
	public static String selectProfileIdSql() {
		return "Select ProfileId,Type,LastUpdate from OperatorProfile Where Type=?";
	}
	
	public static String insertProfileSql() {
	    return "Insert InTo OperatorProfile(Type) Values(?)";	    
	}
	
	/**
	 * Turns a DbConnectionException into a DatabaseException, so writeOperator's rollback handler
	 * catches it.
	 */
	public static void beginTransaction(DbConnection conn) throws DatabaseException {
		try {
			conn.beginTransaction();
		} catch (DbConnectionException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}
	
	/**
	 * Failures are only printed and never thrown. writeOperator commits directly so that a
	 * failed commit reaches its caller.
	 */
	public static void commitTransaction(DbConnection conn) {
		try {
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Used on every failure path of writeOperator; errors are printed and swallowed, so the
	 * original exception still propagates.
	 */
	public static void rollbackTransaction(DbConnection conn) {
		try {
			conn.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}
	
	// update parameters always end with the operator id
	private static ArrayList operatorParams(FieldAccessor rowData, UdrIdFactory converter, Value2 profileId, boolean setCreation) throws DataException, SqlParseException {	   
	    return buildOperatorParams(rowData, converter, profileId, true, setCreation);
	}
	
	/**
	 * Binds operator fields by 1-based position to match insertOperatorSql and updateOperatorSql.
	 * setCreation shifts the trailing positions by ix=2, and setId appends OperatorId at the end.
	 * Null ids, cashier number and card code are bound as typed nulls.
	 */
	private static ArrayList buildOperatorParams(FieldAccessor rowData, UdrIdFactory converter,
	                                    Value2 profileId, boolean setId, boolean setCreation) throws DataException, SqlParseException {
		ArrayList params = new ArrayList();
	    Value2 posId = rowData.getValue("PosId");
	    // IsActive is stored as the inverse of IsDeleted: a deleted operator gives 0, any other
	    // gives 1.
	    int isActive = rowData.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
	    Integer cashierNumber = null;
	    // A row without CashierNumber gets 0, while a field that is present but null is bound as a
	    // typed null below.
	    if(rowData.hasField("CashierNumber")) {
	        cashierNumber = rowData.getInteger("CashierNumber");
	    } else {
	        cashierNumber = new Integer(0);
	    }
	    String name, familyName, description, cardId, passwd, loginName, externalOperatorId, prepaidUser, prepaidPassword, prepaidUserNew, prepaidPasswordNew;
	    name = rowData.getString("Name");
	    familyName = rowData.getString("FamilyName");	    
	    description = rowData.getString("Description");
	    if(rowData.hasField("IdCardCode")) {
	        cardId = rowData.getString("IdCardCode");
	    } else {
	        cardId = null;
	    }
	    passwd = rowData.getString("EncodedPassword");
	    loginName = rowData.getString("Identifier");
	    int isOffline = rowData.getBoolean("IsOffline").booleanValue() ? 1 : 0;
	    externalOperatorId = "";
	    if(rowData.hasField("ExternalId")) {
	        externalOperatorId = rowData.getString("ExternalId");
	    }
	    // PrepaidUser and PrepaidPassword are always written empty; only the New variants come
	    // from rowData.
	    prepaidUser = "";
	    prepaidPassword = "";
	    prepaidUserNew = rowData.getString("PrepaidUserNew");
	    prepaidPasswordNew = rowData.getString("PrepaidPasswordNew");
    	
        // IsCarDriver is 1 only when the field exists, is non-null and is true; otherwise it is 0.
        int caretaker = 0;
        if(rowData.hasField("IsCarDriver")) {
            if(rowData.getObject("IsCarDriver") != null) {
                if(rowData.getBoolean("IsCarDriver")) caretaker = 1;
            }
        }
	    
		if (profileId.isNull()) {
			params.add(DbFactory.createParam(1, DataType3.INTEGER));
		} else {
			params.add(DbFactory.createParam(1, new Integer(converter.getIntValue(profileId))));
		}
		if (posId.isNull()) {
			params.add(DbFactory.createParam(2, DataType3.INTEGER));
		} else {
			params.add(DbFactory.createParam(2, new Integer(converter.getIntValue(posId))));
		}
		params.add(DbFactory.createParam(3, isActive));
		if (cashierNumber == null) {
			params.add(DbFactory.createParam(4, DataType3.INTEGER));
		} else {
			params.add(DbFactory.createParam(4, cashierNumber));
		}
		params.add(DbFactory.createParam(5, name));
		params.add(DbFactory.createParam(6, familyName));
		params.add(DbFactory.createParam(7, description));
		if (cardId == null) {
			params.add(DbFactory.createParam(8, DataType3.STRING));
		} else {
			params.add(DbFactory.createParam(8, cardId));
		}
		params.add(DbFactory.createParam(9, passwd));
		params.add(DbFactory.createParam(10, loginName));
		params.add(DbFactory.createParam(11, isOffline));
		params.add(DbFactory.createParam(12, externalOperatorId));
		// Example: with setCreation, ix is 2, so Creation and LastUpdate take 13 and 14, the
		// prepaid fields move to 15–18, the driver flag to 19 and OperatorId to 20.
		int ix = 0;
		if(setCreation) {
			ix = 2;
			CalendarDate creation = DateFactory.fromDate(rowData.getDate("Creation"));
			CalendarDate lastupdate = DateFactory.fromDate(rowData.getDate("Lastupdate"));
			params.add(DbFactory.createParam(13, creation));
			params.add(DbFactory.createParam(14, lastupdate));			
		}
		params.add(DbFactory.createParam(13+ix, prepaidUser));
		params.add(DbFactory.createParam(14+ix, prepaidPassword));
		params.add(DbFactory.createParam(15+ix, prepaidUserNew));
		params.add(DbFactory.createParam(16+ix, prepaidPasswordNew));
		params.add(DbFactory.createParam(17+ix, caretaker));
		if (setId) {
			Value2 operatorId = rowData.getValue("OperatorId");
			// OperatorId comes last so it fills the WHERE placeholder of the UPDATE or the
			// trailing OperatorId column of an insert with id.
			params.add(DbFactory.createParam(18+ix, new Integer(converter.getIntValue(operatorId))));
		}
		return params;
	}
	
	/**
	 * Turns RoleKey into the single positional parameter for the profile lookup and insert: the
	 * role's index in roleTypes. A DataException while reading the key becomes a
	 * SqlParseException.
	 */
	private static ArrayList roleParams(FieldAccessor rowData) throws SqlParseException, DataException {
		int ti;
		try {
			ti = OperatorDao.indexOfRoleType(rowData.getString("RoleKey"));
		} catch (DataException e) {			
			throw new SqlParseException(e.getMessage(), e);
		}
		return roleTypeParams(new Integer(ti));	
	}

	private static ArrayList roleTypeParams(Integer roleType) throws DataException {
		ArrayList params = new ArrayList();
		params.add(DbFactory.createParam(1, roleType));
		return params;
	}

	public static void setRoleTypes(Role2[] roleTypesNew) {
		roleTypes = roleTypesNew;	
	}
	
	/**
	 * Matches keys ignoring case and returns the first hit. An unknown key also returns 0, so it
	 * lands on the same profile Type as the first role. A null roleKey throws NullPointerException
	 * when roleTypes is non-empty.
	 */
	public static int indexOfRoleType(String roleKey) throws DataException {
		int index=0;
		
		for(index=0;index<roleTypes.length;index++) {
			if(roleKey.equalsIgnoreCase(roleTypes[index].getKey())) {
				return index;
			}
		}
		return 0;
	}
	
	/**
	 * Indexes the array directly, so a Type outside roleTypes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Role2 getRoleType(int index) {	
		return roleTypes[index];
	}
	
	/**
	 * Replaces one operator parameter: rows for the operator, lowercased group and name are
	 * deleted, then the value is inserted in 255-character pieces with Ordinal 0, 1, 2 and so on.
	 * Example: a 600-character value gives pieces of 255, 255 and 90. An empty value leaves only
	 * the delete.
	 */
	public static void saveOperatorConfig(DbConnection conn, int operatorId,
	                                      String paramGroup, String paramName, String paramValue) throws SqlParseException {
		int ordinal=0;
		
		// usuń
		{
			String deleteSql = "delete from OperatorConfig where OperatorId = :dOperId and "+ 
			                   "ParamGroup = :dParamGroup and "+
				               "ParamName = :dParamName";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperId", operatorId));
			// The group is lowercased on both write and read, so callers may pass any case.
			params.add(SqlDbQueries.paramString("dParamGroup", paramGroup.toLowerCase()));
			params.add(SqlDbQueries.paramString("dParamName", paramName));
			SqlDbQueries.executeWrite(conn, 
					                  deleteSql, 
					                  params, 
					                  "", 
					                  false);
		}
		
		// Each pass removes at most 255 characters from the front of paramValue; a null value
		// throws NullPointerException here.
		while (paramValue.length()>0) {
			String paramValuePart = "";			
			if (paramValue.length()>255) {				
				paramValuePart = paramValue.substring(0, 255);
				paramValue = paramValue.substring(255);
			}else {
				paramValuePart = paramValue.substring(0);
				paramValue = "";
			}
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dOperatorId", operatorId));
			params.add(SqlDbQueries.paramString("dParamGroup", paramGroup.toLowerCase()));
			params.add(SqlDbQueries.paramString("dParamName", paramName));
			params.add(SqlDbQueries.paramString("dParamValue", paramValuePart));
			params.add(SqlDbQueries.paramInt("dOrdinal", ordinal));			
					
			SqlDbQueries.executeWrite(conn, 
					                  insertOperatorConfigSql(), 
					                  params, 
					                  "", 
					                  false);
			// Ordinal counts pieces from 0 so that loadOperatorConfig can rejoin them in order.
			ordinal++;
		}
		
	}
	
    private static String insertOperatorConfigSql() {
        return "insert into OperatorConfig(OperatorId, ParamGroup, ParamName, ParamValue, Ordinal, LastUpdate)" +
                " values(:dOperatorId, :dParamGroup, :dParamName, :dParamValue, :dOrdinal, getDate())";
    }	
    
	/**
	 * Joins the ParamValue pieces in Ordinal order and returns an empty string when nothing is
	 * stored; immediate is passed to openRowIterator.
	 */
	public static String loadOperatorConfig(DbConnection conn, int operatorId,
                                            String paramGroup, String paramName,	boolean immediate) throws SqlParseException {

        // wyślij żądanie danych
		String selectSql = "select ParamValue from OperatorConfig where OperatorId = :dOperatorId and "+ 
                           "ParamGroup = :dParamGroup and "+
                           "ParamName = :dParamName order by Ordinal";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dOperatorId", operatorId));
        params.add(SqlDbQueries.paramString("dParamGroup", paramGroup.toLowerCase()));
        params.add(SqlDbQueries.paramString("dParamName", paramName));                
        RefreshableView iterator = SqlDbQueries.openRowIterator(conn, 
                                                                selectSql, 
                                                                params, 
                                                                null, 
                                                                immediate);
        String paramValue = "";
        try {
        	while(iterator.next()) {
	        	FieldAccessor q = iterator.getModel();
	        	paramValue+= q.getString("ParamValue");
	        }
        } catch (DataException e) {        	
			throw new SqlParseException(e.getMessage(), e);
		} finally {
        	iterator.close();	
        }
        return paramValue;
    }
    
    private static String selectProfileConfigSql() {
        return "SELECT * FROM ProfileConfig WHERE ProfileId=? AND "
        	        +"ParamGroup= ?  ORDER BY ParamGroup,ParamName,Ordinal";
    }
    
    private static String insertProfileConfigSql() {
        return "INSERT INTO ProfileConfig(ProfileId,ParamGroup, ParamName, Ordinal, ParamValue, LastUpdate)"
	                +" VALUES(?,?,?,?,?,getDate())";
    }
    
    private static String deleteProfileConfigSql() {
        return "DELETE FROM ProfileConfig WHERE ProfileId=? ";
    }
    
    /**
     * Inserts a profile parameter in 255-character pieces with Ordinal counted from 0. Unlike
     * saveOperatorConfig, it deletes nothing first; removal happens through deleteProfileConfig,
     * which clears every group of the profile.
     */
    public static void saveProfileConfig(DbConnection conn, int profileId, String paramGroup,
                                         String paramName, String paramValue) throws SqlParseException, DataException {
        
        int offset = 0;
        
        while (paramValue.length()>0) {
            String subValue = ""; 
            if (paramValue.length()>255) {
                subValue = paramValue.substring(0, 255);
                paramValue = paramValue.substring(255);
            } else {
                subValue = paramValue.substring(0);
                paramValue = "";
            }
            ArrayList params = new ArrayList();
            params.add(DbFactory.createParam(1, profileId));
            params.add(DbFactory.createParam(2, paramGroup.toLowerCase()));
            params.add(DbFactory.createParam(3, paramName));
            params.add(DbFactory.createParam(4, offset));
            params.add(DbFactory.createParam(5, subValue));
            DbFactory.write(conn, insertProfileConfigSql(), params, "", false);
            
            // For HideButtonsWithUnavailableAction, each piece is also written into every
            // ProfileConfig row with that name whatever its profile, because the UPDATE has no
            // ProfileId condition.
            if(paramName.equalsIgnoreCase("HideButtonsWithUnavailableAction")) {
	            String update = "Update ProfileConfig set ParamValue=:paramValue where ParamName = :paramName";
	            ArrayList p = new ArrayList();	            
	            p.add(SqlDbQueries.paramString("paramValue", subValue));	            
	            p.add(SqlDbQueries.paramString("paramName", paramName));
	            SqlDbQueries.executeWrite(conn, 
                        update, 
                        p,
                        "",
                        false);
	     
            }
            offset++;
        }
    }
	
	/**
	 * Removes all ProfileConfig rows of the profile across every group; immediate is passed to
	 * write.
	 */
	public static void deleteProfileConfig(DbConnection conn, int profileId, boolean immediate) throws SqlParseException, DataException {
		ArrayList params = new ArrayList();
		params.add(DbFactory.createParam(1, profileId));
		DbFactory.write(conn,
						deleteProfileConfigSql(),
						params,
						"",
						immediate);		
	}

	/**
	 * Reads one group's rows ordered by name and Ordinal. ConfigRowMapper groups them by ParamName
	 * and joins the pieces, and each resulting model is added to a STRUCT value, which stays empty
	 * when the group has no rows.
	 */
	public static StructValue loadProfileConfig(DbConnection conn,
	                                          int profileId, 
	                                          String paramGroup, 
	                                          boolean immediate) throws SqlParseException, DataException {
        ArrayList params = new ArrayList();
        params.add(DbFactory.createParam(1, profileId));
        params.add(DbFactory.createParam(2, paramGroup.toLowerCase()));
        RefreshableView rw = DbFactory.readIterator(conn, 
        		selectProfileConfigSql(), 
        		params, 
        		new ConfigRowMapper(), 
        		immediate);

        StructValue record = new StructValue(DataType4.STRUCT);
        
        while(rw.next()) {
        	record.add(rw.getModel());
        }
        rw.close();
        return record;
    }
}
