package unnamed;

/**
 * Interfejs określający dostep do informacji o licencji. Klient bierze z tego
 * interfejsu parametry "otoczenia".
 */
public interface LicenseInfo
{

	/**
	 * Does the program restricted in some way?
	 */
	public abstract EditionType getRestrictions();

	/**
	 * Program serial number.
	 */
	public abstract String getSerialNo();

	/**
	 * Pobiera nip klienta
	 */
	public abstract String getNip();

	/**
	 * Pobiera status licencji
	 */
	public abstract LicenseKind getDemoStatus();

	/**
	 * Pobiera date waznosci licencji
	 */
	public abstract CalendarDate getExpiryDate();

	/**
	 * Date upgradu programu
	 */
	public abstract CalendarDate getUpgradeDate();

}
