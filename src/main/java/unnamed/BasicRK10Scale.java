/*
 * Reads one weight from a scale that answers the text command D with a 10-byte reply holding a
 * signed number. Up to two attempts are made, and a short reply or an unparsable number triggers
 * the next one. The port opens lazily from a configurable connect string and stays open until
 * close; serial errors become ScaleException.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BasicRK10Scale implements ScaleDevice {
	private ISerialPort port = null;

	// klucz i domyslny string konfiguracji
	private static String connectStringKey = "BasicRK10_ConnectString";
	private String connectString = "";
	private static String defaultConnectString = "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8";

	private SectionParams settings = null;

	BasicRK10Scale(SectionParams settings, ISerialPort port) {
		this.settings = settings;
		this.port = port;
		// The connect string is resolved once here, so a changed setting needs a new instance.
		this.connectString = this.settings.getStringOr(connectStringKey, defaultConnectString);
	}

	@Override
	@SneakyThrows
	public INumber readWeight() {
		INumber result = null;

		try {
			openPort();
			port.setTimeout(500);

			String wag;

			// do 2 prob wyslania komendy kontrolnej i odpowiedniego odebrania stanu
			int i;

			for (i = 0; i < 2; i++) {
				port.writeString("D\r\n", true);// wyslij komende kontrolna
				wag = port.readString(10);
				int readedBytes = port.getBytesReceived();
				// getBytesReceived, not the returned string's length, decides whether the reply is
				// complete.
				if (readedBytes != 10) {
					// brak poprawnej odpowiedzi
					continue;
				}

				// usun znak '+' przed liczba
				wag = wag.replace('+', ' ').trim();

				// A reply such as +  12.345 followed by a carriage return becomes 12.345 once the
				// plus sign is blanked and trim strips the spaces and the control character.
				try {
					result = TNumbersFactory.createNumber(wag);
				} catch (NumberFormatException e) {
					continue;
				}

				// A zero reading is reported as SCALE_IS_EMPTY immediately, without using the
				// second attempt.
				if (result.isZero())
					throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);

				break;
			}
			// jesli null - waga nie odpowiada lub dala niedobra odpowiedz
			if (result == null)
				throw new ScaleException("Waga nie odpowiada lub odpowiada nieprawid\u0142owo", ScaleErrorType.COMMUNICATION_ERROR);
		} catch (ESerialPortException e) {
			throw new ScaleException("B\u0142\u0105d odczytu wagi", e, ScaleErrorType.COMMUNICATION_ERROR);
		}

		return result;
	}

	@Override
	public void addListener(ScaleListener listener) {
	}

	@Override
	public void removeListener(ScaleListener listener) {
	}

	// otwiera port szeregowy, jesli nie jest otwarty
	private void openPort() throws ScaleException {
		try {
			if (!port.isOpen())
				port.openFromConfig(connectString);
		} catch (ESerialPortException ex) {
			throw new ScaleException("B\u0142\u0105d otwarcia portu szeregowego", ex, ScaleErrorType.COMMUNICATION_ERROR);
		}
	}

	@Override
	public void close() {
		if (port != null && port.isOpen())
			port.close();
	}
}
