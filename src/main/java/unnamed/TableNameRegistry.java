/*
 * Publishes three fixed table descriptors, for products, product groups and categories, and lets
 * callers add more of type TableName through setModules.
 */
package unnamed;

import java.util.ArrayList;

public class TableNameRegistry implements ModuleCollection {

    public final static MonitoringObject productTable = MonitoringFactory.createListObject(32001, "Product", "Towar", new String[]{"ProductId"}, new String[]{"TowId"}, new String[]{"ExternalId"});

    public final static MonitoringObject productGroupTable = MonitoringFactory.createListObject(32002, "ProductGroup", "Asort", new String[]{"GroupId"}, new String[]{"AsId"}, new String[]{"ExternalId"});

    public final static MonitoringObject categoryTable = MonitoringFactory.createListObject(32003, "Category", "Parametr", new String[]{"CategoryId"}, new String[]{"ParId"}, new String[]{"ExternalId"});
    static ArrayList registry = new ArrayList();

    public TableNameRegistry() {
    }

    static {
        // Filled once when the class loads; the constructor does nothing and nothing clears the
        // list, so unlike the other registries, entries added by setModules accumulate, duplicates
        // included.
        registry.add(productTable);
        registry.add(productGroupTable);
        registry.add(categoryTable);
    }

    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[]) registry.toArray(new MonitoringObject[registry.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] moduleList) {
        for (MonitoringObject item : moduleList) {
            if (item.getType() == ObjectType.TableName) {
                registry.add(item);
            }
        }
    }
}
