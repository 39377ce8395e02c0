package unnamed;

import java.util.ArrayList;

interface RowListProvider {

    /**
     * Elements are cast to ButtonRow by the table model, so the list should hold only ButtonRow
     * objects.
     */
    ArrayList getRows();
}
