package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Operacje zlecane na dystrybutorach paliwa.
 */
public interface DispenserOperations {
	/**
	 * Rezerwacja dystrybutora.
	 * 
	 * @param dispenser
	 *            - numer dystrybutora
	 * @param operator
	 *            - operator obsługujący sprzedaż
	 * @param litres
	 *            - ilość paliwa
	 * @param amount
	 *            - kwota
	 * @param price
	 *            - cena paliwa
	 * @throws PetrolException
	 */
	public int reserve(int dispenser, String system, String operator, String reservation, INumber litres, INumber amount, INumber price) throws PetrolException;
	/**
	 * Sprzedaż paliwa z dystrybutora.
	 * 
	 * @param dispenser
	 *            - numer dystrybutora
	 * @param operator
	 *            - operator obsługujący sprzedaż
	 * @param litres
	 *            - ilość sprzedanego paliwa
	 * @param amount
	 *            - kwota sprzedanego paliwa
	 * @param price
	 *            - cena paliwa
	 * @throws PetrolException
	 */
	public void dispense(int dispenser, String system, String operator, String reservation, INumber litres, INumber amount, INumber price) throws PetrolException;
	/**
	 * Ustawia status dystrybutora.
	 * 
	 * @param dispenser
	 *            - numer dystrybutora
	 * @param operator
	 *            - operator ustawiający status
	 * @param status
	 *            - nowy status
	 * @throws PetrolException
	 */
	public void setStatus(int dispenser, String system, String operator, int status) throws PetrolException;
}
