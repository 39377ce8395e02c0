package unnamed;

// Transport-level operation for finishing the active payment session.
class FinishOperationRequest extends CashdroOperation {

	// Identifier of the operation to finish.
	private String operationId;

	// Requested termination type.
	private int type;

	static int maxAttempts = 3;

	static int pollInterval = 1;

	FinishOperationRequest(CashdroClient connection, String user, String operationId, int type) {
		super(connection, CashdroOperationType.FINISH_OPERATION, user);
		this.operationId = operationId;
		this.type = type;
	}

	@Override
	String buildParameters() {
		StringBuilder params = new StringBuilder();
		params.append(credentials());
		params.append("&");
		params.append(String.format("operationId=%s", encode(this.operationId)));
		params.append("&");
		params.append(String.format("type=%d", this.type));
		return params.toString();
	}
}
