package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Narzędzia czasowe.
 */
public class TimeUtils {

	/**
	 * Przelicza wartość na godzinę: dzieli ją przez czas trwania między dwiema chwilami wyrażony w godzinach.
	 * @param dueTime wartość do przeliczenia
	 * @param aStartTime początek okresu
	 * @param aFinishTime koniec okresu
	 * @return wartość na godzinę w formacie "0.00"
	 */
	public static String formatHourlyAmount( final int dueTime, final CalendarDate aStartTime, final CalendarDate aFinishTime ) {
		// Both instants are taken as epoch milliseconds through Calendar, so time zones cancel out
		// in the difference.
		final long startTimeMillis  = aStartTime.toCalendar().getTimeInMillis();
		final long duration = aFinishTime.toCalendar().getTimeInMillis() - startTimeMillis;
		final INumber workDuration = TNumbersFactory.createNumber( duration );
		// One hour is 3,600,000 ms; this is divided by the duration to give the count of hours per
		// millisecond of work, kept to 4 decimal places.
		final INumber oneHour = TNumbersFactory.createNumber( 60*60*1000 );
		// A zero duration divides by zero; what happens then depends on divideStd.
		final INumber rate = oneHour.divideStd( workDuration, 4 );
		// Example: dueTime 30 over 2 hours gives 3,600,000 / 7,200,000 = 0.5000 and 30 * 0.5 =
		// 15.00. Rounding the rate to 4 decimals limits precision for long periods.
		final INumber dueAmount =TNumbersFactory.createNumber( dueTime ).multiply( rate );
		return dueAmount.toStringFormatted( "0.00" );
	}

	/**
	 * Formatuje czas trwania między dwiema chwilami jako godziny, minuty i sekundy.
	 * @param aStartTime początek okresu
	 * @param aFinishTime koniec okresu
	 * @return czas trwania w formacie "%dh %02dm %02ds"
	 */
	public static String formatDuration( final CalendarDate aStartTime, final CalendarDate aFinishTime ) {
		final long startTimeMillis  = aStartTime.toCalendar().getTimeInMillis();
		final long duration = aFinishTime.toCalendar().getTimeInMillis() - startTimeMillis;
		long hours;
		long minutes;
		long seconds;

		// Integer division truncates; 3,723,500 ms gives 1h 02m 03s, with the remaining 500 ms
		// dropped.
		hours = duration / ( 60*60*1000 );
		minutes = ( duration - hours * 60*60*1000 ) / ( 60*1000 );
		// A finish before the start gives a negative duration, and every part then comes out
		// negative.
		seconds = ( duration - hours * 60*60*1000 - minutes * 60*1000 ) / 1000;
		return String.format( "%dh %02dm %02ds", hours, minutes, seconds );

	}

}
