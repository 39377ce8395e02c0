package unnamed;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

class CardReader {

	private final String terminalName;
	private Card card = null;

	CardReader(String terminalName) {
		super();
		this.terminalName = terminalName;
	}

	/**
	 * Nawiązuje połączenie z czytnikiem kart
	 * 
	 * @throws CardException2
	 */
	public void connect() throws CardException2 {
		disconnect();
		CardTerminal terminal = null;
		try {
			TerminalFactory factory = TerminalFactory.getDefault();
			java.util.List<CardTerminal> list = factory.terminals().list();
			for (CardTerminal t : list) {
				if (t.getName().toUpperCase().contains(terminalName.toUpperCase())) {
					terminal = t;
					break;
				}
			}

			if (terminal == null) {
				throw new CardException2(CardErrorCode.ce_02NoTerminalSuchName);
			}

		} catch (CardException e) {
			throw new CardException2(CardErrorCode.ce_01NoTerminal, e);
		}

		try {
			card = terminal.connect("DIRECT");
		} catch (CardException e) {
			System.out.println(e.getLocalizedMessage());
			throw new CardException2(CardErrorCode.ce_05CommunicationError, e);
		}
	}

	/**
	 * Rozłącza czytnik kart
	 */
	public void disconnect() {
		try {
			if (card != null)
				card.disconnect(false);
		} catch (CardException e) {
			System.out.println("Błąd podczas odłączania urządzenia: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Wysyła do czytnika komunikat do wyświetlenia. Komunikat jest dopełniany
	 * spacjami do 32 znaków.
	 * 
	 * @param displayText komunikat
	 * @throws CardException2
	 */
	public void writeDisplay(String displayText) throws CardException2 {
		connect();

		String unn = "";
		byte[] data = new byte[32];

		// pusty komunikat nie jest wysyłany
		if (displayText.equals(""))
			return;

		unn = StringUtils.padTo(displayText, 32, 32, ' ');
		unn = StringUtils.convert(unn, Encoding.UTF8, Encoding.ASCII);

		for (int i = 0; i < unn.length(); i++)
			data[i] = (byte) unn.charAt(i);

		byte[] result;
		// kod sterujący zapisu na wyświetlacz
		result = transmit(3219580, data);

		result = StringUtils.slice(result, 0, 2);
		CardResponseException.check(result);
	}

	/**
	 * Odczytuje PIN wprowadzony na klawiaturze czytnika.
	 * 
	 * @param minEntry    Minimalna liczba wciśnięć w trakcie wprowadzania PIN
	 *                    (maksymalnie <b>31</b>).
	 * @param maxEntry    Maksymalna liczba wciśnięć w trakcie wprowadzania PIN
	 *                    (maksymalnie <b>31</b>).
	 * @param clearUpLine Wartość pola czyszczenia górnej linii ekranu
	 *                    (maksymalnie <b>31</b>).
	 * @param enableStar  Flaga włączająca obsługę klawisza gwiazdki.
	 * @param secondsWait Czas oczekiwania w sekundach. Wartość 0 wyłącza
	 *                    timeout, maksymalna wartość to <b>60</b>.
	 * @param passFrame   Flaga ramki PIN.
	 * @return PIN i klawisz, którym zakończono wprowadzanie
	 * @throws CardException2
	 */
	public PinEntryResult readPinEntry( //
			int minEntry, int maxEntry, int clearUpLine, //
			boolean enableStar, int secondsWait, boolean passFrame) //
			throws CardException2 { //
		connect();

		if (secondsWait > 60)
			secondsWait = 60;

		if (minEntry > 31)
			minEntry = 31;
		if (maxEntry > 31)
			maxEntry = 31;
		if (clearUpLine > 31)
			clearUpLine = 31;

		boolean EnableEscape = false;
		boolean EnableWaitTimeout = false;
		if (secondsWait > 0)
			EnableWaitTimeout = true;
		boolean EnableWait = true;
		boolean EnablePassFrame = passFrame;

		byte[] data = new byte[6];
		int i, k;
		for (i = 0; i < data.length; i++)
			data[i] = 0;

		data[0] = (byte) secondsWait;
		data[1] = (byte) maxEntry;
		data[2] = (byte) minEntry;
		// flagi odczytu PIN
		data[3] = 0;
		if (EnableEscape)
			data[3] |= 1;
		if (EnableWait)
			data[3] |= 2;
		if (EnableWaitTimeout)
			data[3] |= 4;
		if (EnablePassFrame)
			data[3] |= 8;

		data[4] = (byte) clearUpLine;

		data[5] = 0;
		if (!enableStar)
			data[5] |= 0;
		if (enableStar)
			data[5] |= 1;

		PinKey kode = PinKey.CANCEL;
		byte[] result;
		// kod sterujący odczytu PIN
		result = transmit(3219584, data);
		byte addn[] = StringUtils.slice(result, 0, 2);
		CardResponseException.check(addn);

		String pin = "";
		// klawisz kończący wprowadzanie
		int v = Byte.valueOf(result[2]);
		if (v == 0x32)
			kode = PinKey.ENTER;
		if (v == 0x33)
			kode = PinKey.TIMEOUT;
		if (v == 0x34)
			kode = PinKey.CANCEL;

		for (k = 3; k < result.length; k++) {
			v = result[k];
			if (v != 0)
				pin = pin + (char) result[k];
		}
		return new PinEntryResult(pin, kode);
	}

	private byte[] transmit(int control, byte[] command) throws CardException2 {
		try {
			return card.transmitControlCommand(control, command);
		} catch (CardException e) {
			e.printStackTrace();
			throw new CardException2(CardErrorCode.ce_05CommunicationError, e);
		}
	}
}
