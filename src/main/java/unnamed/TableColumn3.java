/*
 * Immutable column definition for StateTableModel: the header name, the key used to read each
 * row's value, and the ColumnType4 that decides how that value is read.
 */
package unnamed;

public class TableColumn3 {

    private String name;
    private String key;
    private ColumnType4 type;

    TableColumn3(String key, ColumnType4 type, String name) {
        this.key = key;
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }


    public ColumnType4 getType() {
        return type;
    }
}
