package unnamed;

import java.util.ArrayList;

interface RowListProvider {

    /**
     * Elements are cast to HierarchyNodeC by the table model, so the list should hold only HierarchyNodeC
     * objects.
     */
    ArrayList getRows();
}
