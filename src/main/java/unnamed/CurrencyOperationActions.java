/*
 * Registers three monitoring objects, with ids 40001 to 40003, for adding, removing and editing a
 * currency, each linked with the lists text of a new MonitorTexts. They are kept in public statics
 * and in a shared static list that getModules copies into a new array. Constructing an instance
 * rebuilds them, and setModules appends only OperationType entries.
 */
package unnamed;

import java.util.ArrayList;

public class CurrencyOperationActions implements ModuleListAccessor {
	public static MonitoringObject addCurrencyAction;
	public static MonitoringObject removeCurrencyAction;
	public static MonitoringObject editCurrencyAction;
	static ArrayList actions = new ArrayList();

	/**
	 * Each construction rebuilds the statics and refills the shared list with the three entries.
	 */
	public CurrencyOperationActions() {
		createActions();
	}

	static void createActions() {
		// Clearing first means a second construction replaces the three entries instead of
		// doubling them.
		actions.clear();
		MonitorTexts texts = new MonitorTexts();
		addCurrencyAction = MonitoringFactory.createLinkedObject(40001,
				"Dodanie waluty", "Wykazy",
				CurrencyMessages.getInstance().getString(
						"TVECurrencyFactory.Dodanie_waluty"),
				texts.lists, null);
		actions.add(addCurrencyAction);
		removeCurrencyAction = MonitoringFactory.createLinkedObject(40002,
				"Usunięcie waluty", "Wykazy",
				CurrencyMessages.getInstance().getString(
						"TVECurrencyFactory.Usuniecie_waluty"),
				texts.lists, null);
		actions.add(removeCurrencyAction);
		editCurrencyAction = MonitoringFactory.createLinkedObject(40003,
				"Edycja waluty", "Wykazy",
				CurrencyMessages.getInstance().getString(
						"TVECurrencyFactory.Edycja_waluty"),
				texts.lists, null);
		actions.add(editCurrencyAction);
	}

	public MonitoringObject[] getModules() {
		return (MonitoringObject[]) actions
				.toArray(new MonitoringObject[actions.size()]);
	}

	/**
	 * Objects of other types are skipped; matching ones are appended after the three built here,
	 * with no duplicate check.
	 */
	public void setModules(MonitoringObject[] modules) {
		MonitoringObject[] entries = modules;
		int count = modules.length;

		for (int i = 0; i < count; ++i) {
			MonitoringObject obj = entries[i];
			if (obj.getType() == ObjectType.OperationType) {
				actions.add(obj);
			}
		}
	}
}
