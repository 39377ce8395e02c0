package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CauseWrappedException;
import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.Value2;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.DataException;

/**
 * Interfejs dla wymiany danych Premium, który obsługuje połączenia JDBC
 */
interface PosPremiumExchanger {

	/**
	 * Typ rekordu wymiany
	 */
	public DbObjectType2 getType();
	
	/**
	 * Pobierz datę ostatniej zmiany od strony docelowej
	 * 
	 * @param local - od aktualnie przetwarzanego modułu
	 */
	public CalendarDate loadRecord(boolean local) throws DetailedException;
	
	/*
	 * Odczytaj datę zmiany rekordu, zapisz ją w bazie docelowej i zwróć
	 */
	public CalendarDate importRecord(FieldAccessor record, DbConnection connection) throws DetailedException, DataException;

	/**
	 * Odczytaj wartość kontrolowaną ze źródła
	 * 
	 * @param record
	 */
	public CalendarDate extractValue(FieldAccessor record) throws DataException;
	
	/*
	 * Ustaw datę ostatniej zmiany na potrzeby bazowej synchronizacji
	 */
	public void writeRecord(CalendarDate t, DbConnection connection) throws DetailedException, DataException;

	// Zapisz listę rekordów w bazie docelowej
	public void importRecords(FieldAccessor records, DbConnection connection, DatabaseUpdateMode updateMode)
			throws DetailedException, CauseWrappedException, DeviceException4, DataException;
	
	/**
	 * Otwórz kursor rekordów zmienionych od podanej daty
	 */
	public RefreshableView openCursorByKey(CalendarDate lastUpdate) throws DetailedException, DataException;
	
	/**
	 * Zbudowanie połączenie JDBC
	 * @return		Połączenie JDBC
	 */
	public DbConnection getTargetConnection() throws DetailedException;

	/*
	 * Policz rekordy zmienione od podanej daty
	 */
	public int compareRecord(CalendarDate t) throws DetailedException;
	
	/*
	 * Pobierz ustawienia wymiany danych
	 */
	public ChangeTracker getSettings();

	/*
	 * Pobierz informacje o kierunku synchronizacji
	 */
	public String describeDirection();
	
	/**
	 * Odczyt po identyfikatorze
	 * @return Wypełniony rekord
	 */
	public FieldAccessor readDataById(Value2 objectId) throws DetailedException;
	
	/**
	 * Interfejs synchronizacji rozbudowany o wypełnienie referencji
	 * @param targetDb - baza docelowa, do której należy dodać rekord
	 * @param record - zapamiętane zmiany
	 */
	public void applyRecord(DbConnection targetDb,	FieldAccessor record) throws DetailedException, DataException;
	
	/**
	 * Pobierz dane z bieżącego rekordu
	 */
	public void fillRecord(DbConnection targetDb, Value2 objectId) throws DetailedException, DataException;
	
	/**
	 * Czy brak danych do wymiany
	 */
	public boolean isEmpty();
	
	/**
	 * The base class returns an empty cursor unless a subclass overrides this.
	 */
	public RefreshableView openCursor(DbConnection conn) throws DetailedException, DataException;
}
