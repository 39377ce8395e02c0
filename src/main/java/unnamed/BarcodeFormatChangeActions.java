/*
 * Builds seven value-change monitoring objects and keeps them in public static fields and in one
 * static list. Each object is made from a numeric id, a fixed text and a localized text looked up
 * in BarcodeUiMessages. Construction calls registerActions, which clears the list and fills it
 * again, so the fields and the list are shared by every instance. getModules hands out an array of
 * the list as it stands, and setModules appends further objects of ValChangeType to the same list.
 */
package unnamed;

import java.util.ArrayList;

public class BarcodeFormatChangeActions implements ModuleCollectionHolder {
    public static MonitoringObject changeNameAction;
    public static MonitoringObject changePrefixAction;
    public static MonitoringObject changeLengthAction;
    public static MonitoringObject changePluSubgroupAction;
    public static MonitoringObject changeCheckDigitAction;
    public static MonitoringObject changeVariablePartAction;
    public static MonitoringObject changeVariablePrecisionAction;

    /**
     * Raw list shared by all instances. registerActions empties it and setModules only appends, so
     * modules added through setModules are dropped by the next construction.
     */
    static ArrayList actions = new ArrayList();


    /**
     * Every new instance registers again, replacing the static fields and the shared list's set of
     * seven.
     */
    public BarcodeFormatChangeActions() {
        this.registerActions();
    }

    static void registerActions() {
        // Clearing first keeps repeated registration from piling up duplicates: after any number
        // of constructions the list starts with exactly these seven.
        actions.clear();
        // Each field is reassigned to whatever the factory returns on every call, so references
        // read earlier keep pointing at the previous set.
        changeNameAction =
                MonitoringFactory.createAltObject(82001,
                        "Zmiana nazwy formatu karty",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_nazwy_formatu_karty"));
        actions.add(changeNameAction);

        changePrefixAction =
                MonitoringFactory.createAltObject(82002,
                        "Zmiana prefixu formatu karty",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_prefixu_formatu_karty"));
        actions.add(changePrefixAction);

        changeLengthAction =
                MonitoringFactory.createAltObject(82003,
                        "Zmiana d\u0142ugo\u015bci cz\u0119\u015bci sta\u0142ej",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_dlugosci_czesci_salej"));
        actions.add(changeLengthAction);

        changePluSubgroupAction =
                MonitoringFactory.createAltObject(82004,
                        "Zmiana identyfikatora podgrupy PLU",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_identyfikatora_podgrupy_PLU"));
        actions.add(changePluSubgroupAction);

        changeCheckDigitAction =
                MonitoringFactory.createAltObject(82005,
                        "Zmiana czy dodatkowa cyfra kontrolna w \u015brodku kodu",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_czy_dodatkowa_cyfra_kontrolna_w_srodku_kodu"));
        actions.add(changeCheckDigitAction);

        changeVariablePartAction =
                MonitoringFactory.createAltObject(82006,
                        "Zmiana cz\u0119\u015bci zmiennej",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_czesci_zmiennej"));
        actions.add(changeVariablePartAction);

        changeVariablePrecisionAction =
                MonitoringFactory.createAltObject(82007,
                        "Zmiana precyzji cz\u0119\u015bci zmiennej",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Zmiana_precyzji_czesci_zmiennej"));
        actions.add(changeVariablePrecisionAction);

    }


    @Override
    public MonitoringObject[] getModules() {
        // ArrayList.toArray copies into the given array, so callers can't change the list through
        // the result; an empty list yields an empty array.
        return (MonitoringObject[])
                actions.toArray(new MonitoringObject[actions.size()]);
    }


    @Override
    public void setModules(MonitoringObject[] m) {
        for (MonitoringObject module : m) {
            // Only ValChangeType objects are taken and others are skipped silently. Duplicates are
            // not checked, so an object passed twice appears twice. A null array throws
            // NullPointerException from the loop.
            if (module.getType() == ObjectType.ValChangeType) {
                actions.add(module);
            }
        }
    }



}
