/*
 * Fills the ClaimFilter case table once in the static initializer, at first use of the class. Each
 * assignment has its own try: if a named constant is missing at run time, the NoSuchFieldError is
 * swallowed, only that slot stays unset, and class initialization still completes.
 */
package unnamed;

/**
 * Maps ClaimFilter ordinals to case numbers 1 to 5. Any other constant keeps 0 and falls
 * to the switch's default.
 */
class FilterSwitchMap {
	/**
	 * One slot per ClaimFilter constant, indexed by ordinal. For example, if ACTIVE has ordinal 1,
	 * slot 1 holds 2.
	 */
	static final int[] $SwitchMap$unnamed$DocumentStatusFilter = new int[ClaimFilter
			.values().length];

	static {
		try {
			$SwitchMap$unnamed$DocumentStatusFilter[ClaimFilter.ALL
					.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$DocumentStatusFilter[ClaimFilter.ACTIVE
					.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$DocumentStatusFilter[ClaimFilter.POSITIVELY_COMPLETED
					.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$DocumentStatusFilter[ClaimFilter.REJECTED
					.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$DocumentStatusFilter[ClaimFilter.TO_REFUND
					.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
