package unnamed;

/**
 * Clock of the last data exchange activity; each document sent calls touch().
 */
public final class ActivityMonitor {

	private static volatile long lastActivity = 0L;

	private ActivityMonitor() {
	}

	/** Records the current time as the moment of the last activity. */
	public static void touch() {
		lastActivity = System.currentTimeMillis();
	}
}
