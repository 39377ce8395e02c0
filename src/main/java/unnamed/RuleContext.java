/*
 * Read-only accessors for a rule: description, settings, date, value, count and indexed levels.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface RuleContext {
   Operator2 getDescription();

   Value2 getRule();

   Operator2 getSettings();

   CalendarDate getDate();

   INumber getValue();

   int getCount();

   RuleLevel getItem(int index);
}
