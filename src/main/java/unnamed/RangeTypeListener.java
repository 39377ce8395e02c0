/*
 * Responds to a new period selection by setting up the two date fields. BY_DATE unlocks both
 * fields for manual entry. TODAY and YESTERDAY put the same date in both fields and lock them, so
 * the range covers one day.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RangeTypeListener implements ItemListener {
	private final LoyaltyRuleReport context;

	RangeTypeListener(LoyaltyRuleReport context) {
		this.context = context;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		// Only SELECTED events are handled; the DESELECTED event for the previous item does
		// nothing.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			try {
				CalendarDate date;
				switch (context.rangeSelector.getSelectedPeriod()) {
				case BY_DATE:
					context.dateFromField.setEnabled(true);
					context.dateToField.setEnabled(true);
					break;

				case TODAY:
					date = DateFactory.now().copy();
					// Ignore-changes is switched on for both fields before the values are set and
					// switched off only after both are set and disabled; an exception in between
					// would leave it on.
					context.dateFromField.setIgnoreChanges(true);
					context.dateToField.setIgnoreChanges(true);
					context.dateFromField.setDateValue(date);
					context.dateToField.setDateValue(date);
					context.dateFromField.setEnabled(false);
					context.dateToField.setEnabled(false);
					context.dateFromField.setIgnoreChanges(false);
					context.dateToField.setIgnoreChanges(false);
					break;
				case YESTERDAY:
					// Both fields get the day before now, giving a one-day range.
					date = DateFactory.now().copy();
					date.addDays(-1);
					context.dateFromField.setIgnoreChanges(true);
					context.dateToField.setIgnoreChanges(true);
					context.dateFromField.setDateValue(date);
					context.dateToField.setDateValue(date);
					context.dateFromField.setEnabled(false);
					context.dateToField.setEnabled(false);
					context.dateFromField.setIgnoreChanges(false);
					context.dateToField.setIgnoreChanges(false);
					break;
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}
