/*
 * Builds the query string asking the device for pending operations, starting with the connection's
 * URL-encoded credentials.
 */
package unnamed;

// Transport-level operation that asks the device for all pending
// payment operations.
class AskPendingOperationsRequest extends CashdroOperation {

	AskPendingOperationsRequest(CashdroClient connection, String user) {
		super(connection, CashdroOperationType.ASK_PENDING_OPERATIONS, user);
	}

	@Override
	String buildParameters() {
		StringBuilder params = new StringBuilder();
		params.append(credentials());
		params.append("&");
		// Terminal and import flag are fixed literals, so every call sends the same extra
		// parameters.
		params.append(String.format("terminal=%s", "PcPos"));
		params.append("&");
		params.append(String.format("importManualOperations=%s", "true"));
		return params.toString();
	}
}
