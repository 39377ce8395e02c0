package unnamed;

// Transport-level operation notifying the device that an operation has
// been imported.
class SetOperationImportedRequest extends CashdroOperation {

	// Identifier of the operation that has been imported.
	private String operationId;

	SetOperationImportedRequest(CashdroClient connection, String user, String operationId) {
		super(connection, CashdroOperationType.SET_OPERATION_IMPORTED, user);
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
