/*
 * Orders rule definitions by their getData1 date. A null date becomes the date one millisecond
 * after the epoch, so two nulls compare equal. The sign flips when the grand-owner's autoRefresh
 * is false.
 */
package unnamed;

import java.util.Comparator;

class StartDateComparator implements Comparator {
	final RuleTableModel owner;

	StartDateComparator(RuleTableModel owner) {
		this.owner = owner;
	}

	public int compareStartDates(RuleDefinition2 rd1, RuleDefinition2 rd2) {
        CalendarDate date1 = rd1.getData1();
        if (date1 == null) date1 = DateFactory.fromMillis(1L);
        CalendarDate date2 = rd2.getData1();
        if (date2 == null) date2 = DateFactory.fromMillis(1L);
        return date1.compareDates(date2) * (owner.owner.autoRefresh ? 1 : -1); 
	}

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareStartDates((RuleDefinition2) obj1,
            (RuleDefinition2) obj2);
    }

}
