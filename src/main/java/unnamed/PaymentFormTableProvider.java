/*
 * Exposes one table descriptor for payment forms, built once in a static initializer when the
 * class loads and kept in a static list; unlike the other providers, constructing an instance
 * rebuilds nothing. setModules appends TableName entries, which stay for the life of the class.
 */
package unnamed;

import java.util.ArrayList;

public class PaymentFormTableProvider implements ModuleCollection {
    static ArrayList tables = new ArrayList();

    public static final MonitoringObject paymentFormTable;

    static {
        // paymentFormTable is final, so every caller shares this single object.
        paymentFormTable = MonitoringFactory.createListObject(51001, "PaymentForm", "FormaPlatnosci", new String[]{"PaymentFormId"}, new String[]{"FormaPlat"}, new String[]{"ExternalId"});

        tables.add(paymentFormTable);
    }

    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[]) tables.toArray(new MonitoringObject[tables.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] modules) {
        for (MonitoringObject module : modules)
            if (module.getType() == ObjectType.TableName)
                tables.add(module);
    }

}
