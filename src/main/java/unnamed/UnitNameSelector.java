/*
 * Chooser over a unit list that reports the held unit's row and selects a row.
 */
package unnamed;

public interface UnitNameSelector {
    UnitNameList getModel();
    int getSelectedIndex();
    void selectRow(int row) throws MonitoringException;
}
