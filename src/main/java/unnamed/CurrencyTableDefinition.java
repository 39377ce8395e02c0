/*
 * Describes the currency table to the monitoring layer. A static initializer builds one list
 * object, with id 41001 and its key, id and external id columns, and puts it in a shared list.
 * getModules copies that list into a new array.
 */
package unnamed;

import java.util.ArrayList;

public class CurrencyTableDefinition implements ModuleCollection {
	public static final MonitoringObject currencyTable;
	static ArrayList tables = new ArrayList();

	public CurrencyTableDefinition() {
	}

	public MonitoringObject[] getModules() {
		return (MonitoringObject[]) tables.toArray(new MonitoringObject[tables
				.size()]);
	}

	/**
	 * Only TableName entries are appended; other types are ignored, and there is no duplicate
	 * check.
	 */
	public void setModules(MonitoringObject[] modules) {
		MonitoringObject[] entries = modules;
		int count = modules.length;

		for (int i = 0; i < count; ++i) {
			MonitoringObject obj = entries[i];
			if (obj.getType() == ObjectType.TableName) {
				tables.add(obj);
			}
		}

	}

	static {
		currencyTable = MonitoringFactory.createListObject(41001, "Currency",
				"Waluta", new String[] { "CurrencyId" },
				new String[] { "WalId" }, new String[] { "ExternalId" });
		tables.add(currencyTable);
	}
}
