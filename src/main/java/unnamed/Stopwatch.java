/*
 * Measures time between start and stop and splits the elapsed milliseconds into minute, second and
 * millisecond parts. getDuration instead measures from start to now.
 */
package unnamed;

import java.util.Date;

class Stopwatch implements StopWatch {

private Date startTime = null, endTime = null;
private long startMillis = 0;

@Override
public void start() {
	startTime = new Date();
	startMillis = System.currentTimeMillis();
   }

@Override
public void stop() {
	endTime = new Date();
	}

public int elapsedMillis() {
int diff;
	try {
		 // If start or stop was never called, the NullPointerException is caught and -1 is
		 // returned. The int cast limits the span to about 24 days.
		 diff = (int)(endTime.getTime() - startTime.getTime());
		 return diff;
	}
	catch(Exception e) {return -1;}
	}

@Override
public long getStartTime() {
	// Returns the minutes part of the elapsed time, 0-59. For 125300 ms this gives 2, and
	// getEndTime and getState give 5 and 300.
	return (elapsedMillis() % 86400000) % 3600000/60000;
	}

@Override
public long getEndTime() {
	return ((elapsedMillis() % 86400000) % 3600000) % 60000 / 1000;
	}

@Override
public int getState() {
	return ( (elapsedMillis() % 86400000) % 3600000) % 60000 % 1000;
	}

@Override
public long getDuration() {
	try {
		 // Counts from start to now regardless of stop; before start it counts from the epoch,
		 // because startMillis is still 0.
		 return System.currentTimeMillis() - startMillis;
	}
	catch(Exception e) {
		return -1;
		}
	}

@Override
public String toString() {
  return "Elapsed ms: " + getDuration();
  }

}
