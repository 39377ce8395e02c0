package unnamed;

// Transport-level operation for acknowledging operation IDs with the
// device.
class AcknowledgeOperationRequest extends CashdroOperation {

	// Identifier of the operation to acknowledge.
	private String operationId;

	AcknowledgeOperationRequest(CashdroClient connection, String user, String operationId) {
		super(connection, CashdroOperationType.ACKNOWLEDGE_OPERATION_ID, user);
		this.connection = connection;
		this.operationId = operationId;
	}

	@Override
	String buildParameters() {
		StringBuilder params = new StringBuilder();
		params.append(credentials());
		params.append("&");
		params.append(String.format("operationId=%s", this.operationId));
		return params.toString();
	}
}
