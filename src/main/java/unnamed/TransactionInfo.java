package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Informacje o zakończonym poleceniu
 *  
 */
public interface TransactionInfo {
	/**
	 * Zwraca numer transakcji
	 * 
	 * @return numer transakcji
	 */
	String getCode();
	
	/**
	 * Zwraca kwotę transakcji
	 * 
	 * @return kwota
	 */
	INumber getAmount();
	
	/**
	 * Czas transakcji
	 * 
	 * @return data i czas
	 */
	CalendarDate getDate();
	
	/**
	 * Zwraca tekst nagłówka
	 * 
	 * @return tekst
	 */
	String getHeader();
	
	/**
	 * Zwraca tekst opisu
	 * 
	 * @return tekst opisu
	 */
	String getDescription();
	
	/**
	 * Zwraca pierwszą linię dodatkowego tekstu.
	 * 
	 * @return pierwszy wiersz
	 */
	String getNote();
	
	/**
	 * Zwraca drugą linię dodatkowego tekstu.
	 * 
	 * @return drugi wiersz
	 */
	String getExtraNote();
}
