/*
 * Two values for a period's state: closed or open.
 */
package unnamed;

public enum PeriodStatus
{
  PERIOD_CLOSED,

  PERIOD_OPEN
}
