/*
 * Describes the operator table for monitoring with one list object, created once in the static
 * initializer and kept in items. Unlike the other registries, the constructor rebuilds nothing, so
 * objects added through setModules stay for the life of the class. OperatorListPanel names
 * operatorTable in its deletion records.
 */
package unnamed;

import java.util.ArrayList;

public class OperatorTableRegistry implements ModuleCollection {
    public static final MonitoringObject operatorTable;
    static ArrayList items = new ArrayList();

    public OperatorTableRegistry() {
    }

    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[]) items.toArray(new MonitoringObject[items.size()]);
    }

    // Adds only the given objects that are table names
    @Override
    public void setModules(MonitoringObject[] modules) {
        for (MonitoringObject module : modules) {
            if (module.getType() == ObjectType.TableName)
                items.add(module);
        }
    }

    static {
        operatorTable = MonitoringFactory.createListObject(61001, "Operator", "Uzytkownik", new String[]{"OperatorId"}, new String[]{"UzId"}, new String[]{"ExternalId"});

        items.add(operatorTable);
    }
}
