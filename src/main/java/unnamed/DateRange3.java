package unnamed;

public interface DateRange3 extends Comparable {
	int getDaysBack();
	DateRangeType getType();
	CalendarDate resolveBegin(); //stored or calculated begin date
	CalendarDate resolveEnd(); //stored or calculated end date
	CalendarDate getStoredBegin();
	CalendarDate getStoredEnd();
	DateRange3 copy();
}
