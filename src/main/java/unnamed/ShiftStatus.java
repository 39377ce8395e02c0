/*
 * Shift states, including an error state and a service-open state.
 */
package unnamed;

public enum ShiftStatus {
	SHIFT_STATUS_ERROR,
	SHIFT_STATUS_OPEN,
	SHIFT_STATUS_CLOSED,
	SHIFT_STATUS_LOCK,
	SHIFT_STATUS_CLEARED,
	SHIFT_STATUS_DAY_CLOSED,
	SHIFT_SERVICE_OPEN,
}
