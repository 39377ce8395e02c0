package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Wiersz danych.
 */
public interface DataRecord {

	/**
	 * Liczba pól
	 */
	public int size();

	/**
	 * Czy rekord posiada to pole
	 * @param fieldName
	 */
	public boolean hasField(String fieldName);

	/**
	 * Ogólny dostęp do pola
	 * @param index indeks pola w rekordzie
	 * @param fieldName nazwa pola do odczytania
	 * @throws DataException 
	 */
	public Object getObject(int index, String fieldName) throws DataException;
	
	/**
	 * Each typed getter reads by position index together with field name; both parameters are
	 * passed and failures surface as DataException.
	 */
	public String getString3(int index, String fieldName) throws DataException;
	
	public BigDecimal getBigDecimal(int index, String fieldName) throws DataException;
	
	public Date getDate(int index, String fieldName) throws DataException;

	/**
	 * Returns the field as a Value2 identifier.
	 */
	public Value2 getIdentifier(int index, String fieldName) throws DataException;

	public Integer getInteger(int index, String fieldName) throws DataException;

	/**
	 * Returns a nested list field; DataDumper treats such lists as STRUCT rows, TABLE of tables,
	 * or plain values.
	 */
	public ValueList3 getTable(int index, String fieldName) throws DataException;
	
	/**
	 * Ustawia pole typu BOOL
	 * @param name nazwa pola
	 * @param value wartość pola 
	 * @throws DataException 
	 */
	public void setBoolean(String name, boolean value) throws DataException;

	/**
	 * Registers a RowFilter2 listener on this record.
	 */
	public void addListener(RowFilter2 l);

}
