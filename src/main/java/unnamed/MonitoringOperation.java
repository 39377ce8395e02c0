/*
 * Read-only view of one recorded operation: operator and position, time, application, module and
 * operation type, an optional subject with its table, and field changes.
 */
package unnamed;

public interface MonitoringOperation {

    MonitoringObject getApplication();

    Value2 getPosition();

    Value2 getOperator();

    OperationKind getKind();

    CalendarDate getTime();

    String getDescription();

    MonitoringObject getModule();

    MonitoringObject getOperation();

    FieldList getChanges();

    /**
     * Tablica identyfikatorów elementu listy, na który zaszła operacja.
     */
    Value2 getSubject();

    MonitoringObject getModuleTable();

}
