package unnamed;

/**
 * Helpers of the PCM 7.2 data exchange format.
 */
class DataExchangeFormatPcm72 {

	/** Whether at least one of the given flags is set. */
	static boolean anyFlagSet(boolean... flags) {
		for (boolean flag : flags) {
			if (flag) {
				return true;
			}
		}
		return false;
	}
}
