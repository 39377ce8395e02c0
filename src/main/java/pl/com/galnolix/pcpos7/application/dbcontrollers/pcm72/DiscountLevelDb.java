/*
 * Stores discount levels as konfig rows in group 'RabatyKasowe': parnazwa is "Poziom" followed by
 * the level number, and parwartosc is the discount value as text. A level's identifier is the
 * factory's integer id of its number, so levelNameById and levelNameByNumber produce the same
 * name, and parseLevelId and parseLevelNumber read it back. Reads map rows through
 * BaseMainAppFrame. write validates the level, then inserts or updates it in a transaction.
 * deleteGroupByIds, deleteById, readById and write close the connection in finally; readAll closes
 * it only on a parse error.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.UdrIdFactory;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

class DiscountLevelDb {

    /**
     * Every statement below filters on ParGrupa and binds this value, so these methods only touch
     * rows of this group.
     */
    private static String discountGroup = "RabatyKasowe";

    /**
     * Parameters are positional, so callers must add them in the order of the question marks; for
     * example, updateSql takes value, then group, then name.
     */
    private static String selectByNameSql = "select * from Konfig where ParGrupa = ? and ParNazwa = ?";
    private static String insertSql = "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values (?, ?, ?)";
    private static String updateSql = "update Konfig set ParWartosc = ? where ParGrupa = ? and ParNazwa = ?";
    private static String deleteSql = "delete from Konfig where ParGrupa = ? and ParNazwa = ?";
    /**
     * Ends with a space so that an "and ParNazwa ..." clause can be appended directly.
     */
    private static String deleteGroupSql = "delete from Konfig where ParGrupa = ? ";
    private static String selectGroupSql = "select * from Konfig where ParGrupa = ?";

    // public ///////////////////////////////////////////////////
    
    static boolean deleteGroupByIds( DbConnection connection, 
          ValueList3 ids, Boolean exclude, UdrIdFactory udrIdFactory ) throws DetailedException {
        // With exclude false this deletes the levels named by ids; with exclude true it deletes
        // every level not named. An empty list deletes nothing when exclude is false and the whole
        // group when exclude is true. Only the group is bound as a parameter, while the names are
        // written into the SQL as quoted literals.
        final ArrayList locals = DbFactory.newParamList();
        try {
            // sprawdź czy lista id zawiera prawidłowe identyfikatory
            if ( ids.getType() != DataType4.IDENTIFIER )
                throw new DetailedException( "Nieprawidłowy typ elementów tablicy, oczekiwany: UdrIdentifier, jest " + ids.getType() );

            // Returns before any SQL runs, while finally still closes the connection.
            if ( ids.size() == 0 && exclude == false ) return true;

            // utwórz zapytanie dla poszczególnych ID z listy
            String sql =  deleteGroupSql;
            if ( ids.size() == 0 && exclude == true ){
                // nie trzeba nic dodawać do zapytania
            } else {
                // Example: ids 1 and 3 with exclude false give "... where ParGrupa = ?  and
                // ParNazwa in ('Poziom1','Poziom3')".
                if ( exclude ) sql += " and ParNazwa not in (";
                else sql += " and ParNazwa in (";
                
                for ( int i = 0 ; i < ids.size() ; i++ ){
                    
                    Value2 id = (Value2) ids.getItem(i);
                    // A comma goes before every name except the first, so the list has no leading
                    // or trailing separator.
                    if ( i > 0 ) sql += ",";
                    
                    sql += "'" + levelNameById(id, udrIdFactory) + "'";
                    
                }
                
                sql += ")";                                
            }
            // podstaw pierwszy parametr zapytania
            locals.add( DbFactory.createParam( 1, discountGroup ) );

            // wykonaj zapytanie usunięcia poziomów rabatów
            DbFactory.write( connection, sql, locals, "", true );
            // Success always returns true; every failure throws instead, and the finally block
            // still closes the connection.
            return true;
        
        } catch (SqlParseException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelDeleteGroupByIds] Błąd podczas grupowego usuwania "
                    + "poziomów rabatu", ex);
        } catch (DataException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelDeleteGroupByIds] Błąd podczas grupowego usuwania "
                    + "poziomów rabatu", ex);
        } finally {
            connection.close();
        }
        

    }
        
    /**
     * Deletes the row named after id and returns a struct holding that id with IsDeleted true. The
     * struct is built the same way whatever number of rows the delete removed.
     */
    static FieldAccessor deleteById( DbConnection connection, Value2 id, UdrIdFactory udrIdFactory ) throws DetailedException {

        final ArrayList locals = DbFactory.newParamList();
        try {
            // sprawdź czy opbiekt id zawiera prawidłowy identyfikator
            if ( id.isNull() )
                throw new DetailedException("Usunięcie poziomu rabatu jest niemozliwe, identyfikator na wartość null");

            // podstaw pierwszy parametr zapytania
            locals.add( DbFactory.createParam( 1, discountGroup ) );
            // The name comes from the id's integer value, so id 4 targets "Poziom4".
            locals.add( DbFactory.createParam( 2, levelNameById(id, udrIdFactory) ) );

            // wykonaj zapytanie
            DbFactory.write( connection, deleteSql, locals, "", true );

            final FieldStruct result = new FieldStruct();
            result.setIdentifier( "DiscountLevelId", id );
            result.setBoolean( "IsDeleted", new Boolean( true ) );            
            return result;
        
        } catch (SqlParseException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelDeleteById] Błąd podczas usuwania poziomu rabatu o id = " + id.toString(), ex);
        } catch (DataException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelDeleteById] Błąd podczas usuwania poziomu rabatu o id = " + id.toString(), ex);
        } finally {
            connection.close();
        }
    }
    
    /**
     * Reads the level named after id and throws when no row exists, so a successful call never
     * returns null. The connection is closed on every outcome.
     */
    static FieldAccessor readById( DbConnection connection, Value2 id, UdrIdFactory udrIdFactory ) throws DetailedException {
        final ArrayList locals = DbFactory.newParamList();
        try{
            // sprawdź czy object'a id zawiera poprawny identyfikator
            if( id.isNull() )
                throw new DetailedException("Nieprawidłowa wartość identyfikatora: null");

            // podstaw wartości parametrów zapytań
            locals.add( DbFactory.createParam( 1, discountGroup ) );
            // The same name derivation as deleteById, so reading and deleting an id address the
            // same row.
            locals.add( DbFactory.createParam( 2, levelNameById(id, udrIdFactory) ) );

            // wykonaj zapytanie
            FieldAccessor record = DbFactory.readStructOrNull( connection, selectByNameSql, locals, new BaseMainAppFrame(udrIdFactory), true );
            
            // sprawdź czy odczytano strukturę opisującą poziom rabatu
            if( record == null ) 
                throw new DetailedException("Poziom rabatu o id =" + id.toString() + " nie został znaleziony w bazie");
            
            return record;

        } catch (SqlParseException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelReadById] Błąd podczas odczytu poziomu rabatu o id=" + id.toString(), ex);
        } catch (DataException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelReadById] Błąd podczas odczytu poziomu rabatu o id=" + id.toString(), ex);
        } finally {
            connection.close();
        }
    }

    /**
     * Returns a view over every row in the group, mapped by BaseMainAppFrame. On success the
     * connection is not closed here.
     */
    static RefreshableView readAll( DbConnection connection, UdrIdFactory udrIdFactory ) throws DetailedException {
        
        final ArrayList locals = DbFactory.newParamList();
        
        // podstaw wartości parametrów zapytań
        locals.add( DbFactory.createParam( 1, discountGroup ) );
        
        try {
            // wykonaj zapytanie
            return DbFactory.readIterator( connection, selectGroupSql, locals, new BaseMainAppFrame(udrIdFactory), true );

        } catch (SqlParseException ex) {
            // Closing happens only on this path, before the rethrow.
            connection.close();
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelReadListForBuffer] Błąd podczas odczytu listy poziomów rabatu", ex);
        }
    }

    /**
     * Checks that LevelNumber is in 0 to 9, then begins a transaction. A null DiscountLevelId
     * inserts a new level, which is rejected if that number already exists. A non-null id updates
     * the value of the existing level and may not change its number. On success it commits and
     * returns a struct with the id, number and value, with IsDeleted and IsReadOnly both false.
     */
    static FieldAccessor write( DbConnection openConnection, FieldAccessor record, UdrIdFactory udrIdFactory ) throws DetailedException {
        
        final ArrayList locals = DbFactory.newParamList();

        try {
	
            try{
                // sprawdź czy numer poziomu rabatowego jestz przedziału <0,9>
                int levelNumber = record.getInteger("LevelNumber");
                // Checked before beginTransaction, so an out-of-range number such as 10 is
                // rejected without opening a transaction.
                if( levelNumber < 0 || levelNumber > 9 )
                    throw new DetailedException("Numery poziomów rabatowych muszą być z przedziału: 0 - 9");

                // rozpocznij transakcję zapisu
                openConnection.beginTransaction();

                // pobierz id poziomu rabatu oraz sprawdź czy taki poziom istnieje w bazie danych
                Value2 levelId = record.getValue("DiscountLevelId");
                // The lookup is by number rather than by id, so an insert can detect that another
                // row already uses the name this level would get.
                final Value2 levelIdByNumber = findIdByNumber(openConnection, record.getInteger("LevelNumber"), udrIdFactory );

                // jeżeli identyfikator poziomu rabatu wynosi null, zapisywany jest nowy poziom rabatu,
                // jezeli budowany jest identyfikator to istniejący poziom rabatu jest aktualizowany

                FieldAccessor oldRecord;
                // A null id means the record describes a new level.
                if( levelId.isNull() ){
                    // próba zapisu nowego poziomu rabatu, sprawdź czy poziom o tym numerze istnieje w bazie
                    if( !levelIdByNumber.isNull() )
                        throw new DetailedException("Poziom rabatowy o tym numerze istnieje już w bazie");
                    // A null oldRecord sends the flow to insert below.
                    oldRecord = null;
                }else{
                    // sprawdź czy edytowany jest istniejący poziom rabatu
                    final int number = record.getInteger("LevelNumber");
                    // The number is recovered from the id through its name: id 3 gives "Poziom3",
                    // which parses to 3. If the record says 4, the edit is rejected, so a level's
                    // number is fixed by its id.
                    if( parseLevelNumber( levelNameById( levelId, udrIdFactory ) ) != number )
                        throw new DetailedException("Nie można zmienić numeru poziomu rabatowego");

                    // podstaw wartości parametrów zapytań
                    locals.add( DbFactory.createParam( 1, discountGroup ) );
                    locals.add( DbFactory.createParam( 2, levelNameById(levelId, udrIdFactory) ) );

                    // wykonaj zapytanie sprawdzenia poziomu rabatu
                    oldRecord = DbFactory.readStructOrNull( openConnection, selectByNameSql, locals, new BaseMainAppFrame(udrIdFactory), false );

                }	            
	            // jeżeli nie utworzono obiektu FieldAccessor, który opowiadałby rekordowi tabeli dla danego identyfikatora
	            // zapisywany jest nowy rekord, w tym wypadku nowy poziom rabatu
	            
                if( oldRecord==null ){
                    // wykonaj zapisanie nowego poziomu rabatu do bazy danych
                    levelId = insert( openConnection, record, udrIdFactory );
                }else{
	                // Wykonaj zapytanie aktualizacji poziomu rabatowego
                    update( openConnection, levelId, record, udrIdFactory );
	            }
	            
	            // zapisz strukturę opsiującą poziom rabatu
	            final FieldStruct fieldStruct = new FieldStruct();
	            // For a new level, levelId now holds the id that insert returned; for an edit, it
	            // still holds the given id.
	            fieldStruct.setIdentifier( "DiscountLevelId", levelId );
	            fieldStruct.setBoolean( "IsDeleted", new Boolean( false ) );  
	            fieldStruct.setBoolean( "IsReadOnly", new Boolean( false ) );
	            fieldStruct.setInteger( "LevelNumber", record.getInteger("LevelNumber") );
	            // The returned struct repeats the caller's number and value rather than reading
	            // them back from the database.
	            fieldStruct.setBigDecimal( "DiscountValue", record.getBigDecimal("DiscountValue") );
	                                    
	            // zatwierdź zapis struktury opisującej poziom rabatu, a następnie przywróć ustawienia połączenia
	            openConnection.commit();
	            openConnection.close();
	                        
	            return fieldStruct;
            
            } catch (SqlParseException ex) {
                // w razie błąd wywołaj roolback na połączeniu
                openConnection.rollback();
                throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", ex);
            } catch (DataException ex) {
	            // w razie błąd wywołaj roolback na połączeniu
	            openConnection.rollback();
	            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", ex);
            } finally {
	            // przywróć ustawienia połączenia
	            openConnection.close();
            }
        } catch (DatabaseException ex) {
            // Errors thrown by the transaction and connection calls themselves reach these outer
            // handlers, including a failing rollback inside the inner catches.
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", ex);
        } catch (DbConnectionException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", ex);
        } catch (SQLException ex) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", ex);
        }
    }
    
    // private /////////////////////////////////////////////////

    /** Zapisz poziom rabatu */
    private static Value2 insert( DbConnection openConnection, FieldAccessor record, UdrIdFactory udrIdFactory ) throws SqlParseException, DataException {
        // The name and id are both built from the same level number: 5 gives the name "Poziom5"
        // and the id intId(5). write has already checked that no row with this name exists.
        int levelNumber = 0;
        final ArrayList locals = DbFactory.newParamList();
        levelNumber = record.getInteger("LevelNumber");
        
        // podstaw parametry do wykonania zapytania
        locals.clear();
        locals.add( DbFactory.createParam( 1, discountGroup ) );
        locals.add( DbFactory.createParam( 2, levelNameByNumber(levelNumber) ) );
        // insert and update both store the value through formatDiscountValue, so both paths write
        // the same text form.
        locals.add( DbFactory.createParam( 3, formatDiscountValue(record) ) );
        
        // Wykonaj zapytanie
        DbFactory.write( openConnection, insertSql, locals, "", false );
        
        // Zwróć id nowego poziomu rabatowego
        return parseLevelId( levelNameByNumber(levelNumber), udrIdFactory );
    }
    
	/**
	 * Changes only the stored value of the row named after levelId and leaves its name, and so its
	 * number, unchanged.
	 */
	private static void update( DbConnection openConnection, Value2 levelId, FieldAccessor record, UdrIdFactory udrIdFactory ) throws SqlParseException, DataException{
	    // podstaw parametry do zapytania
        final ArrayList locals = DbFactory.newParamList();
        locals.add( DbFactory.createParam( 1, formatDiscountValue(record) ) );
        locals.add( DbFactory.createParam( 2, discountGroup ) );
        locals.add( DbFactory.createParam( 3, levelNameById(levelId, udrIdFactory) ) );

        // wykonaj zapytanie
        DbFactory.write( openConnection, updateSql, locals, "", false );
    }

	/**
	 * Returns the DiscountLevelId mapped from the row named after levelNumber, or the factory's
	 * null id when no such row exists; write treats that null id as meaning the number is free.
	 * Errors are rethrown as DetailedException, reusing readById's tag.
	 */
	private static Value2 findIdByNumber( DbConnection openConnection, int levelNumber, UdrIdFactory udrIdFactory ) throws DetailedException, SqlParseException{
	    final ArrayList locals = DbFactory.newParamList();
		try {
            // podstaw parametry do zapytania
            locals.add( DbFactory.createParam( 1, discountGroup ) );
            locals.add( DbFactory.createParam( 2, levelNameByNumber(levelNumber) ) );

            // wykonaj zapytanie na podstawie numeru poziomu
            FieldAccessor record = DbFactory.readStructOrNull( openConnection, selectByNameSql, locals, new BaseMainAppFrame(udrIdFactory), false );

            // sprawdź czy wykonano operację
			if( record == null ) return udrIdFactory.nullId();

			return record.getValue("DiscountLevelId");
						
		} catch (SqlParseException ex) {
			throw new DetailedException("[TDbLibDiscountLevel::discountLevelReadById] Błąd podczas odczytu poziomu rabatu o numerze=" + levelNumber, ex);
		} catch (DataException ex) {
			throw new DetailedException("[TDbLibDiscountLevel::discountLevelReadById] Błąd podczas odczytu poziomu rabatu o numerze=" + levelNumber, ex);
		}
	}

	private static String formatDiscountValue( FieldAccessor record ) throws DataException{
		String result = "";
		
        // The BigDecimal is passed to TNumbersFactory, then moveDecimalPoint(-2) and
        // toStringFormattedNoTrailingZeros(10) are applied before the text is stored.
        result = TNumbersFactory.createNumber(record.getBigDecimal("DiscountValue")).moveDecimalPoint(-2)
                .toStringFormattedNoTrailingZeros(10);
		
		return result;
	}

	private static String levelNameById( Value2 levelId, UdrIdFactory udrIdFactory ) throws DataException{
		// The id's integer value becomes the suffix; for example, 7 gives "Poziom7".
		String result = "", slevelNumber = new Integer( udrIdFactory.getIntValue(levelId) ).toString() ;
		result = "Poziom" + slevelNumber;
		return result;
	}

	private static String levelNameByNumber( int levelNumber ){
		String result = "", slevelNumber = new Integer(levelNumber).toString();
        result = "Poziom" + slevelNumber;
		return result;
	}
	
	static Value2 parseLevelId( String levelName, UdrIdFactory udrIdFactory ) throws DataException{
		try {
			// Reads only the single character after the six-letter "Poziom" prefix, which fits the
			// 0 to 9 range in write; "Poziom7" gives intId(7). A non-digit there is rethrown as
			// DataException.
			return udrIdFactory.intId(new Integer( levelName.substring(6, 7) ).intValue());
		} catch (NumberFormatException ex) {
			throw new DataException( ex.getMessage() );
		}
	}

	static int parseLevelNumber( String levelName ) throws DataException{
		try {
			// The same single-character parse as parseLevelId, but the result is returned as a
			// plain int.
			return new Integer( levelName.substring(6, 7) );
		} catch (NumberFormatException ex) {
			throw new DataException( ex.getMessage() );
		}
	}

}
