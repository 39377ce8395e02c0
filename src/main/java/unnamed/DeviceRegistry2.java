package unnamed;

/**
 * Zadaniem rejestru jest globalne trzymanie informacji o wszystkich
 * urządzeniach, z którymi aplikacja współpracuje.
 * 
 */
public interface DeviceRegistry2 {

	/**
	 * Określ, czy dane urządzenie obsługiwane jest przez aplikację
	 * @param type typ urządzenia
	 * @return prawda, jeżeli urządzenie danego rodzaju jest obsługiwane przez aplikację
	 */
	public boolean isSupported( DeviceType3 type );
	
	/**
	 * Zwróć listę obiektów mających kontakt z urządzeniami zewnętrznymi.
	 * 
	 * @return lista obiektów do komunikacji z urządzeniami zewnętrznymi
	 */
	public Device[] getDevices();
	
	/**
	 * Sprawdź, czy dane urządzenie zostało zainstalowane
	 * 
	 * @param type typ urządzenia
	 * @return prawda, jeżeli urządzenie jest zainstalowane
	 */
	public boolean isInstalled( DeviceType3 type );
	
	/**
	 * Usuń zainstalowane urządzenie danego rodzaju z rejestru
	 */
	public boolean removeDevice( DeviceType3 type );
	
}
