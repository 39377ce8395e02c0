package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Fabryka obiektów obsługi terminali kart.
 *
 */
public class TerminalFactory9 {

	/**
	 * Tworzy obiekt obsługi terminala.
	 *
	 * @param port       Port szeregowy do komunikacji z terminalem.
	 * @param listener   Rejestrator logów.
	 * @param cardModel  Opis terminala.
	 * @param localMode Tryb obsługi terminala.
	 * @return Obiekt implementujący komunikację z terminalem.
	 */
	public static CardReader2 create(ISerialPort port, Logger2 listener, String cardModel,
			boolean localMode) {
		// Returns a VeriFoneItCardDriver for every card model and mode.
		return new VeriFoneItCardDriver(port, listener, cardModel, localMode);
	}
}
