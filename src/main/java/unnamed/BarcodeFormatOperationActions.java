/*
 * Builds three linked monitoring objects for adding, deleting and editing a format, and keeps them
 * in static fields and a static list shared by all instances. Each object gets an id, fixed texts,
 * a localized text and the lists entry of a fresh MonitorTexts. Construction re-runs the
 * registration, and setModules appends further OperationType objects.
 */
package unnamed;

import java.util.ArrayList;

public class BarcodeFormatOperationActions implements ModuleListAccessor {
    public static MonitoringObject addFormatAction;
    public static MonitoringObject deleteFormatAction;
    public static MonitoringObject editFormatAction;

    static ArrayList actions = new ArrayList();

    /**
     * Each construction refills the shared list with the three entries.
     */
    public BarcodeFormatOperationActions() {
        this.registerActions();
    }

    static void registerActions() {
        actions.clear();
        // A new MonitorTexts is built on each registration only to read its lists value for the
        // three objects.
        MonitorTexts monitorTexts = new MonitorTexts();
        addFormatAction =
                MonitoringFactory.createLinkedObject(80001, "Dodanie formatu kodu", "Wykazy",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Dodanie_formatu_kodu"), monitorTexts.lists, null);
        actions.add(addFormatAction);

        deleteFormatAction =
                MonitoringFactory.createLinkedObject(80002, "Usuni\u0119cie formatu kodu", "Wykazy",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Usuniecie_formatu_kodu"), monitorTexts.lists, null);
        actions.add(deleteFormatAction);

        editFormatAction =
                MonitoringFactory.createLinkedObject(80003, "Edycja formatu kodu", "Wykazy",
                        BarcodeUiMessages.getInstance().
                        getString("JVEBarcodeFactory.Edycja_formatu_kodu"), monitorTexts.lists, null);
        actions.add(editFormatAction);
    }


    @Override
    public MonitoringObject[] getModules() {
        return (MonitoringObject[])
                actions.toArray(new MonitoringObject[actions.size()]);
    }


    @Override
    public void setModules(MonitoringObject[] m) {
        for (MonitoringObject module : m) {
            // Non-OperationType objects are skipped; nothing checks for duplicates, and entries
            // added here are dropped by the next registerActions.
            if (module.getType() == ObjectType.OperationType) {
                actions.add(module);
            }
        }
    }



}
