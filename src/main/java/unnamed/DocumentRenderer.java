/*
 * Contract for producing a RefreshableView from a CalendarDate, with or without a ProgressLogger
 * and period.
 */
package unnamed;

public interface DocumentRenderer 
{	
	RefreshableView render(CalendarDate ref, ProgressLogger progressLogger, int period) throws PrintFormatException;
	
	RefreshableView render(CalendarDate ref) throws PrintFormatException;
}
