/*
 * Pairs a calendar date with a text label.
 */
package unnamed;

public interface LabelledDate
{
  public CalendarDate getDate();
  public String getLabel();
}
