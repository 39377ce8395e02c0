package unnamed;

/**
 * RecordListener definiuje metode wywolywana przy zmianie rekordu
 * 
 */
public interface RecordListener {

	/**
	 * Metoda informująca o zmianie rekordu
	 * 
	 * @param newRecord
	 *            nowy rekord
	 */
	public void onRecordChanged(Value2 newRecord) throws DataException;
}
