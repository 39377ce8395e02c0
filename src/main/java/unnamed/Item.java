package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs pozycji dokumentu.
 * 
 *
 */
public interface Item {
	/**
	 * Zwraca kod.
	 * 
	 * @return kod
	 */
	String getCode() throws DataException;
	
	/**
	 * Zwraca nazwę stosowaną na ekranie i w druku
	 * 
	 * @return tekst
	 */
	String getDisplayName() throws DataException;
	
	/**
	 * Zwraca cenę jednostkową.
	 * 
	 * @return cena
	 */
	INumber getPrice() throws DataException;
	
	/**
	 * Zwraca ilość w pozycji.
	 * 
	 * @return ilość
	 */
	int getQuantity() throws DataException;
	
	/**
	 * Zwraca informację, czy przedmiot jest objęty rabatem.
	 * 
	 * @return prawda: rabat dotyczy przedmiotu
	 */
	boolean isDiscounted() throws DataException;
	
	/**
	 * Zwraca wartość pozycji.
	 */
	INumber getTotal() throws DataException;

	/**
	 * Zwraca jednostkę miary.
	 */
	String getUnit() throws DataException;

	/**
	 * Zwraca numer seryjny przedmiotu.
	 */
	String getSerialNumber() throws DataException;

	/**
	 * Zwraca kod kreskowy.
	 */
	String getBarcode() throws DataException;

	/**
	 * Zwraca symbol grupy produktów obejmującej przedmiot.
	 */
	String getGroup() throws DataException;

	/**
	 * Zwraca kod PTU
	 */
	String getTaxCode() throws DataException;

	/**
	 * Zwraca słownikowy numer grupy
	 */
	String getCategory() throws DataException;

	/**
	 * Zwraca prawdę, jeśli produkt jest ważony.
	 */
	boolean isWeighed() throws DataException;


	/**
	 * Zwraca prawdę, jeśli produkt podlega zwrotowi.
	 */
	boolean isRefundable() throws DataException;

	/**
	 * Zwraca prawdę, jeśli pozycja jest unieważniona.
	 */
	boolean isVoid() throws DataException;

	/**
	 * Zwraca prawdę, jeśli przedmiot jest prezentem.
	 */
	boolean isGift() throws DataException;

	/**
	 * Zwraca prawdę, jeśli wpis ręczny.
	 * 
	 * @return wpis ręczny
	 */
	boolean isManual() throws DataException;

	/**
	 * Zwraca nadrzędny przedmiot, lub null
	 *
	 * @return przedmiot nadrzędny
	 */
	Item getParent();

	/**
	 * Zwraca wiersze opisu
	 */
	String[] getLines();

	/**
	 * Zwraca identyfikator UUID
	 */
	UUID getUuid() throws DataException;

	/**
	 * Zwraca krótką nazwę
	 */
	String getAlias() throws DataException;

	/**
	 * Zwraca SKU
	 */
	String getSku() throws DataException;

	/**
	 * Zwraca pozycję.
	 */
	int getPosition() throws DataException;

	/**
	 * Zwraca treść noty przedmiotu
	 */
	String getNote() throws DataException;

	/**
	 * Zwraca tryb zapisu pozycji
	 */
	ItemWriteMode getWriteMode();

	/**
	 * Zwraca rodzaj pozycji
	 */
	NameSource getKind();

	/**
	 * Zwraca prawdę, jeśli wpis stanowi element części
	 */
	boolean isSplit() throws DataException;

	/**
	 * Zwraca sugerowane oznaczenie
	 */
	String getAbbreviation() throws DataException;

	/**
	 * Pokaż, czy jest przedmiotem sprzedaży.
	 *
	 * @return true: wpis sprzedaży
	 */
	boolean isSellable();

	/**
	 * Zwraca status opodatkowania
	 *
	 * @return true: pozycja opodatkowana
	 */
	boolean isTaxable() throws DataException;
}
