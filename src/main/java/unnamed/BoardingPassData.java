package unnamed;

/**
 * Data read from a boarding pass barcode: the destination airport of the first leg, the legs and
 * the check-in sequence number printed on the pass.
 */
class BoardingPassData {

	private final String airportCode;
	private final BoardingPassFlight[] flights;
	private final String boardingPassNumber;

	BoardingPassData(String airportCode, BoardingPassFlight[] flights, String boardingPassNumber) {
		this.airportCode = airportCode;
		this.flights = flights;
		this.boardingPassNumber = boardingPassNumber;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public BoardingPassFlight[] getFlights() {
		return flights;
	}

	public String getBoardingPassNumber() {
		return boardingPassNumber;
	}
}
