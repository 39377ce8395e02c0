package unnamed;

/**
 * Builds a ThreadPoller and starts it when start is true.
 */
public class TimerFactory
{
	public static Poller createTimer(boolean start)
	{
		Poller result = new ThreadPoller();
		if (start)
		{
			result.start();
		}
		return result;
	}
}
