/*
 * Declares the source a worker loads from: fetchData gives a RefreshableView for a date, and the
 * other methods set columns, keys and row or name selections.
 */
package unnamed;

import java.util.List;

public interface DataSource5 {

    RefreshableView fetchData(CalendarDate wmDate) throws SqlParseException;

    void setColumns(SelectionItem2[] columns);

    void setSelectedKeys(List selectedKeys);

    void selectRows(Integer... indices);

    void deselectRows(Integer... indices);

    void toggleRows(Integer... indices);

    void setSelectedNames(String... names);
}
