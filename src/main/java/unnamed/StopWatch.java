/*
 * Timer contract with start and stop calls, their times, a state code and the duration.
 */
package unnamed;

public interface StopWatch {
	void start();
	void stop();
	long getStartTime();
	long getEndTime();
	int getState();
	long getDuration();
}
