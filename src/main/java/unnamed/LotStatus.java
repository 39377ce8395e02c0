package unnamed;

/**
 * Availability of a lot for sale and refund allocation: a blocked lot is skipped when quantities
 * are spread over lots.
 */
public enum LotStatus {
	ACTIVE,
	BLOCKED;

	public boolean isBlocked() {
		return this == BLOCKED;
	}
}
