package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

/*****
 * Klasa reprezentuje pojedynczy rekord CategoryGroupValue
 * - GroupCategoryValue reprezentuje relacje wiazaca kategorie z daną grupą
 */
public class CategoryGroupValue extends ParamBase implements Cloneable {
	// lista nazw parametrow ignorowanych przy wstawianiu
	private String[] insertIgnoredColumns = new String[] {};
	// nazwa parametru w klauzuli where, kotry musi podawac wartosc klucza
	private String[] keyColumns = new String[] {"CatGroupId", "CategoryId"};
	
	// lista pusta nazw parametrow ignorowanych przy modyfikacji 
	private String[] updateIgnoredColumns = new String[] {};
	
	// nazwa obsugiwanej tabeli
	private String tableName = "CategoryGroupValue";
	
	// ####### KONSTRUKTORY ########/
	
	/****
	 * Konstruktor domyslny definiujący pusty model z wartościami
	 * 		- CatGroupId - Integer
	 * 		- CategoryId - Integer
	 * 		- Ordinal - Integer
	 * 		- DefaultValue - Integer
	 */
	public CategoryGroupValue () {
		// wczytaj model z pustego wiersza
		loadFromResult( new FieldStruct() );
	}
	
	/***
	 * Konstruktor określający model wartościami wiersza wyniku
	 * @param q wiersz wyniku zapytania
	 */
	public CategoryGroupValue (FieldAccessor q) {
		// wczytaj model
		loadFromResult( q );
	}
	
	// ###### METODY STATYCZNE #########/

	/*****
	 * Statyczna metoda która porównuje wartości p1 oraz p2
	 * @param p1 GroupCategoryValue-p1
	 * @param p2 GroupCategoryValue-p2
	 * @return true jeśli wartości są identyczne 
	 */
	static public boolean sameContent(CategoryGroupValue p1, CategoryGroupValue p2) {
		
		// Each field follows the same rule: both null equal, one null differs, else compare
		// values. All four columns are compared, unlike CategoryGroup.sameContent.
		if ( p1.getCategoryId()==null && p2.getCategoryId()!=null ) { return false; }
		else 
			if ( p1.getCategoryId()!=null && p2.getCategoryId()==null ) { return false; }
			else
				if ( p1.getCategoryId()!=null && p2.getCategoryId()!=null ) {
					if ( p1.getCategoryId().compareTo(p2.getCategoryId())!=0 ) { return false; }
				}

		if ( p1.getCatGroupId()==null && p2.getCatGroupId()!=null ) { return false; }
		else 
			if ( p1.getCatGroupId()!=null && p2.getCatGroupId()==null ) { return false; }
			else
				if ( p1.getCatGroupId()!=null && p2.getCatGroupId()!=null ) {
					if ( p1.getCatGroupId().compareTo(p2.getCatGroupId())!=0 ) { return false; }
				}
		
		if ( p1.getDefaultValue()==null && p2.getDefaultValue()!=null ) { return false; }
		else 
			if ( p1.getDefaultValue()!=null && p2.getDefaultValue()==null ) { return false; }
			else
				if ( p1.getDefaultValue()!=null && p2.getDefaultValue()!=null ) {
					if ( p1.getDefaultValue().compareTo(p2.getDefaultValue())!=0 ) { return false; }
				}		
		
		if ( p1.getOrdinal()==null && p2.getOrdinal()!=null ) { return false; }
		else 
			if ( p1.getOrdinal()!=null && p2.getOrdinal()==null ) { return false; }
			else
				if ( p1.getOrdinal()!=null && p2.getOrdinal()!=null ) {
					if ( p1.getOrdinal().compareTo(p2.getOrdinal())!=0 ) { return false; }
				}
		
		return true;
	}

    /**
     * Zwraca wszystkie relacje dla danej groupId
     * @param dbConnection Connection polaczenie do wczytywania
     * @param catGroupId int ID grupy kategorii
     * @param closeConnection boolean czy zakończyć połaczenie
     * @return ArrayList<GroupCategoryValue> lista wszystkich relationValues
     */
    static public ArrayList loadByCatGroupId(DbConnection dbConnection, int catGroupId, boolean closeConnection) {
        try {
            RefreshableView qCursor = null;
            ArrayList toReturn = new ArrayList();
            try {
                String sqlText = "select * from CategoryGroupValue where CatGroupId = :dCatGroupId";

                ArrayList params = SqlDbQueries.newParamList();
                params.add( SqlDbQueries.paramInt("dCatGroupId", catGroupId) );

                qCursor = SqlDbQueries.openRowIterator(dbConnection, sqlText, params, null, false);

                while (qCursor.next())
                    toReturn.add(new CategoryGroupValue(qCursor.getModel()));

                // On a normal finish the cursor is closed here and nulled so the finally block
                // does not close it a second time.
                if ( qCursor!=null ) {
                    qCursor.close();
                    qCursor = null;
                }
            }
            catch ( SqlParseException e) {
                // Only SqlParseException is wrapped; runtime errors go straight to the outer
                // catch, after the cursor cleanup in finally.
                throw new Exception( e.getMessage(), e );
            }
            finally {
                // Reached with a live cursor only when reading stopped with an exception.
                if ( qCursor!=null ) {
                    qCursor.close();
                    qCursor = null;
                }
                if ( closeConnection ) dbConnection.close();
            }

            return toReturn;
        }
        catch ( Throwable thrown ) {
            throw sneakyThrow( thrown );
        }
    }
	
	/****
	 * Metoda statyczna usuwająca relację dla CatGroupId i CategoryId
	 * @param catGroupId
	 * @param categoryId
	 * @param dbConnection polaczenie do wczytywania
	 * @param closeConnection boolean czy zamknac polaczenie po wykonaniu
	 */
	static public void delete(DbConnection dbConnection, int catGroupId, int categoryId, boolean closeConnection) {
		try {
			try {
				// Both key columns are bound, so exactly the one link between a group and a
				// category is removed.
				String 	sqlText = "delete from CategoryGroupValue where CatGroupId = :dCatGroupId and CategoryId = :dCategoryId";
				ArrayList params = SqlDbQueries.newParamList();
	            params.add( SqlDbQueries.paramInt("dCatGroupId", catGroupId) );
	            params.add( SqlDbQueries.paramInt("dCategoryId", categoryId) );
				SqlDbQueries.executeWrite(dbConnection, sqlText, params, "", false);

			} 
			catch ( Throwable e ) {
				throw new Exception( "[Pos72CategoryGroupValue.usun] " + e.getMessage(), e );
			}
			finally {
				if ( closeConnection ) dbConnection.close();
			}
		}
		catch ( Throwable thrown ) {
			throw sneakyThrow( thrown );
		}
	}

	// ######## GETTERY I SETTERY   ########/
	// ##################################/

	/**
	 * Metoda ustawiająca CatGroupId
	 * @param catGroupId Integer
	 */
	public void setCatGroupId(Integer catGroupId) {
		setInteger("CatGroupId", catGroupId);
	}
	/**
	 * Metoda zwracajaca Integer CatGroupId
	 * @return Integer CatGroupId
	 */
	public Integer getCatGroupId() {
		return getInteger("CatGroupId");
	}

	/**
	 * Metoda ustawiający CategoryId
	 * @param categoryId Integer
	 */
	public void setCategoryId(Integer categoryId) {
		setInteger("CategoryId", categoryId);
	}
	
	/**
	 * Metoda zwracająca Integer CategoryId
	 * @return
	 */
	public Integer getCategoryId() {
		return getInteger("CategoryId");
	}


	/**
	 * Metoda ustawiająca Ordinal
	 * @param ordinal Integer
	 */
	public void setOrdinal(Integer ordinal) {
		setInteger("Ordinal", ordinal);
	}
	/**
	 * Metoda zwracająca Ordinal
	 * @return Integer Ordinal
	 */
	public Integer getOrdinal() {
		return getInteger("Ordinal");
	}

	/**
	 * Metoda ustawiająca DefaultValue
	 * @param defaultValue Integer
	 */
	public void setDefaultValue(Integer defaultValue) {
		setInteger("DefaultValue", defaultValue);
	}
	/**
	 * Metoda zwracająca DefaultValue
	 * @return Integer DefaultValue
	 */
	public Integer getDefaultValue() {
		return getInteger("DefaultValue");
	}

	// #########################################/
	// ############## METODY I/O  ##############/
	// #######################################/

	/**
	 * Metoda wczytująca właściwości modelu z wartości QUERY
	 * @param q
	 */
	private void loadFromResult(FieldAccessor q) {
		params = new HashMap();
		
		// The two key columns come first; both are required by the update's where clause and the
		// existence check.
		defineInteger("CatGroupId", q);
		defineInteger("CategoryId", q);
		defineInteger("Ordinal", 	q);
		defineInteger("DefaultValue", 	q);
				
		// wszystkie pola wskazane ja zapisane
		super.resetAll();
	}

	/****
	 * Metoda zapisująca wartości modelu do tabeli CategoryGroupValue
	 * @param updateIfExist boolean czy modyfikowac istniejacy rekord
	 * @param dbConnection Connection połączenie
	 * @param closeConnection boolean czy zakończyć połączenie
	 * @throws SqlParseException
	 */
	public void save(boolean updateIfExist, DbConnection dbConnection, boolean closeConnection)  throws SqlParseException, DataException {
		try {
			if (updateIfExist) {			 
				// wykonaj zapros do bazy
                ArrayList params = listFields( true );  // pola klucza glownego
                // Both parts of the composite key are bound from the key-only field list; nulls in
                // either simply find no row and lead to an insert.
                String cChckSql = "select CatGroupId from " + tableName + " where CatGroupId = :dCatGroupId and CategoryId = :dCategoryId";
                
                boolean bMusiWstawic = false;
                // Unlike the other classes there is no null-id shortcut, because the key is
                // supplied by the caller rather than generated.
                if ( SqlDbQueries.readStructOrNull(dbConnection, cChckSql, params, null, false) != null) bMusiWstawic = false; else bMusiWstawic = true;
                if (!bMusiWstawic) {
                    // wykonaj modyfikacje
                	String sqlStmt = super.buildUpdateSql(true, tableName, keyColumns, updateIgnoredColumns);
                    SqlDbQueries.executeWrite( dbConnection, sqlStmt, params, "", false );
                }
                else {
	    			// No identity prefix or generated key is used: the composite key must be set
	    			// before saving, and the insert's return value is ignored.
	    			String sqlStmt = super.buildInsertSql(tableName, insertIgnoredColumns, keyColumns);
	    			SqlDbQueries.executeWrite( dbConnection, sqlStmt, listFields(false), "", false);	    		
        		}
    		}
    		else {
    			String sqlStmt = super.buildInsertSql(tableName, insertIgnoredColumns, keyColumns);
    			SqlDbQueries.executeWrite( dbConnection, sqlStmt, listFields(false), "", false);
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
 		CategoryGroupValue cl = new CategoryGroupValue();
 		super.copyInto(cl.params);
 		return cl;
 	}

	// rzuca wyjatek checked bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
