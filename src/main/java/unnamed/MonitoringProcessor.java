/*
 * Receives monitoring data: process takes arrays of object types and returns an int, while submit
 * hands over one operation.
 */
package unnamed;

public interface MonitoringProcessor
{
  int process( MonitoringObject[] appTypes, MonitoringObject[] opTypes, MonitoringObject[] subjTypes,
               MonitoringObject[] opers, MonitoringObject[] valChangeTypes )
  throws MonitoringException;

  void submit( MonitoringOperation event )
  throws MonitoringException;

}
