/*
 * Builds the six payment form field-change monitoring objects, publishes each through a public
 * static field and collects them for getModules. Because the list and fields are static, a new
 * instance replaces the objects every holder sees, and anything appended through setModules is
 * lost at the next construction. getModules hands out an array snapshot in insertion order, and
 * setModules accepts only ValChangeType entries.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Holds the field-change descriptors used for monitoring. The list is static; every constructor
 * call clears it and adds the six entries again.
 */
public class PaymentFormChangeProvider implements ModuleCollectionHolder {
    /**
     * Raw list of MonitoringObject entries: the six built by initialize come first, followed by
     * any appended through setModules.
     */
    static ArrayList changes = new ArrayList();

    public static MonitoringObject changeExternalId;
    public static MonitoringObject changePaymentFormType;
    public static MonitoringObject changePaymentService;
    public static MonitoringObject changeVoucherService;
    public static MonitoringObject changeCashRemainder;
    public static MonitoringObject changeName;

    public PaymentFormChangeProvider() {
        initialize();
    }

    /**
     * Each entry gets its own numeric id, a fixed Polish label and a label looked up in
     * PaymentFormMessages; the ids run from 52001 to 52006 in the order added, which is also the
     * order getModules returns.
     */
    static void initialize() {
        changes.clear();

        changeExternalId = MonitoringFactory.createAltObject(52001, "Zmiana ID zewn\u0119trznego", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Zmiana_ID_zewnetrznego"));
        changes.add(changeExternalId);

        changePaymentFormType = MonitoringFactory.createAltObject(52002, "Zmiana typu formy p\u0142atno\u015bci", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Zmiana_typu_formy_platnosci"));
        changes.add(changePaymentFormType);

        changePaymentService = MonitoringFactory.createAltObject(52003, "Zmiana serwisu p\u0142atno\u015bci", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Zmiana_serwisu_platnosci"));
        changes.add(changePaymentService);

        changeVoucherService = MonitoringFactory.createAltObject(52004, "Zmiana serwisu bon\u00f3w", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Zmiana_serwisu_bonow"));
        changes.add(changeVoucherService);

        changeCashRemainder = MonitoringFactory.createAltObject(52005, "Zmiana czy reszta dozwolone", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Zmiana_czy_reszta_dozwolone"));
        changes.add(changeCashRemainder);

        changeName = MonitoringFactory.createAltObject(52006, "Zmiana nazwy", PaymentFormMessages.getInstance().getString("TVEPaymentFormFactory.Zmiana_nazwy"));
        changes.add(changeName);
    }

    @Override
    public MonitoringObject[] getModules() {
        // A new array is built on every call, so changing it does not touch the list; an empty
        // list gives a zero-length array.
        return (MonitoringObject[]) changes.toArray(new MonitoringObject[changes.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] modules) {
        // Entries of any other type are skipped and no duplicate check is made, so the same object
        // passed twice is added twice; a null array or null element throws NullPointerException.
        for (MonitoringObject module : modules)
            if (module.getType() == ObjectType.ValChangeType)
                changes.add(module);
    }
}
