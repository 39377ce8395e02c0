package unnamed;

enum CashdroOperationType {

	// Enumeration of supported operation types that can be sent to the
	// CashDRO device.
	START_OPERATION("startOperation"), ACKNOWLEDGE_OPERATION_ID("acknowledgeOperationId"), ASK_OPERATION(
			"askOperation"), FINISH_OPERATION("finishOperation"), SET_OPERATION_IMPORTED("setOperationImported"), GET_PIECES_CURRENCY(
					"getPiecesCurrency"), GET_ALERTS("getAlerts"), ASK_OPERATION_EXECUTING("askOperationExecuting"), ASK_PENDING_OPERATIONS(
							"askPendingOperations");

	// Operation name sent to the device.
	String wireName;

	CashdroOperationType(String wireName) {
		this.wireName = wireName;
	}

	@Override
	public String toString() {
		return wireName;
	}
}
