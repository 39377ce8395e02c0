package unnamed;

/**
 * Reads the mandatory fields of an IATA bar coded boarding pass (format M): a 23-character header
 * with the leg count at position 1, then per leg 35 fixed characters, a two-digit hex size and a
 * conditional block of that size. A text that is not such a pass throws IllegalArgumentException.
 */
final class BoardingPassParser {

	private static final int HEADER_LENGTH = 23;
	private static final int LEG_LENGTH = 37;

	private BoardingPassParser() {
	}

	static BoardingPassData parse(String barcode) {
		if (barcode == null || barcode.length() < HEADER_LENGTH + LEG_LENGTH || barcode.charAt(0) != 'M')
			throw new IllegalArgumentException("Nieprawid\u0142owy kod karty pok\u0142adowej: " + barcode);
		int legCount = Character.digit(barcode.charAt(1), 10);
		if (legCount < 1)
			throw new IllegalArgumentException("Nieprawid\u0142owa liczba odcink\u00f3w lotu: " + barcode.charAt(1));

		BoardingPassFlight[] flights = new BoardingPassFlight[legCount];
		String airportCode = null;
		String sequenceNumber = null;
		int pos = HEADER_LENGTH;
		for (int i = 0; i < legCount; i++) {
			if (barcode.length() < pos + LEG_LENGTH)
				throw new IllegalArgumentException("Niepe\u0142ny kod karty pok\u0142adowej: " + barcode);
			// Leg fields: PNR 7, from 3, to 3, carrier 3, flight 5, date 3, class 1, seat 4, sequence 5, status 1.
			String to = barcode.substring(pos + 10, pos + 13).trim();
			String carrier = barcode.substring(pos + 13, pos + 16).trim();
			String flight = stripZeros(barcode.substring(pos + 16, pos + 21).trim());
			String sequence = stripZeros(barcode.substring(pos + 29, pos + 34).trim());
			flights[i] = new BoardingPassFlight(carrier, flight);
			if (i == 0) {
				airportCode = to;
				sequenceNumber = sequence;
			}
			int conditionalSize = Integer.parseInt(barcode.substring(pos + 35, pos + 37), 16);
			pos += LEG_LENGTH + conditionalSize;
		}
		return new BoardingPassData(airportCode, flights, sequenceNumber);
	}

	// Numeric fields are padded with leading zeros, e.g. "0123" gives "123".
	private static String stripZeros(String value) {
		int i = 0;
		while (i < value.length() - 1 && value.charAt(i) == '0')
			i++;
		return value.substring(i);
	}
}
