/*
 * Registers the monitored operation types for the dispenser features and exposes them through the
 * module list interface. init rebuilds one shared static list: it clears it, then creates fifteen
 * linked monitoring objects with consecutive ids from 120001 to 120015. Each one has a fixed name,
 * a group label, a localized caption from the client resource bundle, the dispensers category and
 * the same terminal type. Each is stored both in a public static field and in the list. setModules
 * appends further operation-type objects to that list, and getModules returns its current contents
 * as an array.
 */
package pl.com.galnolix.petrol.client;

import java.util.ArrayList;

import unnamed.MonitorTexts;
import unnamed.MonitoringFactory;
import unnamed.MonitoringObject;
import unnamed.ModuleListAccessor;
import unnamed.ObjectType;
import unnamed.PosTypeConstants;

public class OperationTypeRegistry implements ModuleListAccessor {

    /**
     * Each field is reassigned on every init, so code holding an earlier reference keeps the old
     * object while the field points at the new one.
     */
    public static MonitoringObject blockAllDispensers;
    public static MonitoringObject forceBlockDispenser;
    public static MonitoringObject unblockAllDispensers;
    public static MonitoringObject unblockDispenser;
    public static MonitoringObject releaseDispenser;
    public static MonitoringObject changeFuelPriceCommand;
    public static MonitoringObject fuelAmountCommand;
    public static MonitoringObject reservationToggle;
    public static MonitoringObject removeQueuedTransaction;
    public static MonitoringObject removeCashierTransactions;

    /**
     * These five follow the ten entries above in the list and take ids 120011 to 120015.
     */
    public static MonitoringObject dispenserKeyPress;
    public static MonitoringObject blockAllKeyPress;
    public static MonitoringObject unblockAllKeyPress;
    public static MonitoringObject toggleKeyReset;
    public static MonitoringObject dayNightKeyPress;

    /**
     * Static and shared by all instances; every construction refills it with one full set of
     * entries.
     */
    static ArrayList operationTypes = new ArrayList();

    /**
     * Each new instance runs init again, which refills the shared list.
     */
    public OperationTypeRegistry() {
        init();
    }

    /**
     * Static and package-visible, so it can be called without an instance; it does the same
     * rebuild that construction triggers.
     */
    static void init() {
        // Clearing first leaves the list with exactly one set of the fifteen built-in entries
        // after init, but it also drops anything setModules added earlier.
        operationTypes.clear();
        // One MonitorTexts instance supplies the dispensers category for every entry.
        MonitorTexts MT = new MonitorTexts();

        {
            // Each block creates one entry and appends it at once, so the list order matches the
            // id order, starting here at 120001.
            blockAllDispensers = MonitoringFactory.createLinkedObject(120001, "Zablokowanie wszystkich dystrybutorów",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Zablokowanie_wszystkich_dystrybutorow"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            // The list holds the same object as the field, so getModules hands out the objects the
            // static fields point to.
            operationTypes.add(blockAllDispensers);
        }
        {
            forceBlockDispenser = MonitoringFactory.createLinkedObject(120002, "Bezwzględne zablokowanie dystrybutora",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Bezwzględne_zablokowanie_dystrybutora"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(forceBlockDispenser);
        }
        {
            unblockAllDispensers = MonitoringFactory.createLinkedObject(120003, "Odblokowanie wszystkich dystrybutorów",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Odblokowanie_wszystkich_drystrybutorow"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(unblockAllDispensers);
        }
        {
            unblockDispenser = MonitoringFactory.createLinkedObject(120004, "Bezwglęne odblokowanie dystrybutora",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Bezwzgledne_odblokowanie_dystrybutora"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(unblockDispenser);
        }
        {
            releaseDispenser = MonitoringFactory.createLinkedObject(120005, "Uwolnienie dystrybutora",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Uwolnienie_dystrybutora"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(releaseDispenser);
        }
        {
            changeFuelPriceCommand = MonitoringFactory.createLinkedObject(120006, "Polecenie zmiany ceny paliwa",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Polecenie_zmiany_ceny_paliwa"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(changeFuelPriceCommand);
        }
        {
            fuelAmountCommand = MonitoringFactory.createLinkedObject(120007, "Polecenie nalania paliwa za określoną kwotę",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Polecenie_nalania_paliwa_za_okreslona_kwote"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(fuelAmountCommand);
        }
        {
            reservationToggle = MonitoringFactory.createLinkedObject(120008, "Rezerwacja lub derezerwacja transakcji",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Rezerwacja_lub_derezerwacja_transakcji"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(reservationToggle);
        }
        {
            removeQueuedTransaction = MonitoringFactory.createLinkedObject(120009, "Usunięcie transakcji kolejkowej",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Usuniecie_transakcji_kolejkowej"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(removeQueuedTransaction);
        }
        {
            removeCashierTransactions = MonitoringFactory.createLinkedObject(120010, "Usunięcie wszystkich transakcji wydanych przez kasę",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Usuniecie_wszystkich_transakcji_wydanych_przez_kase"), MT.dispensers,
                    PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(removeCashierTransactions);
        }

        {
            // The ids continue at 120011 from here, so the list order still follows the ids.
            dispenserKeyPress = MonitoringFactory.createLinkedObject(120011, "Naciśnięcie klawisza dystrybutora",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Nacisniecie_klawisza_dystrybutora"), MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(dispenserKeyPress);
        }
        {
            blockAllKeyPress = MonitoringFactory.createLinkedObject(120012, "Naciśnięcie klawisza blokady wszystkich dystrybutorów",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Nacisniecie_klawisza_blokady_wszystkich_dystrybutorow"), MT.dispensers,
                    PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(blockAllKeyPress);
        }
        {
            unblockAllKeyPress = MonitoringFactory.createLinkedObject(120013, "Naciśnięcie klawisza zwolnienia blokady wszystkich dystrybutorów",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Nacisniecie_klawisza_zwolnienei_blokady_wszystkich_dystrybutorow"),
                    MT.dispensers, PosTypeConstants.posPcPos7Petrol);

            operationTypes.add(unblockAllKeyPress);

        }
        {
            toggleKeyReset = MonitoringFactory.createLinkedObject(120014, "Naciśnięcie klawisza odznaczającego klawisze toggle",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Nacisniecie_klawisza_odznaczajacego_klawisza_toggle"), MT.dispensers,
                    PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(toggleKeyReset);
        }
        {
            // This is the last built-in entry, id 120015; with it the list holds fifteen entries
            // before any setModules call.
            dayNightKeyPress = MonitoringFactory.createLinkedObject(120015, "Naciśnięcie klawisza przełączającego tryb dzienny i nocny",
                    "Dystrubytory", ClientResources.getBundle().getString("TPetrolClientFactory.Nacisniecie_klawisza_przelaczajacego_tryb_dzienny_i_nocny"),
                    MT.dispensers, PosTypeConstants.posPcPos7Petrol);
            operationTypes.add(dayNightKeyPress);
        }

    }

    @Override
    public MonitoringObject[] getModules() {
        // Returns a new array holding the list's current entries. The presized array lets toArray
        // fill it directly, and the cast is needed because the list is untyped.
        return (MonitoringObject[]) operationTypes.toArray(new MonitoringObject[operationTypes.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] module) {
        // Only entries whose type is OperationType are kept and others are skipped silently.
        // Duplicates are not checked, so an entry passed twice is added twice.
        for (MonitoringObject mo : module) {
            if (mo.getType() == ObjectType.OperationType) {
                // Added entries live in the shared static list, so every instance sees them until
                // the next init or construction clears it.
                operationTypes.add(mo);
            }
        }
    }
}
