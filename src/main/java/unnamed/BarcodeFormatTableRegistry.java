/*
 * Creates one list monitoring object at class load, with fixed names and single-element id, key
 * and external-id arrays, and keeps it in a static list. getModules returns that list as an array.
 * setModules appends further TableName objects to it, and the list is shared across instances.
 */
package unnamed;

import java.util.ArrayList;

public class BarcodeFormatTableRegistry implements ModuleCollection {
    public static final MonitoringObject barcodeFormatTable;


    static ArrayList tables = new ArrayList();

    static {
        barcodeFormatTable =
                MonitoringFactory.createListObject(81001, "BarcodeFormat", "KodWazony",
                new String[] {
                    "BarcodeFormatId"
                }, new String[] {
                    "KWId"
                }, new String[] {
                    "ExternalId"
                });

        tables.add(barcodeFormatTable);
    }

    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[])
            tables.toArray(new MonitoringObject[tables.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] t) {
        for (MonitoringObject table : t) {
            // Only TableName objects are appended; duplicates are kept.
            if (table.getType() == ObjectType.TableName) {
                tables.add(table);
            }
        }
    }
}
