package unnamed;

import java.awt.Image;

/**
 * Dialog z terminalem kart
 * 
 * 
 */
public interface CardTerminal2 extends Service2 {
	/**
	 * Wykonuje operację uaktywnienia karty prepaid
	 * 
	 * @param parser analizator do ujednolicenia reprezentacji liczb
	 * @param cardNumber numer karty
	 * @param code kod walidacyjny karty
	 * @param pin pin zabezpieczający
	 * @return dowód operacji
	 * @throws ResponseException polecenie niewykonane
	 */
	TransactionInfo activate(NumberParser parser, String cardNumber, String code,
			String pin) throws ResponseException;
	
	/**
	 * Wykonuje operację doładowania karty prepaid
	 * 
	 * @param parser analizator do ujednolicenia reprezentacji liczb
	 * @param cardNumber numer karty
	 * @param code kod walidacyjny karty
	 * @param pin pin zabezpieczający
	 * @return dowód operacji
	 * @throws ResponseException polecenie niewykonane
	 */
	TransactionInfo recharge(NumberParser parser, String cardNumber, String code,
			String pin) throws ResponseException;
	
	/**
	 * Pobiera zapisaną na karcie kwotę
	 * 
	 * @param parser analizator do ujednolicenia reprezentacji liczb
	 * @param cardNumber numer karty
	 * @param code kod walidacyjny karty
	 * @return bilans karty
	 * @throws ResponseException polecenie niewykonane
	 */
	BalanceResult getBalance(NumberParser parser, String cardNumber,
			String code) throws ResponseException;
	
	/**
	 * Potwierdza wykonanie operacji na karcie prepaid
	 * 
	 * @param tx informacje o ostatnio zakończonej transakcji
	 * @param memo tekst dołączany do potwierdzenia
	 * @throws ResponseException polecenie niewykonane
	 */
	void confirm(TransactionInfo tx, String memo)
			throws ResponseException;
	
	/**
	 * Zwraca ikonę terminala
	 * 
	 * @return ikona
	 */
	Image getImage2();
	
	/**
	 * Sprawdza, czy komunikacja z terminalem nadaje się do wykonywania operacji.
	 * 
	 * @return true: gotowy do pracy
	 */
	boolean isConnected();
	
	/**
	 * Zwraca limit czasu
	 * 
	 * @return limit czasu
	 */
	int getTimeout();
}
