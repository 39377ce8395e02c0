/*
 * Keeps a shared static list of monitoring objects for the coupon payment operations and exposes
 * it through ModuleListAccessor. Constructing an instance rebuilds the three operations and
 * publishes each one both in its own static field and in the list. Every instance therefore sees
 * the same list, and a new instance discards objects that setModules added earlier.
 */
package unnamed;

import java.util.ArrayList;

public class CouponOperationRegistry implements ModuleListAccessor {

    /**
     * Each call creates fresh objects and refills the list with them, so it holds the three
     * operations once.
     */
    static void registerOperations() {
        operations.clear();
        MonitorTexts strings = new MonitorTexts();

        // Each object gets a numeric id, a name, a group name, a localized text from
        // CouponMessages and the payment services text.
        acceptPaymentOperation = MonitoringFactory.createLinkedObject(200001, "Akceptacja zapłaty bonem", "Serwisy płatności", CouponMessages.getInstance().getString("TFactoryCouponsPmt.Akceptacja_zaplaty_bonem"), strings.paymentServices, null);
        operations.add(acceptPaymentOperation);

        cancelPaymentOperation = MonitoringFactory.createLinkedObject(200002, "Anulowanie zapłaty bonem", "Serwisy płatności", CouponMessages.getInstance().getString("TFactoryCouponsPmt.Anulowanie_zaplaty_bonem"), strings.paymentServices, null);
        operations.add(cancelPaymentOperation);

        cancelAllOperation = MonitoringFactory.createLinkedObject(200003, "Anulowanie transakcji z wszystkimi bonami", "Serwisy płatności", CouponMessages.getInstance().getString("TFactoryCouponsPmt.Anulowanie_transakcji_z_wszystkimi_bonami"), strings.paymentServices, null);
        operations.add(cancelAllOperation);
    }

    static public MonitoringObject acceptPaymentOperation;
    static public MonitoringObject cancelPaymentOperation;
    static public MonitoringObject cancelAllOperation;

    static ArrayList operations = new ArrayList();

    public CouponOperationRegistry() {
        super();
        registerOperations();
    }


    @Override
    public MonitoringObject[] getModules() {
        // Copies the list into a new array in insertion order.
        return (MonitoringObject[]) operations.toArray(new MonitoringObject[operations.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] data) {
        // Only objects of OperationType are appended, with no duplicate check; objects of other
        // types are ignored.
        for (MonitoringObject obj : data) {
            if (obj.getType() == ObjectType.OperationType) {
                operations.add(obj);
            }
        }
    }
}
