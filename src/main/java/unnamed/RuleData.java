/*
 * Read-only accessors for a rule record: rule, parent rule, settings, kind, date, priority,
 * amounts, flags and indexed items.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RuleData {
   Value2 getRule();

   Value2 getParentRule();

   Operator2 getSettings();

   int getKind();

   CalendarDate getDate();

   int getPriority();

   INumber getAmount();

   INumber getLimit();

   INumber getThreshold();

   int getFlags();

   ShiftAmounts getItem(int index);
}
