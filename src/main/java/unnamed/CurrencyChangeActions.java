/*
 * Registers three monitoring objects, with ids 42001 to 42003, for changes to a currency's name,
 * exchange rate and code, and keeps them in a shared static list. CurrencyEditPanel.save passes
 * these statics to its change logger, so this class must be constructed before a save logs
 * anything. setModules appends only entries of type ValChangeType to the same list.
 */
package unnamed;

import java.util.ArrayList;

public class CurrencyChangeActions implements ModuleCollectionHolder {
	public static MonitoringObject changeNameAction;
	public static MonitoringObject changeRateAction;
	public static MonitoringObject changeCodeAction;
	static ArrayList actions = new ArrayList();

	/**
	 * Each construction recreates the three statics and puts them in the cleared shared list.
	 */
	public CurrencyChangeActions() {
		createActions();
	}

	static void createActions() {
		// Clearing first means a repeat construction does not leave duplicates, but entries added
		// earlier by setModules are dropped as well.
		actions.clear();
		changeNameAction = MonitoringFactory.createAltObject(42001,
				"Zmiana nazwy waluty",
				CurrencyMessages.getInstance().getString(
						"TVECurrencyFactory.Zmiana_nazwy_waluty"));
		actions.add(changeNameAction);
		changeRateAction = MonitoringFactory.createAltObject(42002,
				"Zmiana kursu wymiany",
				CurrencyMessages.getInstance().getString(
						"TVECurrencyFactory.Zmiana_kursu_wymiany"));
		actions.add(changeRateAction);
		changeCodeAction = MonitoringFactory.createAltObject(42003,
				"Zmiana kodu waluty",
				CurrencyMessages.getInstance().getString(
						"TVECurrencyFactory.Zmiana_kodu_waluty"));
		actions.add(changeCodeAction);
	}

	public MonitoringObject[] getModules() {
		return (MonitoringObject[]) actions
				.toArray(new MonitoringObject[actions.size()]);
	}

	/**
	 * Objects of other types are skipped, and there is no duplicate check, so an object passed
	 * twice is listed twice; getModules returns a new array each time.
	 */
	public void setModules(MonitoringObject[] modules) {
		MonitoringObject[] entries = modules;
		int count = modules.length;

		for (int i = 0; i < count; ++i) {
			MonitoringObject obj = entries[i];
			if (obj.getType() == ObjectType.ValChangeType) {
				actions.add(obj);
			}
		}
	}
}
