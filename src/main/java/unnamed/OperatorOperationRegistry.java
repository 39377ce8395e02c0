/*
 * Holds the monitoring objects for operator-level operations (adding, removing and editing an
 * operator). initItems creates them through MonitoringFactory.createLinkedObject with a shared
 * category and the lists text from MonitorTexts. As in the change registry, the fields and the
 * list are static and rebuilt on each construction. OperatorListPanel reads removeOperator when it
 * records a deletion.
 */
package unnamed;

import java.util.ArrayList;

public class OperatorOperationRegistry implements ModuleListAccessor {
    public static MonitoringObject addOperator;
    public static MonitoringObject removeOperator;
    public static MonitoringObject editOperator;
    /**
     * Static and refilled on each construction, like the change registry.
     */
    static ArrayList items = new ArrayList();

    public OperatorOperationRegistry() {
        initItems();
    }

    static void initItems() {
        items.clear();
        // A fresh MonitorTexts on each rebuild supplies the lists text for all three objects.
        MonitorTexts monitorTexts = new MonitorTexts();

        addOperator = MonitoringFactory.createLinkedObject(60001, "Dodanie operatora", "Wykazy", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Dodanie_operatora"), monitorTexts.lists, null);
        items.add(addOperator);

        removeOperator = MonitoringFactory.createLinkedObject(60002, "Usunięcie operatora", "Wykazy", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Usuniecie_operatora"), monitorTexts.lists, null);
        items.add(removeOperator);

        editOperator = MonitoringFactory.createLinkedObject(60003, "Edycja operatora", "Wykazy", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Edycja_operatora"), monitorTexts.lists, null);
        items.add(editOperator);
    }

    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[]) items.toArray(new MonitoringObject[items.size()]);
    }

    // Adds only the given objects that are operations
    @Override
    public void setModules(MonitoringObject[] modules) {
        // Objects that are not operations are skipped. Additions last only until the next
        // construction clears items.
        for (MonitoringObject module : modules) {
            if (module.getType() == ObjectType.OperationType)
                items.add(module);
        }
    }
}
