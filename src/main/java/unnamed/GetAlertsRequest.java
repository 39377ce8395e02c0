package unnamed;

// Transport-level operation that retrieves alert messages from the device.
class GetAlertsRequest extends CashdroOperation {

	GetAlertsRequest(CashdroClient connection, String user) {
		super(connection, CashdroOperationType.GET_ALERTS, user);
	}

	@Override
	String buildParameters() {
		return "";
	}
}
