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
	String getCode();
	
	/**
	 * Zwraca nazwę stosowaną na ekranie i w druku
	 * 
	 * @return tekst
	 */
	String getDisplayName();
	
	/**
	 * Zwraca cenę jednostkową.
	 * 
	 * @return cena
	 */
	INumber getPrice();
	
	/**
	 * Zwraca ilość w pozycji.
	 * 
	 * @return ilość
	 */
	int getQuantity();
	
	/**
	 * Zwraca informację, czy przedmiot jest objęty rabatem.
	 * 
	 * @return prawda: rabat dotyczy przedmiotu
	 */
	boolean isDiscounted();
	
	/**
	 * Zwraca wartość pozycji.
	 */
	INumber getTotal();

	/**
	 * Zwraca jednostkę miary.
	 */
	String getUnit();

	/**
	 * Zwraca numer seryjny przedmiotu.
	 */
	String getSerialNumber();

	/**
	 * Zwraca kod kreskowy.
	 */
	String getBarcode();

	/**
	 * Zwraca symbol grupy produktów obejmującej przedmiot.
	 */
	String getGroup();

	/**
	 * Zwraca kod PTU
	 */
	String getTaxCode();

	/**
	 * Zwraca słownikowy numer grupy
	 */
	String getCategory();

	/**
	 * Zwraca prawdę, jeśli produkt jest ważony.
	 */
	boolean isWeighed();


	/**
	 * Zwraca prawdę, jeśli produkt podlega zwrotowi.
	 */
	boolean isRefundable();

	/**
	 * Zwraca prawdę, jeśli pozycja jest unieważniona.
	 */
	boolean isVoid();

	/**
	 * Zwraca prawdę, jeśli przedmiot jest prezentem.
	 */
	boolean isGift();

	/**
	 * Zwraca prawdę, jeśli wpis ręczny.
	 * 
	 * @return wpis ręczny
	 */
	boolean isManual();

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
	UUID getUuid();

	/**
	 * Zwraca krótką nazwę
	 */
	String getAlias();

	/**
	 * Zwraca SKU
	 */
	String getSku();

	/**
	 * Zwraca pozycję.
	 */
	int getPosition();

	/**
	 * Zwraca treść noty przedmiotu
	 */
	String getNote();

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
	boolean isSplit();

	/**
	 * Zwraca sugerowane oznaczenie
	 */
	String getAbbreviation();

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
	boolean isTaxable();
}
