/*
 * Extends TableModel with cell lookup by column name, a row's Value2 record, match counting over a
 * row range and a per-row selectable check.
 */
package unnamed;

import javax.swing.table.TableModel;

public interface SelectionTableModel2 extends TableModel {
    Object getCellValue(int row, String columnName);
    Value2 getRecord(int row);
    int countMatches(String columnName, int startRow, int endRow);
    boolean isSelectable(int row, FilterOption filterOption);
}
