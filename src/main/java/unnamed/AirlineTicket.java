package unnamed;

/**
 * The airline ticket of a receipt, as AirlineTicketEditor writes it onto the receipt: airline
 * code, target airport and flight number.
 */
class AirlineTicket {

    private final Receipt5 receipt;

    AirlineTicket(Receipt5 receipt) {
        this.receipt = receipt;
    }

    /** Set once the airline, the target airport and the flight number are entered. */
    boolean isSet() {
        return isFilled(receipt.getDesc2()) && isFilled(receipt.getCashierTitle()) && isFilled(receipt.getCashierCode());
    }

    private static boolean isFilled(String value) {
        return value != null && value.trim().length() > 0;
    }
}
