/*
 * Provides a DataSource5 whose fetchData returns a cursor over an empty list for any date and
 * whose column and selection methods do nothing, so a load through it stores no rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EmptyDataSource implements DataSource5 {

    @Override
    public RefreshableView fetchData(CalendarDate wmDate) {
        return DataUtils.asCursor(new ArrayList());
    }

    @Override
    public void setColumns(SelectionItem2[] columns) {

    }

    @Override
    public void setSelectedKeys(List selectedKeys) {

    }

    @Override
    public void selectRows(Integer... rows) {

    }

    @Override
    public void deselectRows(Integer... rows) {

    }

    @Override
    public void toggleRows(Integer... rows) {
    }

    @Override
    public void setSelectedNames(String... names) {
    }
}
