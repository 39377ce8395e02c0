package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Konfiguracja czytnika.
 * 
 */
public interface ReaderConfig
{
	/**
	 * Pobiera nazwę czytnika.
	 * 
	 * @return Nazwa czytnika
	 */
	public String getName();

	/**
	 * Pobiera nazwe portu, do ktorego dolaczony jest czytnik.
	 * 
	 * @return Nazwa portu
	 */
	public String getPortName();

	/**
	 * Pobiera timeout w milisekundach.
	 * 
	 * @return Wartosc w ms
	 */
	public int getTimeout();

	/**
	 * Obiekt portu.
	 * 
	 * @return Obiekt portu
	 */
	public ISerialPort getSerialPort();
	
	/**
	 * Stan wlaczenia czytnika.
	 * 
	 * @return True - czytnik wlaczony
	 */
	public boolean isEnabled();

	/**
	 * Pobiera bajty inicjalizacyjne.
	 * @return bajty
	 */
	public byte[] getInitBytes();
	public byte[] getEnableBytes();
	public byte[] getDisableBytes();
}
