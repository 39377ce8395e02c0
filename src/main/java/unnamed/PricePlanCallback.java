package unnamed;

/**
 * Odbiorca zdarzen okna promocji.
 */
public interface PricePlanCallback
{
	/**
	 * Called when the list dialog's setModal runs, which happens on exit.
	 */
	void onChanged();

	void onClosed();

	void onPlanUpdated( CalendarDate startDate, CalendarDate endDate, FieldAccessor record, boolean isActive );

	void onPlanCreated( CalendarDate startDate, CalendarDate endDate, ValueList3 plan, boolean isActive );

	/**
	 * Ends a batch of labels added through onPlanCreated.
	 */
	void endBatch();

	/**
	 * Prints the labels still pending.
	 */
	void print();
}
