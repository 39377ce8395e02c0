package unnamed;

// Transport-level operation for querying details of a previously
// issued operation.
class AskOperationRequest extends CashdroOperation {

	// Identifier of the operation to inspect.
	private String operationId;

	AskOperationRequest(CashdroClient connection, String user, String operationId) {
		super(connection, CashdroOperationType.ASK_OPERATION, user);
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
