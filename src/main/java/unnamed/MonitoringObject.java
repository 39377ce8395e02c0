/*
 * Read-only view of a monitored object: id, record, label, ObjectType and scoped names.
 */
package unnamed;

public interface MonitoringObject
{
  int getId();
  
  FieldAccessor getRecord();
  
  String getLabel();
  
  ObjectType getType();
  
  String getNameFor( NameScope scope );
  
}
