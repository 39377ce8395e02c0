/*
 * Read-only level: its data, a size and indexed amount ranges.
 */
package unnamed;

public interface RuleLevel {
   Currency4 getRuleData();

   int getSize();

   RuleAmount getItem(int index);
}
