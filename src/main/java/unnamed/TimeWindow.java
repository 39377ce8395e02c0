/*
 * Daily time window parsed from HH:mm-HH:mm, used to test whether a clock time falls inside it.
 * The start is inclusive and the end exclusive, and a window whose end is earlier than its start
 * wraps past midnight.
 */
package unnamed;

class TimeWindow implements PageCursor {

 private int startHour = 0,
 	startMinute = 0,
 	endHour = 0,
    endMinute = 0;

/**
 * getPosition, getSize, getPageCount and getPageIndex return start hour, start minute, end hour
 * and end minute, in that order.
 */
@Override
public int getPosition() {return startHour;}

@Override
public int getSize() {return startMinute;}

@Override
public int getPageCount() {return endHour;}

@Override
public int getPageIndex() {return endMinute;}

@Override
public boolean isInRange(int p_hour, int p_minute)
		throws DateException {
	if (p_hour < 0 || p_hour > 23) throw new DateException(
			"Nieprawid\u0142owa warto\u015b\u0107 godziny: " + p_hour);
	if(p_minute < 0 || p_minute > 59) throw new DateException(
			"Nieprawid\u0142owa warto\u015b\u0107 minuty: " + p_minute);
	// the window wraps past midnight when it ends before it starts
	boolean dwuczesc = endHour < startHour || endHour == startHour && endMinute < startMinute;
// Non-wrapping window: 08:00-16:00 accepts 08:00 and 15:59 but not 16:00. Equal start and end give
// an empty window, and 00:00-24:00 covers the whole day because every valid hour is below 24.
if(!dwuczesc) {	
	if( 	(p_hour > startHour || p_hour == startHour && p_minute >= startMinute) &&                    
			(p_hour < endHour	|| p_hour == endHour && p_minute < endMinute)
			) return true;
	else return false;
	}
else {
	   // Wrapping window: 22:00-06:00 accepts 23:30 and 05:59 but not 06:00 or 12:00.
	   if(	 (p_hour > startHour || p_hour == startHour && p_minute >= startMinute)
		     ||
		     (p_hour < endHour || p_hour == endHour && p_minute < endMinute)
	     )return true;
	 else return false;
    }
}

TimeWindow(String p_config) throws DateException {
	// Spaces around the whole value and around each side are allowed, as in " 8:05 - 17:30 ". A
	// leading minus or a missing side makes the split length differ from two.
	String[] podzial = p_config.trim().split("[-]");
	if(podzial.length != 2)
		throw new DateException(
					  "B\u0142\u0119dny format przedzia\u0142u czasu: " +
					  p_config);
	String[] podgodzina1 = podzial[0].trim().split("[:]");
	String[] podgodzina2 = podzial[1].trim().split("[:]");

	int szablonOK = 2;
	if(podgodzina1.length == szablonOK && podgodzina2.length == szablonOK) {
	}
	else {
		throw new DateException(
				"B\u0142\u0119dny format przedzia\u0142u czasu: " + p_config);
	}
	try {
		startHour = Integer.parseInt(podgodzina1[0]);
		startMinute = Integer.parseInt(podgodzina1[1]);
		endHour = Integer.parseInt(podgodzina2[0]);
		endMinute = Integer.parseInt(podgodzina2[1]);

		// Hour 24 is allowed only as 24:00, which the next check enforces, so a window can end at
		// midnight.
		if(startHour < 0 || startHour > 24 ||
		   startMinute < 0 || startMinute > 59 ||
		   endHour < 0 || endHour > 24 ||
		   endMinute < 0 || endMinute > 59
		  )
		throw new DateException("B\u0142\u0119dny format przedzia\u0142u czasu: " + p_config);

		if(startHour == 24 && startMinute > 0 ||
		   endHour == 24 && endMinute > 0)
		throw new DateException("B\u0142\u0119dny format przedzia\u0142u czasu: " + p_config);
		}
	catch(NumberFormatException nf) {
		// Non-numeric parts, including spaces inside a part, become a DateException with the whole
		// input in the message.
		throw new DateException(
					  "B\u0142\u0119dny format przedzia\u0142u czasu: " + p_config);
		}
	} 	
}
