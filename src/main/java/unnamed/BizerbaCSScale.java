/*
 * Reads one weight from a scale that answers a single 0x05 byte with six bytes: five characters of
 * a number followed by 0x1e. Up to six attempts are made, and a wrong length, a wrong terminator
 * or an unparsable number moves on to the next. The port opens lazily from a configurable connect
 * string, defaulting to 4800 baud, and stays open until close.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BizerbaCSScale implements ScaleDevice {
	private ISerialPort port = null;

	// klucz i domyslny string konfiguracji
	private static String connectStringKey = "BizerbaCS_ConnectString";
	private String connectString = "";
	private static String defaultConnectString = "Port:COM1|Speed:BR__4800|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

	private SectionParams settings = null;

	BizerbaCSScale(SectionParams settings, ISerialPort port) {
		this.port = port;
		this.settings = settings;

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

			// do 6 prob wyslania komendy kontrolnej i odpowiedniego odebrania stanu
			byte[] b;
			int i;

			for (i = 0; i < 6; i++) {
				port.writeByte((byte) 5, true);// wyslij komende kontrolna
				b = port.readBytes(6);
				int readedBytes = b.length;
				if (readedBytes != 6 || b[5] != (byte) 0x1e) {
					// brak poprawnej odpowiedzi na enquiry - kolejna proba
					continue;
				}
				// Only the first five bytes become the number; the terminator at index 5 is left
				// out.
				wag = StringUtils.fromBytes(StringUtils.subArray(b, 0, 5)).trim();
				try {
					// The parsed number is divided by TNumbersFactory.THOUSAND, with 3 as
					// divideStd's second argument, so five characters 01234 parse to 1234 before
					// the division.
					result = TNumbersFactory.createNumber(wag).divideStd(TNumbersFactory.THOUSAND, 3);
				} catch (NumberFormatException e) {
					continue;
				}

				// Zero is checked after the division and thrown as SCALE_IS_EMPTY without
				// retrying.
				if (result.isZero())
					throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);

				break;
			}
			// jesli null - waga nie odpowiada lub dala niedobra odpowiedz
			if (result == null)
				throw new ScaleException("Waga nie odpowiada lub odpowiada nieprawid\u0142owo", ScaleErrorType.COMMUNICATION_ERROR);
		} catch (ESerialPortException e) {
			// A ScaleException from openPort or from the empty check passes through this catch and
			// keeps its own category.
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
