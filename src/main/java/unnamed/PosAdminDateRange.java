/*
 * Holds a date range for a POS admin task, with both ends cut to year, month and day; the ends
 * come from CalendarDate values or from strings parsed with PosAdminTask.dateFormat, and getFrom
 * and getTo rebuild a CalendarDate from the stored end's milliseconds on each call.
 */
package unnamed;

class PosAdminDateRange implements DateRange {
	
	 private CalendarDate startDate;

	 private CalendarDate endDate;
	 
	final PosAdminTask task;

	 PosAdminDateRange(PosAdminTask owner, CalendarDate start, CalendarDate end) {
		 
		this.task = owner;
		 
		startDate = truncateDay(start);

		endDate = truncateDay(end);
		
	 }
	 
	 PosAdminDateRange(PosAdminTask owner, String start, String end) throws DateException, DataException {
		 
		this.task = owner;
		 
		startDate = truncateDay(
				DateFactory.parseWithPattern(PosAdminTask.dateFormat, start)
				);

		endDate = truncateDay(
				DateFactory.parseWithPattern(PosAdminTask.dateFormat, end)
				);
		
	}
	
	@Override
	public CalendarDate getFrom() {
		
		return DateFactory.fromMillis(startDate.toJavaDate().getTime());
		
	}
	
	@Override
	public CalendarDate getTo() {

		return DateFactory.fromMillis(endDate.toJavaDate().getTime());
		
	}
	
	private CalendarDate truncateDay(CalendarDate date) {
		
		CalendarDate truncated = null;
		
		// When DateFactory.of refuses the parts, the stack trace is printed and null is kept as
		// that end.
		try {
		
			truncated = DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());
			
		} catch (DateException e) {
			 
			e.printStackTrace();
			
		}
		
		return truncated;
		  
	}
	
}
