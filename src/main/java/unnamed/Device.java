package unnamed;

import pl.com.galnolix.configurable.IConfigurable;

/**
 * Interfejs do komunikacji przy użyciu urządzenia zewnętrznego 
 * 
 */
public interface Device extends IConfigurable {
	
	/**
	 * Zwróć rodzaj urządzenia
	 * @return rodzaj urządzenia
	 */
	public DeviceType3 getType();
	
	/**
	 * Zwróc etykietę urządzenia
	 * @return etykieta urządzenia
	 */
	public String getLabel();
	
	/**
	 * Przekaż dane magazynowe urządzeniu
	 * @param owner dane magazynowe
	 */
	public void setStockData( StockDataSource owner );
	
	/**
	 * Sprawdź, czy urządzenie jest gotowe
	 * 
	 * @return prawdę, jeżeli urządzenie jest gotowe
	 */
	public boolean isReady();
	
	/**
	 * Połacz z urządzeniem zewnętrznym
	 * 
	 * @return wynik operacji
	 */
	public ImportResult connect()
	throws DeviceException5;
	
}
