/*
 * Orders rule definitions by their getData2 date. A null date is replaced by the date one
 * millisecond after the epoch, so two null dates compare equal. The result is negated when the
 * grand-owner's autoRefresh is false.
 */
package unnamed;

import java.util.Comparator;

class EndDateComparator implements Comparator {

    final RuleTableModel owner;

    EndDateComparator(RuleTableModel owner) {
        this.owner = owner;
    }

	public int compareEndDates(RuleDefinition2 rd1, RuleDefinition2 rd2) {
        CalendarDate date1 = rd1.getData2();
        if (date1 == null) date1 = DateFactory.fromMillis(1L);
        CalendarDate date2 = rd2.getData2();
        if (date2 == null) date2 = DateFactory.fromMillis(1L);
        return date1.compareDates(date2) * (owner.owner.autoRefresh ? 1 : -1); 
	}

    @Override
    public int compare(Object obj1, Object obj2) {
        // Raw Comparator: both arguments are cast to RuleDefinition2.
        return compareEndDates((RuleDefinition2) obj1,
            (RuleDefinition2) obj2);
    }

}
