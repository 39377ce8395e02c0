/*
 * Interface for collecting monitoring records. It takes either a ready operation or records built
 * from an application type, with an optional subject, module table and field changes, plus free
 * text. It also holds the position and operator context. MonitoringFactory.createBuilder returns
 * one, and NullEventLogger implements it.
 */
package unnamed;

public interface MonitoringBuilder
{

  void addOperation( MonitoringOperation operation );

  void addSimpleRecord( MonitoringObject appType, MonitoringObject operType, String variable1 );

  void addSubjectRecord( MonitoringObject appType, Value2 subject, MonitoringObject moduleType, 
                         MonitoringObject moduleTable, String variable1 );

  void addChangeRecord( MonitoringObject appType, Value2 subject, MonitoringObject moduleType,
                        MonitoringObject moduleTable, String variable1, FieldList changes );

  void addSimpleChangeRecord( MonitoringObject appType, MonitoringObject moduleType,
                              String variable1, FieldList changes );

  void setPosition(Value2 position);

  void setOperator(Value2 operator);

  Value2 getPosition();

  Value2 getOperator() throws MonitoringException;

  MonitoringObject getType();

}
