/*
 * Contract for turning named row and column tokens into grid Points, ordering two tokens, and
 * giving two-Point spans along a row or a column.
 */
package unnamed;

import java.awt.Point;

public interface PositionResolver {

    Point getPosition(String columnName, String rowName);

    int compareColumns(String columnName, String task);

    Point[] getRowSpan(String columnName, String rowName, String rowName1);

    int compareRows(String rowName, String rowName0);

    Point[] getColumnSpan(String rowName, String columnName, String columnName1);
}
