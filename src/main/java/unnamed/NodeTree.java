package unnamed;

/**
 * Saved set of TreeNode3 columns of one table, with its settings key.
 * The implementing classes (ReportColumns2, ConfigItemList, DeliveryColumnSet) and their callers name the same
 * members differently; each implementation writes one name of each group below, and the other names of the group
 * hand on around it to the written one.
 */
public interface NodeTree {
    int size();

    default int getColumnCount() { return size(); }

    default int getCount() { return size(); }

    // column at an index
    default TreeNode3 getNode(int p0) { return getItem(p0); }
    default TreeNode3 getItem(int p0) { return getNode(p0); }
    default TreeNode3 getColumn(int p0) { return getNode(p0); }
    default TreeNode3 get(int p0) { return getNode(p0); }
    default TreeNode3 getColumnAt(int p0) { return getNode(p0); }

    // replaces the columns
    default void setNodes(TreeNode3[] p0) { setItems(p0); }
    default void setItems(TreeNode3[] p0) { setNodes(p0); }
    default void setColumns(TreeNode3[] p0) { setNodes(p0); }

    // stores the columns in the settings
    void save();

    default void saveColumns() { save(); }
    default void saveLayout() { save(); }
    default void store() { save(); }

    // settings key
    default String getName() { return getReportType(); }
    default String getReportType() { return getParamKey(); }
    default String getParamKey() { return getName(); }

    // columns as text joined by "|" (null where the set has no such form)
    default String getKey() { return getTitle(); }
    default String getTitle() { return toPipeString(); }
    default String toPipeString() { return getKey(); }

    // columns as text joined by ","
    default String toCommaString() { return toSettingString(); }
    default String toSettingString() { return joinItems(); }
    default String joinItems() { return toCommaString(); }
    default String serialize() { return toCommaString(); }
}
