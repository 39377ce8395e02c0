/*
 * Read-only view of a rotation request; RotationTask passes its values to the data source.
 */
package unnamed;

public interface RotationRequestParams {
    CalendarDate getToDate();
    RotationFilter getFilter();
    Value2[] getUnits();
    CalendarDate getFromDate();
}
