package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

/**
 * Grupa kategorii (CategoryGroup)
 */

public class CategoryGroup extends ParamBase implements Cloneable {

	// lista nazw parametrow ignorowanych przy wstawianiu
	private String[] insertIgnoredColumns = { "Creation", "LastUpdate" };

	// lista nazw parametrow ignorowanych przy modyfikacji
	private String[] updateIgnoredColumns = { "LastUpdate" };

	// nazwa parametru w klauzuli where, kotry musi podawac wartosc klucza
	private String[] keyColumns = { "CatGroupId" };

	// nazwa obsugiwanej tabeli
	private String tableName = "CategoryGroup";

	// ################### KONSTRUKTORY ###################/
	// ####################################################/

	/**
	 * Kostruktor domyslny
	 * dla wartosci
	 * 		- CatGroupId - Integer
	 * 		- IsActive - integer
	 * 		- Name - String
	 * 		- ExternalId - String
	 * 		- Creation - Date
	 * 		- LastUpdate - Date
	 */
	public CategoryGroup() {
		// stworz pusty wiersz
		FieldStruct nullData = new FieldStruct();

		// wczytaj model
		loadFromResult( nullData );
	}


	/**
	 * Konstruktor wczytujacy wartosci bezposrednio z wiersza wyniku
	 * @param q wiersz wyniku zapytania
	 */
	public CategoryGroup(
		FieldAccessor q
	) {
		loadFromResult( q );
	}

	// ################### METODY STATYCZNE ###################/
	// ########################################################/

	/**
	 * Porownuje czy grupy posiadaja te same wartosci pol
	 * @param a grupa p1
	 * @param b grupa p2
	 * @return true jesli wartosci sa takie same
	 */
	static public boolean sameContent(
		CategoryGroup a,
		CategoryGroup b
	) {
		// Two null names count as equal; a null and a non-null name never do. Only Name and
		// IsActive are compared, so ExternalId, the id and the dates may differ between groups
		// reported as the same.
		if (a.getName() == null && b.getName() != null) return false;
		else
			if (a.getName() != null && b.getName() == null) return false;
			else
				if (a.getName() != null && b.getName() != null) {
					if (!a.getName().equals(b.getName()))  return false;
				}

		// Compares primitive ints, so values are unboxed first; a group whose IsActive was never
		// set can throw here instead of returning false.
		if (a.getIsActive() != b.getIsActive())  return false;
		return true;
	}


	/**
	 * Liczy ile rekordow grup kategorii ma LastUpdate>=datemin
	 * @param dbConnection Connection polaczenie z baza
	 * @param datemin CalendarDate data
	 * @param closeConnection boolean czy zakonczyc polaczenie z baza
	 * @return int ilosc rekordow zmodyfikowanych od wskazanej daty
	 */
	static public int countSinceLastUpdate(DbConnection dbConnection, CalendarDate datemin, boolean closeConnection) throws SqlParseException  {
		// Taken before the try so the error message can name the connection even when the query
		// itself fails.
		String uuid = dbConnection.getUrl();

		try {
			String sqlText = "select Count(*) as Ile from CategoryGroup where LastUpdate>=:dLastUpdate";
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramDateTime("dLastUpdate", datemin));

			// The Count(*) query always yields one row, so the null-returning read is not expected
			// to give null; if it did, the null dereference would be reported as the generic read
			// error below.
			FieldAccessor q =
					SqlDbQueries.readStructOrNull(dbConnection, sqlText, params, null, false);
			return q.getInteger("Ile");
		} catch (Throwable e) {
			throw new SqlParseException("[Pos72CategoryGroup.countSinceLastUpdate]" + uuid + "Wystąpił błąd przy odczycie ilości grup kategorii z bazy");
		}
		finally {
			// Closes the connection on success and on failure alike, so a caller that passes true
			// must not reuse it.
			if (closeConnection) dbConnection.close();
		}
	}

	/**
	 * Zwraca liste wszystkich grop kategorii
	 * @param dbConnection Connection polaczenie z baza
	 * @param onlyIsActive boolean czy wybrac wylacznie aktywne grupy
	 * @param closeConnection boolean czy zakonczyc polaczenie z baza
	 * @return ArrayList<CategoryGroup> lista wszystkich grup
	 */
	static public ArrayList loadAll(DbConnection dbConnection, boolean onlyIsActive, boolean closeConnection) {
		// The outer try exists only to rethrow checked exceptions undeclared through sneakyThrow,
		// keeping the signature free of throws clauses.
		try {
			ArrayList toReturn = new ArrayList();
			try {
				String sqlText = "select * from CategoryGroup";
				if ( onlyIsActive )
					sqlText += " where IsActive = 1";
				// Ordering by the key keeps the returned list stable across calls.
				sqlText += " order by CatGroupId";

	            ArrayList params = SqlDbQueries.newParamList();

	            RefreshableView qCursor = SqlDbQueries.openRowIterator(dbConnection, sqlText, params, null, false);

	            // Rows are read until the cursor reports it is no longer ready; an empty table
	            // gives an empty list, never null.
	            while (qCursor.next())
	                toReturn.add(new CategoryGroup( qCursor.getModel() ) );
			} catch (Throwable e) {
				// Wraps keeping the original as cause; the wrapper is then rethrown unchecked by
				// the outer catch.
				throw new Exception( e.getMessage(), e );
			}
			finally {
				if ( closeConnection ) dbConnection.close();
			}

			return toReturn;
		}
		catch ( Throwable thrown ) {
			throw sneakyThrow( thrown );
		}
	}

	/**
	 * Metoda statyczna usuwajaca wartosci grupy kategorii o wskazanym id i oznaczajaca grupe jako nieaktywna
	 * @param iIdGrupy int ID grupy kategorii do usunięcia
	 * @param dbConnection Connection polaczenie z baza
	 * @param closeConnection boolean czy zakonczyc polaczenie z baza
	 */
	static public void delete(DbConnection dbConnection, int iIdGrupy, boolean closeConnection) {
		try {
			try {
	          	// The id is an int, so concatenating it into the SQL cannot inject text. Child
	          	// rows go first so no CategoryGroupValue is left pointing at a group being
	          	// retired.
	          	String sqlDeleteValues = "delete from CategoryGroupValue where CatGroupId = " + Integer.toString( iIdGrupy );
	           	// The group row is not removed, only marked inactive, so it still shows up in
	           	// loadAll unless onlyIsActive is set.
	           	String sqlDeleteStruct = "update CategoryGroup set IsActive=0 where CatGroupId = " + Integer.toString( iIdGrupy );
				// Both statements run on the same connection; if the second fails, the value rows
				// are already deleted and nothing here undoes them.
				SqlDbQueries.executeStatic(dbConnection, sqlDeleteValues, "", false);
				SqlDbQueries.executeStatic(dbConnection, sqlDeleteStruct, "", false);
			}
			catch ( Throwable e ) {
				throw new Exception( "[Pos72CategoryGroup.usun] " + e.getMessage(), e );
			}
			finally {
				if ( closeConnection ) dbConnection.close();
			}
		}
		catch ( Throwable thrown ) {
			throw sneakyThrow( thrown );
		}
	}

	/**
	 * Zwraca grupe kategorii o wskazanym id zewnetrznym
	 * @param dbConnection Connection polaczenie z baza
	 * @param cExternalId String ID zewnetrzne szukanej grupy kategorii
	 * @param bOnlyIsActive czy wybrac wylacznie aktywne grupy
	 * @param closeConnection boolean czy zakonczyc polaczenie z baza
	 * @return znaleziona grupa lub null
	 */
	static public CategoryGroup findByExternalId(DbConnection dbConnection, String cExternalId, boolean bOnlyIsActive, boolean closeConnection) {
		// Stays null when no row matches.
		CategoryGroup oCat = null;
		try {
         	String sqlStmt = "select * from CategoryGroup where ExternalId = :dExternalId";
         	if ( bOnlyIsActive )
         		sqlStmt += " and IsActive = 1";
           	// If several groups share an ExternalId, ordering makes the one with the lowest
           	// CatGroupId the one returned.
           	sqlStmt += " order by CatGroupId";
           	String sqlText = sqlStmt;
           	ArrayList params = SqlDbQueries.newParamList();
            params.add( SqlDbQueries.paramString("dExternalId", cExternalId) );
			// A SqlParseException is rethrown unchecked; any failure propagates after the
			// finally block.
			FieldAccessor q = SqlDbQueries.readStructOrNull(dbConnection, sqlText, params, null, false);
			if (q != null) oCat = new CategoryGroup(q);
		}
		catch ( SqlParseException e ) {
			// nie obsluguj bledow
			throw sneakyThrow( e );
		}
		finally {
			if ( closeConnection ) dbConnection.close();
		}
		// Null means no match; a failed query throws instead.
		return oCat;
	}

	// ########################  SETTERY I GETTERY  ##########################/
	// #######################################################################/
	/**
	 * Ustawia ID grupy
	 * @param catGroupId Integer id grupy
	 */
	public void setCatGroupId(Integer catGroupId) {
		setInteger("CatGroupId", catGroupId);
	}
	/**
	 * Zwraca ID grupy
	 * @return Integer id grupy
	 */
	public Integer getCatGroupId() {
		return getInteger("CatGroupId");
	}

	/**
	 * Ustawia flage aktywnosci grupy
	 * @param isActive int 1 = jest aktywna
	 */
	public void setIsActive(int isActive) {
		setInteger("IsActive", Integer.valueOf(isActive));
	}

	/**
	 * Zwraca 'IsActive' jako int
	 * @return
	 */
	public int getIsActive() {
		// Unboxes the stored Integer, so calling this on a group with IsActive unset throws
		// NullPointerException.
		return getInteger("IsActive");
	}

	/**
	 * ustawia 'Name' jako String
	 * @param name
	 */
	public void setName(String name) {
		setString("Name", name);
	}

	/**
	 * zwraca 'Name' jako String
	 * @return String name
	 */
	public String getName() {
		return getString("Name");
	}

	/**
	 * zwraca pole ExternalId
	 * @return
	 */
	public String getExternalId() {
		return getString("ExternalId");
	}

	/**
	 * ustawia ExternalId
	 */
	public void setExternalId(String ExternalId) {
		setString("ExternalId", ExternalId);
	}

	// #########################################/
	// ############## METODY I/O  ##############/
	// #######################################/

	/**
	 * Wczytuje model grupy kategorii z QUERY
	 * @param q
	 */
	private void loadFromResult(FieldAccessor q) {
		// A fresh map each time, so a reload discards every earlier value and dirty flag.
		params = new HashMap();

		defineInteger( "CatGroupId", q );	// id grupy kategorii
		defineInteger( "IsActive", q );		// czy grupa kategorii jest aktywna
		defineString( "Name", q );			// nazwa grupy kategorii
		// The extra true argument is used only for ExternalId; the same call is made for
		// CategoryValue's ExternalId.
		defineString( "ExternalId", q, true);   // id zewnetrzne grupy kategorii
		defineDate( "Creation", q );		// data utworzenia grupy kategorii
		defineDate( "LastUpdate", q );		// data aktualizacji grupy kategorii

        // wszystkie pola wskazane ja zapisane
        super.resetAll();
	}

	/**
	 * Zapisuje obiekt do bazy jako rekord 'CategoryGroup'
	 * @param updateIfExist boolean czy modyfikowac istniejacy rekord
	 * @param dbConnection Connection polaczenie z baza
	 * @param closeConnection boolean czy zakonczyc polaczenie z baza
	 * @throws SqlParseException
	 */
	public void save(boolean updateIfExist, DbConnection dbConnection, boolean closeConnection) throws SqlParseException, DataException  {
		// Every branch ends with resetAll, and the finally block closes the connection even
		// when a write fails.
		try {
    		if (updateIfExist) {
    			// wykonaj zapros do bazy
                ArrayList params = listFields( true );  // pola klucza glownego
                String cChckSql = "select CatGroupId from " + tableName + " where CatGroupId = :dCatGroupId";

                boolean bMusiWstawic = false;
                // A null id skips the lookup and forces an insert, so a new group is inserted even
                // when updateIfExist is true.
                if ( getCatGroupId()!=null && SqlDbQueries.readStructOrNull(dbConnection, cChckSql, params, null, false) != null) bMusiWstawic = false; else bMusiWstawic = true;
                // Creation is cleared before an update so the stored creation date is not
                // overwritten.
                if (!bMusiWstawic) {
                    // skoryguj pola
                    clearValue("Creation"); // w razie modyfikacji nie edytuj daty utworzenia

                    // wykonaj modyfikacje
                    SqlDbQueries.executeWrite( dbConnection, super.buildUpdateSql(true, tableName, keyColumns, updateIgnoredColumns), params, "", false );
                }
                else {
	    			String sData = "";
	    			// Only on SQL Server is the identity-insert prefix prepended, letting an
	    			// explicitly set CatGroupId be written into an identity column.
	    			if ( dbConnection.getDatabaseType()==DatabaseType.MS_SQL_SERVER ) {
	    				sData = super.identityInsertSql(tableName, keyColumns, true);
	    			}

	    			// The database name is passed only when every key column is null, that is when
	    			// the database must assign the new key.
	    			String useDatabaseStmt = ((super.allNull( tableName, keyColumns ))?dbConnection.getDatabaseName():"");

	    			String sqlStmt = super.buildInsertSql(tableName, insertIgnoredColumns, keyColumns);
	    			sqlStmt = sData+sqlStmt;

	    			// The write returns the generated key, or -1 when none came back; on -1 the id
	    			// already set on the object is kept.
	    			int iNewPkValue = SqlDbQueries.executeWrite( dbConnection, sqlStmt, listFields(false), useDatabaseStmt, false);
		    		if ( iNewPkValue!=-1 ) {
		        		setCatGroupId( Integer.valueOf( iNewPkValue ) );
		    		}
        		}
    		}
    		else {
    			// Same insert path as the missing-row case above; without updateIfExist an
    			// existing key collides instead of being updated.
    			String sData = "";
    			if ( dbConnection.getDatabaseType()==DatabaseType.MS_SQL_SERVER ) {
    				sData = super.identityInsertSql(tableName, keyColumns, true);
    			}

    			String useDatabaseStmt = ((super.allNull( tableName, keyColumns ))?dbConnection.getDatabaseName():"");

    			String sqlStmt = super.buildInsertSql(tableName, insertIgnoredColumns, keyColumns);
    			sqlStmt = sData+sqlStmt;

    			int iNewPkValue = SqlDbQueries.executeWrite( dbConnection, sqlStmt, listFields(false), useDatabaseStmt, false);
	    		if ( iNewPkValue!=-1 ) {
	        		setCatGroupId( Integer.valueOf( iNewPkValue ) );
	    		}
    		}

    		// wszystkie pola wskazane ja zapisane
    		super.resetAll();
    	}
    	finally {
			if ( closeConnection ) dbConnection.close();
		}
 	}

 	@Override
    public Object clone() {
 		// The fresh instance already holds a full empty model; copyInto then writes this object's
 		// values over it so both share the same field set.
 		CategoryGroup cl = new CategoryGroup();
 		super.copyInto(cl.params);
 		return cl;
 	}

	// rzuca wyjatek checked bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so any Throwable, checked or not, leaves undeclared; the
		// declared return value is never produced.
		throw (T) thrown;
	}

}
