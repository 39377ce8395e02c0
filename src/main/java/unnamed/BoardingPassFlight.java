package unnamed;

/**
 * One flight leg read from a boarding pass barcode.
 */
class BoardingPassFlight {

	private final String airlineCode;
	private final String flightNumber;

	BoardingPassFlight(String airlineCode, String flightNumber) {
		this.airlineCode = airlineCode;
		this.flightNumber = flightNumber;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getFlightNumber() {
		return flightNumber;
	}
}
