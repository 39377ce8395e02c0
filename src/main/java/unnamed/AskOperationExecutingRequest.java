package unnamed;

// Transport-level operation that asks the device for currently executing
// payment operation.
class AskOperationExecutingRequest extends CashdroOperation {

	AskOperationExecutingRequest(CashdroClient connection, String user) {
		super(connection, CashdroOperationType.ASK_OPERATION_EXECUTING, user);
	}

	@Override
	String buildParameters() {
		StringBuilder params = new StringBuilder();
		params.append(credentials());
		return params.toString();
	}
}
