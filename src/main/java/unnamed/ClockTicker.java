/*
 * Polls the clock four times a second and tells the ThreadPoller's listeners the date and time
 * once for each new second value. The time read is the system time shifted by clock.getLastTick().
 * The loop runs until a stop is requested or the thread is interrupted, and it then clears the
 * stop flag.
 */
package unnamed;

import java.util.GregorianCalendar;

//wątek wykonujący zliczanie
class ClockTicker implements Runnable
{
	private GregorianCalendar calendar;
	final ThreadPoller clock;

	ClockTicker(ThreadPoller clock)
	{
		this.clock = clock;
		calendar = new GregorianCalendar();
	}
	
	@Override
	public void run()
	{
		// Starts at -1, which no real second can equal, so the first pass always fires.
		int prevSecond = -1;
		int secondsElapsed = 0;
		
		do
		{
			int dayOfMonth, month, year;
			int second, minute, hour;
	
			//pobierz aktualna godzine
			calendar.setTimeInMillis(System.currentTimeMillis() + clock.getLastTick());
	
			second = calendar.get(GregorianCalendar.SECOND);
			
			//jesli sekunda sie zmienila to nadajemy komunikat
		    if (second != prevSecond)
		    {
		    	// For polls that read 5, 5, 5 and then 6, listeners fire once at 5 and once at 6.
		    	prevSecond = second;

		    	year = calendar.get(GregorianCalendar.YEAR);
		    	// Calendar months are zero-based, so January reads 0 and is sent as 1.
		    	month = calendar.get(GregorianCalendar.MONTH)+1;
		    	dayOfMonth = calendar.get(GregorianCalendar.DAY_OF_MONTH);
		    	hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
		    	minute = calendar.get(GregorianCalendar.MINUTE);
		    	second = calendar.get(GregorianCalendar.SECOND);
		    	
		    	clock.listeners.fire(year, month, dayOfMonth, hour, minute, second);
		    }

			try
			{
				Thread.sleep(250);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop at once, without waiting for a stop request.
				break;
			}
		}
		while (!clock.isStopRequested());
		
		// Runs after either exit path, leaving stopRequested false on the shared ThreadPoller.
		clock.stopRequested = false;
	}
}
