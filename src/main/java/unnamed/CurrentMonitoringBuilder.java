package unnamed;

/**
 * Hands every call on to the logger installed in MonitoringFactory.builder at the moment of the
 * call, so MonitoringFactory.auditLog always writes where builder does, also after the program
 * installs its real logger.
 */
class CurrentMonitoringBuilder implements MonitoringBuilder
{
  public void addOperation( MonitoringOperation operation ) {
    MonitoringFactory.builder.addOperation( operation );
  }

  public void addSimpleRecord( MonitoringObject appType, MonitoringObject operType, String variable1 ) {
    MonitoringFactory.builder.addSimpleRecord( appType, operType, variable1 );
  }

  public void addSubjectRecord( MonitoringObject appType, Value2 subject, MonitoringObject moduleType,
                                MonitoringObject moduleTable, String variable1 ) {
    MonitoringFactory.builder.addSubjectRecord( appType, subject, moduleType, moduleTable, variable1 );
  }

  public void addChangeRecord( MonitoringObject appType, Value2 subject, MonitoringObject moduleType,
                               MonitoringObject moduleTable, String variable1, FieldList changes ) {
    MonitoringFactory.builder.addChangeRecord( appType, subject, moduleType, moduleTable, variable1, changes );
  }

  public void addSimpleChangeRecord( MonitoringObject appType, MonitoringObject moduleType,
                                     String variable1, FieldList changes ) {
    MonitoringFactory.builder.addSimpleChangeRecord( appType, moduleType, variable1, changes );
  }

  public void setPosition( Value2 position ) {
    MonitoringFactory.builder.setPosition( position );
  }

  public void setOperator( Value2 operator ) {
    MonitoringFactory.builder.setOperator( operator );
  }

  public Value2 getPosition() {
    return MonitoringFactory.builder.getPosition();
  }

  public Value2 getOperator() throws MonitoringException {
    return MonitoringFactory.builder.getOperator();
  }

  public MonitoringObject getType() {
    return MonitoringFactory.builder.getType();
  }
}
