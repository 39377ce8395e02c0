package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs obsługi paliwowej
 */

public interface PetrolService extends PosWindow {
	/**
	 * Sprawdza, czy operator może wykonać daną akcję na dystrybutorze.
	 * 
	 * @param item
	 *            - akcja
	 * @param operatorNo
	 *            - numer operatora
	 */
	public boolean checkPermission(DispenserAction item, String operatorNo);

	/**
	 * Pyta operatora o liczbę.
	 * 
	 * @param title
	 *            - tytuł okna
	 * @param message
	 *            - opis pola
	 * @return wpisana liczba lub null, gdy anulowano
	 */
	public INumber inputNumber(String title, String message, INumber defaultValue, int decimals, int maxLength, boolean flag);

	/**
	 * Odtwarza dźwięk zdarzenia tankowania.
	 * 
	 * @param petrolTank
	 *            - zdarzenie
	 */
	public void playSound(TankEvent petrolTank);
}
