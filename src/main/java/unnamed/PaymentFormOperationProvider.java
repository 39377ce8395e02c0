/*
 * Builds the add, delete and edit monitoring operations for payment forms and publishes them
 * through public static fields that the list editor reads when queuing operations. Because the
 * fields are reassigned on each construction, the editor picks up the most recently built objects.
 * Operations appended by setModules last only until the next construction, and getModules returns
 * an array snapshot in insertion order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Provides the add, delete and edit operation descriptors. The list is static and the constructor
 * refills it with the entries on every call.
 */
public class PaymentFormOperationProvider implements ModuleListAccessor {
    static ArrayList operations = new ArrayList();

    public static MonitoringObject addPaymentForm;
    public static MonitoringObject deletePaymentForm;
    public static MonitoringObject editPaymentForm;

    public PaymentFormOperationProvider() {
        initialize();
    }

    static void initialize() {
        operations.clear();

        // One MonitorTexts is created per initialize, and its lists value goes to all three
        // entries.
        MonitorTexts monitoringTexts = new MonitorTexts();

        // The entries differ only in their numeric id and names; ids 50001, 50002 and 50003 follow
        // the add, delete, edit order that getModules returns.
        addPaymentForm = MonitoringFactory.createLinkedObject(50001, "Dodanie formy p\u0142atno\u015bci", "Wykazy", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Dodanie_formy_platnosci"), monitoringTexts.lists, null);

        operations.add(addPaymentForm);

        deletePaymentForm = MonitoringFactory.createLinkedObject(50002, "Usuni\u0119cie formy p\u0142atno\u015bci", "Wykazy", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Usuniecie_formy_platnosci"), monitoringTexts.lists, null);

        operations.add(deletePaymentForm);

        editPaymentForm = MonitoringFactory.createLinkedObject(50003, "Edycja formy p\u0142atno\u015bci", "Wykazy", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Edycja_formy_platnosci"), monitoringTexts.lists, null);

        operations.add(editPaymentForm);
    }

    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[]) operations.toArray(new MonitoringObject[operations.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] modules) {
        // Only OperationType entries are appended, with no duplicate check; a null array or
        // element throws NullPointerException.
        for (MonitoringObject module : modules)
            if (module.getType() == ObjectType.OperationType)
                operations.add(module);
    }
}
