/*
 * Reads and writes POS configuration groups (table PosGroup) and their parameters (table
 * PosConfigParam) over a caller-supplied DbConnection. A parameter is addressed either by POS
 * name, resolved through the Pos table, or directly by PosGroupId, and its value is stored as
 * 255-character chunks in rows numbered by Ordinal from 0. Each multi-statement write opens a
 * transaction with flushTransaction, deletes the old rows, inserts the new ones and commits with
 * commitIfActive. On SqlParseException or DataException it rolls back with rollbackIfActive. Most
 * methods take a flag that closes the connection in their finally block. Synchronization and
 * regeneration writes compare LastUpdate with the database row to skip data older than what is
 * stored.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DateFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.GroupingTransformer;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class PosGroupConfigDao
{
    /**
     * Shared SELECT and ORDER BY fragments used by the sqlSelectPosGroups*, sqlSelectParamsSince
     * builders; both orders put LastUpdate first and then the key columns, so rows of equal
     * timestamp still come back in a fixed order.
     */
    private static String SELECT_POSGROUP = "Select PosGroupId,Name,IsActive,Creation,LastUpdate From PosGroup";
    private static String ORDER_POSGROUP = " Order by LastUpdate,PosGroupId";
    private static String SELECT_PARAM = "Select PosGroupId,ParamGroup,ParamName,Ordinal,ParamValue,Creation,LastUpdate From PosConfigParam";
    private static String ORDER_PARAM = " Order by LastUpdate, PosGroupId,ParamGroup,ParamName,Ordinal";

    /**
     * Session provider that converts between Value2 identifiers and plain ints (getIntValue,
     * intId, intParamList) for every id-based statement here.
     */
    private static UdrIdFactory getDbSession() {
        return PosPremiumDb.getSessionProvider();
    }

    /**
     * Rollback failures are only printed. A commit failure is printed and rethrown unchecked, so
     * a caller does not return as if the data had been saved.
     */
    private static void commitIfActive( DbConnection _connection) {
        try {
            if (_connection.isConnected()) {
                _connection.commit();
            }
        }
        catch (SQLException | DbConnectionException ex) {
            ex.printStackTrace();
            throw new RuntimeException( ex.getMessage(), ex);
        }
    }

    /**
     * Both failure kinds are only printed, so when this runs inside a catch block the caller's
     * original exception is the one that propagates.
     */
    private static void rollbackIfActive( DbConnection _connection) {
        try {
            if (_connection.isConnected()) {
                _connection.rollback();
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a transaction, so that the following statements commit or roll back as one unit. A
     * DatabaseException or a DbConnectionException is wrapped and rethrown.
     */
    private static void flushTransaction( DbConnection _connection) throws CauseWrappedException {
        try {
            _connection.beginTransaction();
        }
        catch (DatabaseException ex) {
            throw new CauseWrappedException( ex.getMessage(), ex);
        }
        catch( DbConnectionException ex ) {
            ex.printStackTrace();
            throw new CauseWrappedException( ex.getMessage(), ex);
        }
    }

    /**
     * Looks up a parameter by POS name, limited to active Pos rows. The GROUP BY collapses
     * identical chunk rows that appear once per matching Pos row, e.g. two active Pos rows with
     * the same name and group would otherwise return every chunk twice. Chunks come back in
     * Ordinal order.
     */
    private static String sqlSelectParamValue() {
        StringBuilder sql = new StringBuilder(512);
        sql.append("Select PARAMVALUE, ParamName, ParamGroup From PosConfigParam pcp Join Pos p On pcp.PosGroupId=p.PosGroupId Where p.IsActive = 1 and p.Name=? And pcp.ParamGroup=? And pcp.ParamName=? group by ParamValue, ParamName, ParamGroup, Ordinal Order by Ordinal");
        return sql.toString();
    }

    /**
     * Builds one named placeholder per group, and the names must match those bound in
     * configValuesRead. For 2 groups the IN list becomes "(:dParGroup0,:dParGroup1)".
     */
    private static String sqlSelectParamsByGroups( int _groupsCount) {
        String sql = "Select ParamGroup, ParamName, ParamValue, Ordinal From PosConfigParam pcp Join Pos p On pcp.PosGroupId=p.PosGroupId Where p.Name=:dPosName and pcp.ParamGroup in (";
        for (int n = 0; n < _groupsCount; ++n) {
            if (n > 0) {
                sql += ",";
            }
            sql = sql + ":" + "dParGroup" + n;
        }
        sql += ") Order by ParamGroup, ParamName, Ordinal";
        return sql;
    }

    /**
     * The subquery picks the smallest PosGroupId among active Pos rows with the given name. If no
     * such row exists it yields NULL, and the comparison PosGroupId=NULL matches no rows, so
     * nothing is deleted.
     */
    private static String sqlDeleteParamExact() {
        return "Delete From PosConfigParam Where PosGroupId=( SELECT Min(PosGroupId) FROM Pos WHERE Name = ? AND isActive = 1 ) And ParamGroup=? And ParamName=?";
    }

    /**
     * Same as the exact delete, but the third placeholder is a LIKE pattern, so callers pass a
     * name with a wildcard already appended.
     */
    private static String sqlDeleteParamLike() {
        return "Delete From PosConfigParam Where PosGroupId=( SELECT Min(PosGroupId) FROM Pos WHERE Name = ?  AND isActive = 1 ) And ParamGroup=? And ParamName like ?";
    }

    /**
     * INSERT ... SELECT resolves the group id from the POS name in the same statement. The POS
     * name is the fifth placeholder because it sits in the WHERE clause after the four value
     * placeholders.
     */
    private static String sqlInsertParam() {
        return "Insert InTo PosConfigParam(PosGroupId,ParamGroup,ParamName,ParamValue,Ordinal,Creation,LastUpdate) SELECT Min(PosGroupId), ?,?,?,?,getdate(),getdate() FROM Pos WHERE Name = ?  AND isActive = 1";
    }

    /**
     * Positions 1 to 3 match the placeholders of sqlSelectParamValue, sqlDeleteParamExact and
     * sqlDeleteParamLike: POS name, group, name.
     */
    private static ArrayList paramKeyArgs(String _posName, String _paramGroup, String _paramName) throws DataException{
        ArrayList  args = new ArrayList();
        args.add( DbFactory.createParam(1, _posName));
        args.add( DbFactory.createParam(2, _paramGroup));
        args.add( DbFactory.createParam(3, _paramName));
        return args;
    }

    /**
     * Order follows sqlInsertParam: group, name, value, ordinal, then the POS name used by its
     * WHERE clause.
     */
    private static ArrayList paramInsertArgs(String _posName, String _paramGroup, String _paramName, String _paramvalue, int _ordinal) throws DataException, SqlParseException{
        ArrayList args = DbFactory.newParamList();
        args.add( DbFactory.createParam(1, _paramGroup));
        args.add( DbFactory.createParam(2, _paramName));
        args.add( DbFactory.createParam(3, _paramvalue));
        args.add( DbFactory.createParam(4, _ordinal));
        args.add( DbFactory.createParam(5, _posName));
        return args;
    }

    private static String sqlSelectParamValueByPosGroupId() {
        StringBuilder sql = new StringBuilder(512);
        sql.append("Select PARAMVALUE, ParamName, ParamGroup From PosConfigParam pcp Where pcp.PosGroupId=? And pcp.ParamGroup=? And pcp.ParamName=? Order by Ordinal");
        return sql.toString();
    }

    /**
     * Group and name are numbered 2 and 3, so the PosGroupId list returned by
     * DbFactory.intParamList supplies the first placeholder. A SqlParseException is wrapped in
     * DetailedException with its cause kept.
     */
    private static ArrayList paramKeyArgsById(Value2 _posGroupId, String _paramGroup, String _paramName) throws DetailedException, DataException{
        ArrayList  args;
        try {
            args = DbFactory.intParamList(_posGroupId, getDbSession());
            args.add( DbFactory.createParam(2, _paramGroup));
            args.add( DbFactory.createParam(3, _paramName));
        }
        catch (SqlParseException ex) {
            throw new DetailedException( ex.getMessage(), ex);
        }
        return args;
    }

    private static String sqlInsertParamById() {
        return "Insert InTo PosConfigParam(PosGroupId,ParamGroup,ParamName,ParamValue,Ordinal,Creation,LastUpdate) Values (?,?,?,?,?,getdate(),getdate())";
    }

    /**
     * Same layout as paramKeyArgsById plus value (4) and ordinal (5), matching the column order of
     * sqlInsertParamById.
     */
    private static ArrayList paramInsertArgsById(Value2 _posGroupId, String _paramGroup, String _paramName, String _paramvalue, int _ordinal) throws DetailedException, DataException {
        ArrayList args;
        try {
            args = DbFactory.intParamList(_posGroupId, getDbSession());
            args.add( DbFactory.createParam(2, _paramGroup));
            args.add( DbFactory.createParam(3, _paramName));
            args.add( DbFactory.createParam(4, _paramvalue));
            args.add( DbFactory.createParam(5, _ordinal));
        }
        catch (SqlParseException ex) {
            throw new DetailedException( ex.getMessage(), ex);
        }
        return args;
    }

    private static String sqlSelectPosGroupLastUpdate() {
        return "Select LastUpdate from PosGroup Where PosGroupId=?";
    }

    /**
     * Used only by posGroupConfigSave to fetch the stored LastUpdate of one parameter for the
     * regeneration check.
     */
    private static String sqlSelectParamLastUpdate() {
	    return "Select LastUpdate from PosConfigParam Where PosGroupId=? AND ParamGroup = ? AND ParamName = ?";
    }

    private static String sqlDeleteParamById() {
        return "Delete From PosConfigParam Where PosGroupId=? And ParamGroup=? And ParamName=?";
    }

    private static String sqlDeleteParamLikeById() {
        return "Delete From PosConfigParam Where PosGroupId=? And ParamGroup=? And ParamName like ?";
    }

	/**
	 * Splits a value into ceiling(length / chunkLength) pieces. For 600 characters and length 255
	 * the division gives 2 remainder 90, so the count becomes 3 and the pieces are [0,255),
	 * [255,510) and [510,600). An empty string yields an empty array, so callers insert no rows
	 * for it.
	 */
	private static String [] splitIntoChunks( String _value, int _chunkLength) {
		INumber lFullChunkCount = TNumbersFactory.createNumber(_value.length());
		INumber lChunkCount = TNumbersFactory.createNumber(_chunkLength);

		INumber lResultsWithRemainder[] = lFullChunkCount.divideAndRemainder(lChunkCount);

		int lResultChunkCount = lResultsWithRemainder[0].asInt();
		if( lResultsWithRemainder[1].asInt() != 0 )
			lResultChunkCount +=1;

		String  lChunks[] = new String[lResultChunkCount];
		for( int lCurrentChunkIndex=0; lCurrentChunkIndex<lResultChunkCount; ++lCurrentChunkIndex ) {
			int lChunkStart = lCurrentChunkIndex * _chunkLength;
			// The last piece is cut at the string end instead of running past it.
			int lChunkEnd = lChunkStart + _chunkLength;
			if( lChunkEnd>_value.length())
				lChunkEnd = _value.length();
			if( lChunkStart>_value.length())
				lChunkStart = _value.length();

			lChunks[lCurrentChunkIndex] = _value.substring(lChunkStart, lChunkEnd);
		}

		return lChunks;
	}

	/**
	 * Error text that names the missing parameter as group/name; it is handed to
	 * DbFactory.readStruct as the message for a failed read.
	 */
	private static String paramReadErrorMessage( String _paramGroup, String _paramName) {
		StringBuilder sb = new StringBuilder( "Wystąpił błąd przy odczycie wartości parametru z bazy. Brak parametru w bazie[");
		sb.append( _paramGroup).append( "/").append( _paramName).append( "]");

		return sb.toString();
	}

	/**
	 * Reads one parameter by POS name. The connection is closed in the finally block on every
	 * path, including success, so it cannot be reused by the caller. Both caught exception kinds
	 * are replaced by a DetailedException carrying the URL, group and name, without the original
	 * cause.
	 */
	static String configValueRead(DbConnection _connection, String _key, String _group, String _name) throws DetailedException {
		String lResult = null;
		try {
			GroupingTransformer lRowMapper = new ParamValueMapper();
			FieldAccessor q = DbFactory.readStruct( _connection, sqlSelectParamValue(), paramKeyArgs(_key, _group, _name), lRowMapper, paramReadErrorMessage( _group, _name), false);
			lResult = q.getString("Value");
		}
        catch (DataException ex) {
			throw new DetailedException("[PosPremium:TDbLibPosConfig:configValueRead]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametru: "+_group+", "+ _name);
		}
		catch( SqlParseException ex ) {
			throw new DetailedException( "[PosPremium:TDbLibPosConfig:configValueRead]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametru: "+_group+", "+ _name);
		}
		finally {
			_connection.close();
		}

		return new String( lResult);
	}

	/**
	 * Opens a view over all parameters of the given groups for one POS name, sorted by group, name
	 * and ordinal. Any Throwable, including runtime errors, is wrapped in DetailedException with
	 * its cause kept.
	 */
	static RefreshableView configValuesRead(DbConnection _connection, String _key, String[] _groups) throws DetailedException {
		try {
			String lSql = sqlSelectParamsByGroups( _groups.length);

			ArrayList lParams = SqlDbQueries.newParamList();
			lParams.add(SqlDbQueries.paramString( "dPosName", _key));
			for( int lIncrementor=0; lIncrementor<_groups.length; ++lIncrementor ) {
			    lParams.add(SqlDbQueries.paramString( "dParGroup" + lIncrementor, _groups[lIncrementor]));
			}

			GroupingTransformer lRowMapper = new ParamValueMapper();
			return SqlDbQueries.openVertIterator( _connection, lSql, lParams, lRowMapper, true);
		}
        catch (Throwable ex) {
			throw new DetailedException("[PosPremium:TDbLibPosConfig:configValuesRead]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametrów ", ex);
		}
	}

	static void configValueDelete(DbConnection _connection, String _key, String _group, String _name) throws DetailedException, DataException {
		try {
			DbFactory.write( _connection, sqlDeleteParamExact(), paramKeyArgs(_key, _group, _name), "", true);
		}
		catch (SqlParseException ex) {
			throw new DetailedException( ex.getMessage(), ex);
		}
	}

	/**
	 * Appending % turns the name into a prefix pattern. For example, "Printer" becomes "Printer%"
	 * and deletes Printer, Printer1 and PrinterFont. Any % or _ already in the name also acts as a
	 * LIKE wildcard.
	 */
	static void configValuesDeleteByPrefix(DbConnection _connection, String _key, String _group, String _name) throws DetailedException, DataException {
		_name += "%";

		try {
			DbFactory.write( _connection, sqlDeleteParamLike(), paramKeyArgs(_key, _group, _name), "", true);
		}
		catch (SqlParseException ex) {
			throw new DetailedException( ex.getMessage(), ex);
		}
	}

	/**
	 * Replaces one parameter addressed by POS name inside one transaction: delete every old chunk,
	 * then insert chunks with ordinals 0, 1, 2 and so on. An empty value splits into no chunks, so
	 * the parameter ends up deleted rather than stored as an empty row.
	 */
	static void configValueWrite(DbConnection _connection, String _key, String _group, String _name, String _value, boolean _finallyclose) throws DetailedException, CauseWrappedException, DataException {

		try {
			flushTransaction( _connection);
			DbFactory.write( _connection, sqlDeleteParamExact(), paramKeyArgs(_key, _group, _name), "", false);

			String  values[] = splitIntoChunks( _value, 255);

			for( int lCurrentChunkIndex=0; lCurrentChunkIndex<values.length; ++lCurrentChunkIndex ) {
				DbFactory.write( _connection, sqlInsertParam(), paramInsertArgs(_key, _group, _name, values[lCurrentChunkIndex], lCurrentChunkIndex), "", false);
			}
			commitIfActive(_connection);
		}

		catch (SqlParseException ex) {
			rollbackIfActive(_connection);
			throw new DetailedException( ex.getMessage(), ex);
		}
		catch (DataException ex) {
			rollbackIfActive(_connection);
			throw ex;
		}
		finally {
			if( _finallyclose)
				_connection.close();
		}
	}

	/**
	 * Single statement without an explicit transaction; it removes all chunks of the parameter for
	 * the given group id.
	 */
	static void posGroupConfigDelete(DbConnection _connection, Value2 _posGroupId, String _paramGroup, String _paramName, boolean _finallyclose) throws DetailedException, DataException {
		try {
			DbFactory.write( _connection, sqlDeleteParamById(), paramKeyArgsById(_posGroupId, _paramGroup, _paramName), "", false);
		} catch (SqlParseException ex) {
			throw new DetailedException( ex.getMessage(), ex);
		} finally {
			if( _finallyclose)
				_connection.close();
		}
	}

	/**
	 * Prefix form of posGroupConfigDelete. For example, "Tax" deletes Tax, TaxA and TaxRate in
	 * that group.
	 */
	static void posGroupConfigDeleteByPrefix(DbConnection _connection, Value2 _posGroupId, String _paramGroup, String _paramName, boolean _finallyclose) throws DetailedException, DataException {
        String lPrefixValue = _paramName + "%";

        try {
			DbFactory.write( _connection, sqlDeleteParamLikeById(), paramKeyArgsById(_posGroupId, _paramGroup, lPrefixValue), "", false);
		} catch (SqlParseException ex) {
			throw new DetailedException( ex.getMessage(), ex);
		} finally {
			if( _finallyclose)
				_connection.close();
		}
    }

	/**
	 * Replaces one parameter of a group by id, in one transaction, using the same
	 * delete-then-insert sequence as configValueWrite.
	 */
	static void posGroupConfigWrite(DbConnection _connection, Value2 _posGroupId, String _paramGroup, String _paramName, String _value, boolean _finallyclose) throws DetailedException, CauseWrappedException, DataException {
		try {
			flushTransaction( _connection);

			DbFactory.write( _connection, sqlDeleteParamById(), paramKeyArgsById(_posGroupId, _paramGroup, _paramName), "", false);

			String  lValues[] = null;
			// A blank or whitespace-only value is stored as a single empty row at ordinal 0, so
			// the parameter still exists. For example, "   " becomes one row "". Non-blank values
			// are stored untrimmed.
			if( _value.trim().length()==0 ) {
				lValues = new String[1];
				lValues[0] = "";
			}
			else {
				lValues = splitIntoChunks( _value, 255);
			}

			for( int lCurrentChunkIndex=0; lCurrentChunkIndex<lValues.length; ++lCurrentChunkIndex ) {
				DbFactory.write( _connection, sqlInsertParamById(), paramInsertArgsById(_posGroupId, _paramGroup, _paramName, lValues[lCurrentChunkIndex], lCurrentChunkIndex), "", false);
			}
            commitIfActive(_connection);
		}
		catch (SqlParseException ex) {
			rollbackIfActive(_connection);
			throw new DetailedException( ex.getMessage(), ex);
		}
		catch (DataException ex) {
			rollbackIfActive(_connection);
			throw ex;
		} finally {
			if( _finallyclose)
				_connection.close();
		}
	}

	/**
	 * Only in REGENERATEDATABASE mode is the incoming row compared with the stored LastUpdate. All
	 * other modes go straight to posGroupConfigWrite, which also handles closing the connection.
	 */
	static void posGroupConfigSave(DbConnection _connection, FieldAccessor _data, DatabaseUpdateMode _updateMode, boolean _finallyClose) throws DetailedException, CauseWrappedException {
		try {
			if( _updateMode == DatabaseUpdateMode.REGENERATEDATABASE ) {
				try {
					Value2 lIdGrupy = _data.getValue("PosGroupId");
					String paramGroup = _data.getString("ParamGroup");
					String paramName = _data.getString("ParamName");

					ArrayList lParams = DbFactory.intParamList(lIdGrupy, getDbSession());
					lParams.add(  DbFactory.createParam( 2, paramGroup));
					lParams.add(  DbFactory.createParam( 3, paramName));

					RowTransformer lRowMapper= new LastUpdateRowMapper2();
					FieldAccessor lKonfiguracja = DbFactory.readStruct( _connection, sqlSelectParamLastUpdate(), lParams, lRowMapper, "", false);

					Date lDtBazie = lKonfiguracja.getDate("LastUpdate");
					Date lDtOdczytana = _data.getDate("LastUpdate");

					// after() is strict, so equal timestamps still rewrite the parameter. Only a
					// strictly newer database row causes the skip.
					if( lDtBazie.after(lDtOdczytana) ) {
						//	nie jast konieczna aktualizacja, baza danych posiada lepsza
						// wersje tego obiektu danych
						if( _finallyClose)
							_connection.close();
						return;
					}
				}
				catch( SqlParseException ex ) {
					// brak wyniku do porównania, zlecamy standardową aktualizację bazy danych
				}
			}

			// Reached when the mode needs no check, when the stored row is not newer, or when no
			// stored row was found.
			posGroupConfigWrite( _connection, _data.getValue("PosGroupId"), _data.getString("ParamGroup"), _data.getString("ParamName"), _data.getString("ParamValue"), _finallyClose);
		} catch( DataException ex ) {
			throw new DetailedException( ex.getMessage(), ex);
		}
	}

	/**
	 * Id-based counterpart of configValueRead. Here the connection is closed only when the flag
	 * asks for it.
	 */
	static String posGroupConfigRead(DbConnection _connection, Value2 _posGroupId, String _paramGroup, String _paramName, boolean _finallyclose) throws DetailedException {
		String lValue = null;
		try {
			GroupingTransformer lRowMapper = new ParamValueMapper();
			FieldAccessor q = DbFactory.readStruct( _connection, sqlSelectParamValueByPosGroupId(), paramKeyArgsById(_posGroupId, _paramGroup, _paramName), lRowMapper, paramReadErrorMessage(_paramGroup, _paramName), false);
			lValue = q.getString("Value");
		}
        catch (DataException ex) {
		throw new DetailedException("[PosPremium:TDbLibPosConfig:posGroupConfigReadListById]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametru "+_paramGroup+"/"+_paramName);
		}
		catch( SqlParseException ex ) {
			throw new DetailedException( "[PosPremium:TDbLibPosConfig:posGroupConfigReadListById]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametru "+_paramGroup+"/"+_paramName);
		}
		finally {
			if( _finallyclose)
				_connection.close();
		}

		return new String( lValue);
	}

	/**
	 * Inserts or updates one PosGroup row in a transaction and returns the data, with PosGroupId
	 * filled in after an insert. A null id always means a new identity insert. Otherwise the
	 * update mode decides whether the row is probed, updated or inserted with its given id.
	 */
	static FieldAccessor posGroupWrite( DbConnection _connection, FieldAccessor _data, String _user, DatabaseUpdateMode _updateMode, boolean _synchronization, boolean _finallyClose) throws DetailedException, CauseWrappedException {
		try {
            flushTransaction( _connection);

			Value2 lPosGroupId = _data.getValue("PosGroupId");

			if( lPosGroupId.isNull() ) {
				int lInsertedPosCofigGroupId = DbFactory.write( _connection, sqlInsertPosGroup( false, false), posGroupArgs(_data, false, false), _user, false);
				// The int returned by DbFactory.write is taken as the new group id and merged into
				// the returned FieldAccessor, so callers see the generated PosGroupId.
				lPosGroupId = getDbSession().intId(lInsertedPosCofigGroupId);
				FieldStruct q2 = new FieldStruct();
				q2.put("PosGroupId", lPosGroupId);
				_data = DataUtils.merge(_data, q2);
			}
			else {
				boolean lRecordWithTheSameIdFound = false;
				// Only these two modes probe for an existing row. In the other non-NORMAL modes
				// lRecordWithTheSameIdFound stays false, which leads to an insert with the
				// explicit id below.
				if( _updateMode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || _updateMode == DatabaseUpdateMode.REGENERATEDATABASE ) {
					try {
						ArrayList lParams = DbFactory.intParamList( lPosGroupId, getDbSession());
						RowTransformer lRowMapper = new LastUpdateRowMapper2();
						FieldAccessor q = DbFactory.readStruct( _connection, sqlSelectPosGroupLastUpdate(), lParams, lRowMapper, "", false);
						lRecordWithTheSameIdFound = true;
						if( _updateMode==DatabaseUpdateMode.REGENERATEDATABASE ) {

							Date lDtBazie = q.getDate("LastUpdate");
							Date lDtOdczytana = _data.getDate("LastUpdate");
							if( lDtBazie.after(lDtOdczytana) ) {
								// The transaction opened above is rolled back before returning
								// early; the finally block still closes the connection if the flag
								// asks for it.
								rollbackIfActive(_connection);
								//	nie jast konieczna aktualizacja, baza danych posiada lepsza
								// wersje tego obiektu danych
								return _data;
							}
						}
					}
					catch( SqlParseException ex ) {
						// A failed lookup is treated as absence of the row, so the code falls
						// through to inserting it with its own id.
						lRecordWithTheSameIdFound = false;
					}
				}

				if( _updateMode==DatabaseUpdateMode.NORMAL ) {
					// NORMAL mode keeps Creation and sets LastUpdate to the server time;
					// parameters are Name, IsActive, PosGroupId.
					DbFactory.write( _connection, sqlUpdatePosGroup( false, false), posGroupArgsWithSession(_data, getDbSession(), false, false), _user, false);
				}
				else {
					// In regeneration, the incoming LastUpdate is written as-is instead of the
					// server time, so the copied row keeps its source timestamp.
					boolean lIgnoreLastUpdate = false;
					if( _updateMode == DatabaseUpdateMode.REGENERATEDATABASE )
						lIgnoreLastUpdate = true;

					if( lRecordWithTheSameIdFound )
						DbFactory.write( _connection, sqlUpdatePosGroup( true, lIgnoreLastUpdate), posGroupArgsWithSession(_data, getDbSession(), true, lIgnoreLastUpdate), "", false);
					else {
						String lSql = null;
						if( _synchronization )
							lSql = " SET IDENTITY_INSERT PosGroup ON; " + sqlInsertPosGroup( true, lIgnoreLastUpdate) + "; SET IDENTITY_INSERT PosGroup OFF; ";
						else
							lSql = sqlInsertPosGroup( true, lIgnoreLastUpdate);

						DbFactory.write( _connection, lSql, posGroupArgs(_data, true, lIgnoreLastUpdate), "", false);
					}
				}
			}

			commitIfActive(_connection);
		}
        catch (SqlParseException ex) {
        	rollbackIfActive(_connection);
        	ex.printStackTrace();
			throw new DetailedException( ex.getMessage(), ex);
		}
        catch (DataException ex) {
        	rollbackIfActive(_connection);
		    throw new DetailedException("[PosPremium:TDbLibPosConfig:posGroupWrite]"+_connection.getUrl()+" Wystąpil bląd przy zapisie grupy konfiguracji", ex);
		}
		finally {
			if( _finallyClose )
				_connection.close();
		}

		return _data;
	}

	/**
	 * Returns a view over all groups, or only rows with IsActive=1. Closing the connection is left
	 * to DbFactory.readIterator through the flag.
	 */
	static RefreshableView posGroupsRead(DbConnection _connection, boolean _onlyactive, boolean _finallyclose) throws DetailedException {
		try {
            String sql = sqlSelectPosGroups( _onlyactive);
            ArrayList params = DbFactory.newParamList();
            RowTransformer mapper = new PosGroupMapper( getDbSession());

            return DbFactory.readIterator( _connection, sql, params, mapper, _finallyclose);
		}
		catch (SqlParseException ex) {
 			throw new DetailedException( ex.getMessage(), ex);
		}
	}

    /**
     * Incremental read: groups with LastUpdate at or after the given date, ordered by LastUpdate.
     * The connection is handed to the iterator with closing enabled.
     */
    static RefreshableView posGroupsReadSince( DbConnection _connection, boolean pOnlyActive, CalendarDate pLastUpdate) throws DetailedException {
        try {
            String sql = sqlSelectPosGroupsSince( pOnlyActive);
            ArrayList params = DbFactory.objectParamList(pLastUpdate);

            RowTransformer mapper = new PosGroupMapper(getDbSession());
            return DbFactory.readIterator(_connection, sql, params, mapper, true);
        } catch (SqlParseException exc) {
            throw new DetailedException(exc.getMessage(), exc);
        }

    }

	/**
	 * The active-only flag is not used: every parameter row changed at or after the date is
	 * returned.
	 */
	static RefreshableView posGroupConfigsReadSince(DbConnection _connection, boolean pTylkoAktywne, CalendarDate pData) throws DetailedException {
		try {
			String sql  = sqlSelectParamsSince();
			ArrayList params = DbFactory.objectParamList(pData);
            GroupingTransformer mapper = new PosParamMapper( getDbSession());

			return DbFactory.readIterator( _connection, sql, params, mapper, true);
		} catch( SqlParseException exc ) {
			throw new DetailedException( exc.getMessage(), exc);
		}
	}

	/**
	 * The column converter exposes the query's Ile column under the name Count, which is the field
	 * read below.
	 */
	static int countPosGroupsSince(DbConnection _connection, CalendarDate pData) throws DetailedException {
		String lConnParams = _connection.getUrl();

		try {
			String lSql = sqlCountPosGroupsSince();
			ArrayList lParams = DbFactory.objectParamList(pData);

			RowTransformer lAliases = DbFactory.newColumnMapConverter( "Count", "Ile");
			FieldAccessor q = DbFactory.readStruct( _connection, lSql, lParams, lAliases, "", true);
			return q.getInteger("Count");
		}
		catch (DataException ex ) {
			throw new DetailedException("[TDbLibPosConfig:posGroupCountSinceLastUpdate]"+lConnParams+"Wystąpił błąd przy odczycie ilości grup konfiguracji w bazie");
		}
		catch(SqlParseException ex) {
			throw new DetailedException("[TDbLibPosConfig:posGroupCountSinceLastUpdate]"+lConnParams+"Wystąpił błąd przy odczycie ilości grup konfiguracji w bazie");
		}
	}

	static int countPosGroupConfigsSince(DbConnection _connection, CalendarDate pData) throws DetailedException {
        String lConnParams = _connection.getUrl();

        try {
			String lSql = sqlCountParamsSince();
			ArrayList lParams = DbFactory.objectParamList(pData);

			RowTransformer lAliases = DbFactory.newColumnMapConverter( "Count", "Ile");
			FieldAccessor q = DbFactory.readStruct( _connection, lSql, lParams, lAliases, "", true);
			return q.getInteger("Count");
        }
        catch (DataException ex ) {
			throw new DetailedException("[TDbLibPosConfig:posGroupConfigValueCountSinceLastUpdate]"+lConnParams+"Wystąpił błąd przy odczycie ilości konfiguracji w bazie");
		}
		catch(SqlParseException ex) {
			throw new DetailedException("[TDbLibPosConfig:posGroupConfigValueCountSinceLastUpdate]"+lConnParams+"Wystąpił błąd przy odczycie ilości konfiguracji w bazie");
		}
	}

	/**
	 * Unlike the configValue* methods, this matches the name against PosGroup.Name, not Pos.Name,
	 * and returns true when that group has at least one parameter row.
	 */
	static boolean checkConfigByName(DbConnection _connection, String _name, boolean _finallyclose) throws DetailedException {
		try {
			return DbFactory.readStructOrNull( _connection, "Select Count(*) as ile From PosConfigParam Where PosGroupId in (Select posgroupid From posgroup where name = ?)", DbFactory.stringParamList(_name), (RowTransformer) null, false).getInteger("ile").intValue() > 0;
		}
		catch (DataException ex) {
			throw new DetailedException("[PosPremium:TDbLibPosConfig:checkConfigByName]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametru");
		}
		catch( SqlParseException ex ) {
			throw new DetailedException("[PosPremium:TDbLibPosConfig:checkConfigByName]"+_connection.getUrl()+" Wystąpił błąd przy odczycie wartości parametru");
		}
		finally {
			if( _finallyclose)
				_connection.close();
		}
	}

	/**
	 * Reads all parameter rows for the group of one POS id, optionally limited to some groups. An
	 * empty array adds no filter. For two groups the clause is " AND ( ParamGroup = :paramGroup0
	 * OR  ParamGroup = :paramGroup1)".
	 */
	static RefreshableView posConfigsReadByPosId(String[] _paramGroups, Value2 _posId, UdrIdFactory _session, DbConnection _connection, boolean _finallyclose) throws DetailedException {
		try {
			String lSql = "SELECT * FROM PosConfigParam WHERE PosGroupId = (SELECT PosGroupId FROM Pos WHERE PosId = :posid)";
			ArrayList lParams = SqlDbQueries.newParamList();
			if( _paramGroups.length > 0 ) {
				lSql += " AND (";
				for( int lIndex=0; lIndex<_paramGroups.length; ++lIndex ) {
					lSql += " ParamGroup = :paramGroup" + lIndex;
					lParams.add(SqlDbQueries.paramString( "paramGroup" + lIndex, _paramGroups[lIndex]));
					if( lIndex != _paramGroups.length - 1 )
						lSql += " OR ";
				}
				lSql += ")";
			}
			lSql += " ORDER BY ParamName,Ordinal";
			lParams.add(SqlDbQueries.paramInt( "posid", _session.getIntValue(_posId)));

			RefreshableView lView = SqlDbQueries.openVertIterator( _connection, lSql, lParams, new PosParamMapper( _session), _finallyclose);
			// Clearing the flag after the view is open stops the finally block from closing the
			// connection the view still reads from. When opening fails, the flag is still set and
			// the connection is closed.
			_finallyclose = false;
			return lView;
		}
		catch (DataException ex) {
			throw new DetailedException( ex.getMessage(), ex);
		}
		catch( SqlParseException ex ) {
			throw new DetailedException( ex.getMessage(), ex);
		}
		finally {
			if( _finallyclose)
				_connection.close();
		}
	}

	/**
	 * Batch write in one transaction. First it deletes each key in _toDelete, then deletes each
	 * key in _toWrite, and only then inserts the chunks of every written value. If any statement
	 * fails, the whole batch is rolled back.
	 */
	static void posGroupConfigsWrite(ArrayList _toWrite, ArrayList _toDelete, UdrIdFactory _session, DbConnection _connection, boolean _finallyclose) throws DetailedException {
		String lDeleteSql = "DELETE FROM PosConfigParam WHERE PosGroupId = :pgid AND ParamGroup = :paramgroup AND ParamName = :paramName";
		String lInsertSql = "INSERT INTO PosConfigParam(PosGroupId,ParamGroup,ParamName,ParamValue,Ordinal,Creation, LastUpdate) VALUES(:pgid,:paramgroup,:paramname,:paramvalue,:ordinal,GETDATE(),GETDATE())";
		try {
			flushTransaction( _connection);

			for( FieldAccessor lConfig : (ArrayList<FieldAccessor>) _toDelete ) {
				int lPosGroupId = _session.getIntValue(lConfig.getValue("PosGroupId"));
				ArrayList lParams = SqlDbQueries.newParamList();
				lParams.add(SqlDbQueries.paramInt( "pgid", lPosGroupId));
				lParams.add(SqlDbQueries.paramString( "ParamGroup", lConfig.getString("ParamGroup")));
				lParams.add(SqlDbQueries.paramString( "ParamName", lConfig.getString("ParamName")));
				SqlDbQueries.executeWrite( _connection, lDeleteSql, lParams, "", false);
			}

			// existing rows of the written parameters are removed before the new chunks are inserted
			for( FieldAccessor lConfig : (ArrayList<FieldAccessor>) _toWrite ) {
				int lPosGroupId = _session.getIntValue(lConfig.getValue("PosGroupId"));
				ArrayList lParams = SqlDbQueries.newParamList();
				lParams.add(SqlDbQueries.paramInt( "pgid", lPosGroupId));
				lParams.add(SqlDbQueries.paramString( "ParamGroup", lConfig.getString("ParamGroup")));
				lParams.add(SqlDbQueries.paramString( "ParamName", lConfig.getString("ParamName")));
				SqlDbQueries.executeWrite( _connection, lDeleteSql, lParams, "", false);
			}

			for( FieldAccessor lConfig : (ArrayList<FieldAccessor>) _toWrite ) {
				String lValues[] = splitIntoChunks( lConfig.getString("ParamValue"), 255);
				for( int lCurrentChunkIndex=0; lCurrentChunkIndex<lValues.length; ++lCurrentChunkIndex ) {
					int lPosGroupId = _session.getIntValue(lConfig.getValue("PosGroupId"));
					ArrayList lParams = SqlDbQueries.newParamList();
					lParams.add(SqlDbQueries.paramInt( "pgid", lPosGroupId));
					lParams.add(SqlDbQueries.paramString( "ParamGroup", lConfig.getString("ParamGroup")));
					lParams.add(SqlDbQueries.paramString( "ParamName", lConfig.getString("ParamName")));
					lParams.add(SqlDbQueries.paramString( "ParamValue", lValues[lCurrentChunkIndex]));
					lParams.add(SqlDbQueries.paramInt( "Ordinal", lCurrentChunkIndex));
					SqlDbQueries.executeWrite( _connection, lInsertSql, lParams, "", false);
				}
			}
			commitIfActive(_connection);
		}
		catch (SqlParseException ex) {
			rollbackIfActive(_connection);
			throw new DetailedException( ex.getMessage(), ex);
		}
		catch (DataException ex) {
			rollbackIfActive(_connection);
			throw new DetailedException( ex.getMessage(), ex);
		}
		catch (CauseWrappedException ex) {
			throw new DetailedException( ex.getMessage(), ex);
		}
		finally {
			if( _finallyclose)
				_connection.close();
		}
	}

	// metody pomocnicze ****

	private static String sqlCountPosGroupsSince() {
		// >= includes rows stamped exactly at the given date, so an incremental reader using its
		// last timestamp sees those rows again rather than missing them.
		return "Select Count(*) as Ile From PosGroup Where LastUpdate>=?";
	}

	private static String sqlCountParamsSince() {
		return "Select Count(*) as Ile From PosConfigParam Where LastUpdate>=?";
	}

	private static String sqlSelectPosGroups( boolean onlyActive) {
		String sql = SELECT_POSGROUP;
		if( onlyActive ) {
			sql += " Where IsActive=1";
		}
		sql += ORDER_POSGROUP;

		return sql;
	}

	private static String sqlSelectPosGroupsSince(boolean onlyActive) {
		String sql = SELECT_POSGROUP;
		if( onlyActive ) {
			sql += " Where IsActive=1 And LastUpdate>=? ";
		}
		else {
			sql += " Where LastUpdate>=? ";
		}
		sql += ORDER_POSGROUP;

		return sql;
	}

	private static String sqlSelectParamsSince() {
		String sql = SELECT_PARAM + " Where LastUpdate>=? ";
		sql += ORDER_PARAM;
		return sql;
	}

	/**
	 * Placeholder layouts. With an explicit id and client LastUpdate: Name, IsActive, Creation,
	 * LastUpdate, PosGroupId (5). With an explicit id and server time: Name, IsActive, Creation,
	 * PosGroupId (4). Without an id, Creation is always the server time and LastUpdate is a
	 * placeholder or getDate().
	 */
	private static String sqlInsertPosGroup( boolean _insertId, boolean _ignoreLastUpdate) {
		String	sql;

		if( _insertId ) {
			sql = "Insert Into PosGroup(Name, IsActive,Creation,LastUpdate,PosGroupId) Values(?,?,?,";
			if( _ignoreLastUpdate )
				sql += " ?,?)";
			else
				sql += " getDate(),?)";
		}
		else {
			sql = "Insert Into PosGroup(Name, IsActive,Creation,LastUpdate) Values(?,?,getdate(),";
			if( _ignoreLastUpdate )
				sql += " ?)";
			else
				sql += " getDate())";
		}
		return sql;
	}

	/**
	 * With both flags set the order is Name, IsActive, Creation, LastUpdate, PosGroupId. With
	 * neither it is Name, IsActive, PosGroupId. The WHERE id is always the last placeholder.
	 */
	private static String sqlUpdatePosGroup(boolean _ignoreCreation, boolean _ignoreLastUpdate) {
		String sql;

		if( _ignoreCreation )
			sql = "Update PosGroup set Name=?,IsActive=?,Creation=?";
		else
			sql = "Update PosGroup set Name=?,IsActive=?";


		if( _ignoreLastUpdate )
			sql = sql + ",LastUpdate= ? Where PosGroupId=?";
		else
			sql += ",LastUpdate=getDate() Where PosGroupId=?";

		return sql;
	}

	/**
	 * IsActive is the inverse of IsDeleted: true gives 0 and false gives 1. When the id is
	 * included, it follows Creation and, if present, LastUpdate, matching the layouts of
	 * sqlInsertPosGroup and sqlUpdatePosGroup.
	 */
	private static ArrayList posGroupArgs(FieldAccessor data, boolean _includingPosGroupId, boolean _ignoreLastUpdate) throws DataException, SqlParseException {
		ArrayList  lParams = new ArrayList();
		String lName = data.getString("Name");
		int lIsActive = 0;

		Boolean lIsDeleted = data.getBoolean("IsDeleted");
		lIsActive = lIsDeleted.booleanValue()? 0:1;

		lParams.add( DbFactory.createParam(1, lName));
		lParams.add( DbFactory.createParam(2, lIsActive));

		if( _includingPosGroupId ) {
			CalendarDate lCreation = DateFactory.fromDate(data.getDate("Creation"));
			Value2 lPosGroupId = data.getValue("PosGroupId");

			lParams.add(DbFactory.createParam(3, lCreation));
			if( _ignoreLastUpdate ) {
				CalendarDate lLastUpdate = DateFactory.fromDate(data.getDate("LastUpdate"));
				lParams.add(DbFactory.createParam(4, lLastUpdate));

				lParams.add( DbFactory.createParam(5, getDbSession().getIntValue(lPosGroupId)));
			}
			else {
				lParams.add( DbFactory.createParam(4, getDbSession().getIntValue(lPosGroupId)));
			}
		}

		return lParams;
	}

	/**
	 * Completes the update arguments when posGroupArgs left out the id. For example, with both
	 * flags false the list becomes Name, IsActive, PosGroupId, matching "set
	 * Name=?,IsActive=?,LastUpdate=getDate() Where PosGroupId=?".
	 */
	private static ArrayList posGroupArgsWithSession( FieldAccessor data, UdrIdFactory session, boolean _includingPosGroupId, boolean _ignoreLastUpdate) throws DataException, SqlParseException {
		 ArrayList  lParams = posGroupArgs(data, _includingPosGroupId, _ignoreLastUpdate);
		if( !_includingPosGroupId ) {
			Value2 lPosGroupId = data.getValue("PosGroupId");

			if( _ignoreLastUpdate ) {
				CalendarDate lLastUpdate = DateFactory.fromDate(data.getDate("LastUpdate"));
				lParams.add( DbFactory.createParam(3, lLastUpdate));
				lParams.add( DbFactory.createParam(4, session.getIntValue(lPosGroupId)));
			}
			else {
				lParams.add( DbFactory.createParam(3, session.getIntValue(lPosGroupId)));
			}
		}
		return lParams;
	}
}
