package unnamed;

/**
 * Converts the airline customer status to and from the code stored in the receipt row:
 * 0 is PASSENGER and 1 is AIRPLANECREW.
 */
class AirlineCustomerStatusUtils {

	private AirlineCustomerStatusUtils() {
	}

	/** Any code other than 1 gives PASSENGER. */
	static PassengerType fromCode(int code) {
		return code == 1 ? PassengerType.AIRPLANECREW : PassengerType.PASSENGER;
	}

	/** A null status is stored as PASSENGER. */
	static int toCode(PassengerType status) {
		return status == PassengerType.AIRPLANECREW ? 1 : 0;
	}
}
