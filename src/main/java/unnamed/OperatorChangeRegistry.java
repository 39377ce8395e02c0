/*
 * Builds and exposes the monitoring objects for changes to an operator's individual fields, one
 * per field such as language, role, cashier name or card code. Each is created in initItems
 * through MonitoringFactory.createAltObject with an id, a fixed name and a text from
 * OperatorMessages2. Each object is stored both in a public static field and in the shared items
 * list. getModules hands the list out as an array, and setModules appends further objects of the
 * value-change type. Since the fields and the list are static, the latest construction decides
 * which object every reader of a field sees.
 */
package unnamed;

import java.util.ArrayList;

public class OperatorChangeRegistry implements ModuleCollectionHolder {
    /**
     * Each public field is reassigned by initItems, so code that holds an older reference keeps an
     * object that is no longer in items.
     */
    public static MonitoringObject changeLanguage;
    public static MonitoringObject changeRole;
    public static MonitoringObject changeExternalId;
    public static MonitoringObject changeCashierNumber;
    public static MonitoringObject changePrepaidPassword;
    public static MonitoringObject changePrepaidLogin;
    public static MonitoringObject changeCashierDescription;
    public static MonitoringObject changeCashierSurname;
    public static MonitoringObject changeCashierName;
    public static MonitoringObject changeCashierLogin;
    public static MonitoringObject changeCardCode;
    public static MonitoringObject changeDriverFlag;
    /**
     * Shared by every instance; each construction clears it and adds a fresh set of twelve objects.
     */
    static ArrayList items = new ArrayList();

    public OperatorChangeRegistry() {
        // Re-creates the static objects on every construction, replacing the public fields and the
        // list's contents.
        initItems();
    }

    /**
     * Clears items first, so repeated construction leaves exactly the twelve objects created below
     * rather than piling up copies; anything setModules added earlier is dropped as well. Ids run
     * from 62001 to 62012, in the same order as the objects enter the list.
     */
    static void initItems() {
        items.clear();
        changeLanguage = MonitoringFactory.createAltObject(62001, "Zmiana języka", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_jezyka"));
        items.add(changeLanguage);

        changeRole = MonitoringFactory.createAltObject(62002, "Zmiana roli", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_roli"));
        items.add(changeRole);

        changeExternalId = MonitoringFactory.createAltObject(62003, "Zmiana ExternalId", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_ExternalId"));
        items.add(changeExternalId);

        changeCashierNumber = MonitoringFactory.createAltObject(62004, "Zmiana numeru kasjera", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_numeru_kasjera"));
        items.add(changeCashierNumber);

        changePrepaidPassword = MonitoringFactory.createAltObject(62005, "Zmiana hasła do serwisu prepaidów", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_hasla_do_serwisu_prepaidow"));
        items.add(changePrepaidPassword);

        changePrepaidLogin = MonitoringFactory.createAltObject(62006, "Zmiana loginu do serwisu prepaidów", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_loginu_do_serwisu_prepaidow"));
        items.add(changePrepaidLogin);

        changeCashierDescription = MonitoringFactory.createAltObject(62007, "Zmiana opisu kasjera", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_opisu_kasjera"));
        items.add(changeCashierDescription);

        changeCashierSurname = MonitoringFactory.createAltObject(62008, "Zmiana nazwiska kasjera", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_nazwiska_kasjera"));
        items.add(changeCashierSurname);

        changeCashierName = MonitoringFactory.createAltObject(62009, "Zmiana imienia kasjera", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_imienia_kasjera"));
        items.add(changeCashierName);

        changeCashierLogin = MonitoringFactory.createAltObject(62010, "Zmiana loginu kasjera", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_loginu_kasjera"));
        items.add(changeCashierLogin);

        changeCardCode = MonitoringFactory.createAltObject(62011, "Zmiana kodu karty", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_kodu_karty"));
        items.add(changeCardCode);

        changeDriverFlag = MonitoringFactory.createAltObject(62012, "Zmiana flagi Czy Kierowca", OperatorMessages2.getInstance().getString("TVEOperatorFactory.Zmiana_flagi_czy_kierowca"));
        items.add(changeDriverFlag);
    }

    @Override
    public MonitoringObject[] getModules() {
        // items is a raw list, so toArray is given a typed array of exactly its size and the
        // result is cast. The result is a new array in list order: initItems objects first, then
        // setModules additions.
        return (MonitoringObject[]) items.toArray(new MonitoringObject[items.size()]);
    }

    // Adds only the given objects that are value changes
    @Override
    public void setModules(MonitoringObject[] modules) {
        // Objects of any other type are skipped silently. Duplicates are not checked, and a null
        // array or a null element throws NullPointerException.
        for (MonitoringObject module : modules) {
            if (module.getType() == ObjectType.ValChangeType)
                items.add(module);
        }
    }
}
