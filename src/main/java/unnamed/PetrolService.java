package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs obsługi paliwowej
 */

public interface PetrolService extends UiHelper {
	/**
	 * Sprawdza, czy operator może wykonać daną akcję na dystrybutorze.
	 * 
	 * @param item
	 *            - akcja
	 * @param operatorNo
	 *            - numer operatora
	 */
	public boolean canPerform(DispenserAction item, String operatorNo);

	/**
	 * Przetwarza sprzedaż paliwa.
	 * 
	 * @param code
	 *            - kod towaru
	 * @param operatorNo
	 *            - numer operatora
	 */
	public INumber processSale(String code, String operatorNo, INumber amount, int reading, int ID, boolean checkMode);

	/**
	 * Przekazuje zdarzenie zbiornika paliwa.
	 * 
	 * @param petrolTank
	 *            - zdarzenie
	 */
	public void onTankEvent(TankEvent petrolTank);
}
