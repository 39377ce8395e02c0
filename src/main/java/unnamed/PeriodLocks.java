package unnamed;

/**
 * Lock dates of the document periods per station: documents issued before a station's lock date
 * are refused.
 */
public interface PeriodLocks {

	/** The lock date of the station; null when none is set. */
	CalendarDate getLockDate(int stationId);
}
