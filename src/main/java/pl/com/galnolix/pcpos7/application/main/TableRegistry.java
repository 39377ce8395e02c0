/*
 * Keeps one process-wide list of monitored table definitions, seeded with list objects for the
 * UnitName, VatRate and OperatorProfile tables. getModules copies the list into an array, and
 * setModules appends only the given objects whose type is TableName.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.MonitoringObject;
import unnamed.ObjectType;
import unnamed.MonitoringFactory;
import unnamed.ModuleCollection;

public class TableRegistry implements ModuleCollection {

    /**
     * Static and shared by every instance, so setModules from any instance changes what all
     * instances return.
     */
    static ArrayList tables = new ArrayList();

    /**
     * Static fields initialise in textual order, so tables already exists and all three objects
     * are built before the static block adds them.
     */
    public static final MonitoringObject unitNameTable = MonitoringFactory.createListObject(15001, "UnitName", "JM",
            new String[]{"UnitNameId"}, new String[]{"JMId"}, new String[]{"ExternalId"});
    public static final MonitoringObject vatRateTable = MonitoringFactory.createListObject(15002, "VatRate", "Vat",
            new String[]{"VatRateId"}, new String[]{"Stawka"}, new String[]{"ExternalId"});
    public static final MonitoringObject operatorProfileTable = MonitoringFactory.createListObject(15003, "OperatorProfile", "Profil",
            new String[]{"ProfileId"}, new String[]{"ProfilId"}, new String[]{"ExternalId"});

    static {
        // The seed order here is the order getModules reports, ahead of anything later appended.
        tables.add(unitNameTable);
        tables.add(vatRateTable);
        tables.add(operatorProfileTable);
    }

    @Override
    public MonitoringObject[] getModules() {
        // A new array is made on each call, so callers can change it without touching the shared
        // list.
        return (MonitoringObject[]) tables.toArray(new MonitoringObject[tables.size()]);
    }

    @Override
    public void setModules(MonitoringObject objects[]) {
        // Nothing is removed or de-duplicated: passing the same object twice lists it twice, other
        // types are ignored, and a null array throws NullPointerException.
        for (MonitoringObject object : objects) {
            if (object.getType() == ObjectType.TableName) {
                tables.add(object);
            }
        }
    }

    public TableRegistry() {
    }
}
