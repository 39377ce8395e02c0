package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Sterownik drukarek Bono LAN, bazowy dla sterownika Online (AldelinDelio403Printer2): protokół
 * Thermal 1.02 sterownika Delio 403.
 */
public class EscPosReceiptPrinter extends AldelinDelioReceiptPrinter2 {

	/**
	 * Model drukarki, ustawiany przez sterownik pochodny.
	 */
	protected String model;

	/**
	 * Numer rachunku z danych firmy otwartej faktury.
	 */
	protected String accountNumber;

	/**
	 * Komentarz otwartej faktury.
	 */
	protected String comment;

	public EscPosReceiptPrinter(SectionParams config, SectionParams params2, Logger2 log, ISerialPort device) {
		super(config, params2, log, device);
	}
}
