/*
 * Reads one weight from a serial scale. Each attempt sends 0x05 and needs a single 0x06 back, then
 * sends 0x11 and needs a 15-byte frame whose checksum and status bytes decide whether to accept,
 * retry or fail. The port opens lazily on the first read from a configurable connect string and
 * stays open until close. Serial errors surface as ScaleException with a category.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AngelScale implements ScaleDevice {
	private ISerialPort port = null;

	// klucz i domyslny string konfiguracji
	private static String connectStringKey = "Angel_ConnectString";
	private String connectString = "";
	/**
	 * Used when the settings hold nothing under connectStringKey; the string goes unchanged to
	 * openFromConfig.
	 */
	private static String defaultConnectString = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";

	private SectionParams settings = null;

	AngelScale(SectionParams settings, ISerialPort port) {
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
			byte[] statusFrame;
			int i;

			// Six attempts in all; a missing acknowledgement, a bad frame, an unparsable number or
			// another status each use one, and the last of these first waits 1000 ms.
			for (i = 0; i < 6; i++) {
				port.writeByte((byte) 0x05, true);// wyslij komende kontrolna
				byte b = port.readByte();
				int readedBytes = port.getBytesReceived();
				if (readedBytes == 0 || b != (byte) 0x06)
				{
					// brak odpowiedzi na enquiry - kolejna proba
					continue;
				}
				port.writeByte((byte) 0x11, true);//wyslij odpytanie o wage
				statusFrame = port.readBytes(15);
				readedBytes = statusFrame.length;
				if (readedBytes != 15 || statusFrame[0] != 1 || statusFrame[14] != 4) continue;
				byte checkSum = 0;
				// Bytes 2 to 11 are XORed and must equal byte 12: if bytes 2 and 3 are 0x53 and
				// 0x20 and the other eight are all equal, those eight cancel in pairs, so byte 12
				// must be 0x73.
				for (int j = 2; j <= 11; j++)
					checkSum = (byte) (checkSum ^ statusFrame[j]);
				if (checkSum != statusFrame[12])
					continue;
				// A frame that passed the checksum but has any other byte 3 fails at once rather
				// than being retried.
				if (statusFrame[3] != (byte) 0x20) {
					throw new ScaleException("Nieprawid\u0142owy odczyt wagi (ujemna masa lub przepe\u0142nienie)", ScaleErrorType.OTHER);
				} else if (statusFrame[2] == (byte) 0x53) {
					byte[] resultBytes = new byte[6];
					// Bytes 4 to 9 hold the six weight characters, which are trimmed before
					// parsing.
					for (int j = 4; j <= 9; j++)
						resultBytes[j - 4] = statusFrame[j];

					wag = StringUtils.fromBytes(resultBytes).trim();
					try {
						result = TNumbersFactory.createNumber(wag);
					} catch (NumberFormatException e) {
						continue;
					}

					if (result.isZero())
						throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);

					break;
				} else {
					// inny status - ponow komende po odczekaniu 1000ms
					Thread.sleep(1000);
				}
			}
			// jesli null - waga nie odpowiada lub dala niedobra odpowiedz
			if (result == null)
				throw new ScaleException("Waga nie odpowiada lub odpowiada nieprawid\u0142owo", ScaleErrorType.COMMUNICATION_ERROR);
		} catch (ESerialPortException e) {
			throw new ScaleException("B\u0142\u0105d odczytu wagi", e, ScaleErrorType.COMMUNICATION_ERROR);
		} catch (InterruptedException e) {
			throw new ScaleException("B\u0142\u0105d odczytu wagi", e, ScaleErrorType.MEASUREMENT_NOT_FINISHED);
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
