package unnamed;

/**
 * Rezerwacja dystrybutora: zlecenie, którego dotyczy, oraz numer.
 */
class ReservationHolder {
	/**
	 * Zlecenie, którego dotyczy rezerwacja
	 */
	final DispenserOperations request;
	/**
	 * Reservation number; the request field links it to the operation that reserved it.
	 */
	final int number;

	public ReservationHolder(DispenserOperations request, int number) {
		super();
		this.request = request;
		this.number = number;
	}



}
