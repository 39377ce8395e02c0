/*
 * Creates the seven monitoring entries for payment-service operations, with ids 190001 to 190007,
 * and keeps them in the public static fields and the shared modules list. Each entry gets a fixed
 * internal name, the group "Serwisy płatności", a text looked up in PrepaidMessages under a
 * TPrepaidFactory key, and texts.paymentServices. getModules gives callers a fresh array.
 * setModules can add more operation-type entries until the next construction clears the list.
 */
package unnamed;

import java.util.ArrayList;

public class OperationRegistry implements ModuleListAccessor {

    public static MonitoringObject acceptPrepaid = null;

    public static MonitoringObject acceptBillPayment = null;

    public static MonitoringObject cancelPrepaidPurchase = null;

    public static MonitoringObject cancelBillPayment = null;

    public static MonitoringObject cancelAllBillItems = null;

    public static MonitoringObject acceptPrepaidTransaction = null;

    public static MonitoringObject cancelPrepaidSession = null;

    /**
     * This list is shared by all instances. Each new OperationRegistry runs initialize() again,
     * which refills it with the seven entries.
     */
    static ArrayList<MonitoringObject> modules = new ArrayList<MonitoringObject>();

    public OperationRegistry() {
        initialize();
    }

    /**
     * Clearing first keeps a second construction from leaving fourteen entries. The static fields
     * get new objects on every run, so references kept from an earlier run no longer match the
     * list.
     */
    static void initialize() {
        modules.clear();
        MonitorTexts texts = new MonitorTexts();
        // Each entry is added right after it is created, so list order follows the ids.
        acceptPrepaid = MonitoringFactory.createLinkedObject(190001, "Akceptacja prepaidu", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Akceptacja_prepaidu"), texts.paymentServices, null);
        modules.add(acceptPrepaid);
        acceptBillPayment = MonitoringFactory.createLinkedObject(190002, "Akceptacja zapłaty za rachunek", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Akceptacja_zaplaty_za_rachunek"), texts.paymentServices, null);
        modules.add(acceptBillPayment);
        cancelPrepaidPurchase = MonitoringFactory.createLinkedObject(190003, "Anulowanie zakupu prepaidu", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Anulowanie_zakupu_prepaidu"), texts.paymentServices, null);
        modules.add(cancelPrepaidPurchase);
        cancelBillPayment = MonitoringFactory.createLinkedObject(190004, "Anulowanie zapłaty za rachunek", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Anulowanie_zaplaty_za_rachunek"), texts.paymentServices, null);
        modules.add(cancelBillPayment);
        cancelAllBillItems = MonitoringFactory.createLinkedObject(190005, "Anulowanie wszystkich pozycji rachunków", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Anulowanie_wszystkich_pozycji_rachunkow"), texts.paymentServices, null);
        modules.add(cancelAllBillItems);
        acceptPrepaidTransaction = MonitoringFactory.createLinkedObject(190006, "Akceptacja transakcji zakupu prepaidów/zapłaty za rachunki", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Akceptacja_transakcji_zakupu_prepaidow_zaplaty_za_rachunki"), texts.paymentServices, null);
        modules.add(acceptPrepaidTransaction);
        cancelPrepaidSession = MonitoringFactory.createLinkedObject(190007, "Anulowanie sesji zakupu prepaidów/zapłaty za rachunki", "Serwisy płatności", PrepaidMessages.getInstance().getString("TPrepaidFactory.Anulowanie_sesji_zakupu_prepaidow_zaplaty_za_rachunki"), texts.paymentServices, null);
        modules.add(cancelPrepaidSession);
    }

    @Override
    public MonitoringObject[] getModules() {
        // Copies into a new array, so callers can change the result without touching the shared
        // list.
        return modules.toArray(new MonitoringObject[modules.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] modules) {
        // A null array throws NullPointerException in the loop. Entries of other types are skipped
        // and nothing is removed, so passing the same entry twice stores it twice.
        for (MonitoringObject module : modules) {
            if (module.getType() == ObjectType.OperationType) {
                // this.modules reaches the static list because the parameter shadows its name.
                this.modules.add(module);
            }
        }
    }
}
