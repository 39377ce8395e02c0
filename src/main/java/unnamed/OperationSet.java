/*
 * Query criteria for operations: a date range, subjects and objects, plus filter to narrow an
 * array of operations already fetched.
 */
package unnamed;

public interface OperationSet
{
  CalendarDate getFrom();

  CalendarDate getTo();

  Value2[] getSubjects();

  Value2 getSubject();

  MonitoringObject[] getObjects();

  MonitoringObject[] getObjectTypes();

  MonitoringObject[] getAllObjects() throws DetailedException;

  MonitoringObject getMainObject();

  MonitoringOperation[] filter( MonitoringOperation[] ilist );

}
