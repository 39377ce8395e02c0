/*
 * Keeps the column layout of a customer list: setItemNames loads column specs stored as
 * "name/width/label" strings in the "UiNonFood" settings section, or built-in defaults, and keeps
 * only columns whose name appears in the given item names, in an ordered list. The ItemList5
 * methods then read or change that list by index: each column's type, visibility and width, plus a
 * search column stored separately under the list key with a "SearchBy" suffix. clearItems writes
 * the visible columns back. Both setItemNames and getSearchByColumn turn stored display labels
 * into column identifiers and save the result. Call setItemNames first; until then the list is
 * empty and the index-based methods return their fallbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;

class CustomerColumns implements ItemList5 {

	@Override
	public NamedPair[] allItems() {
		NamedPair[] namedPairs = new NamedPair[columns.size()];

		for (int i = 0; i < columns.size(); i++) {
			CustomerColumnSpec columnSpec = (CustomerColumnSpec) columns.get(i);
			namedPairs[i] = ConditionFactory.createNamedPair(columnSpec.name, columnSpec.label);
		}

		return namedPairs;
	}

	@Override
	public int itemTextAt(int i) {
		if ((i >= 0) && (i < columns.size())) {
			CustomerColumnSpec columnSpec = (CustomerColumnSpec) columns.get(i);

			return columnSpec.type;
		} else
			return 2;
	}

	/**
	 * Reads the stored search column under "Columns"+listKey+"SearchBy", defaulting to an empty
	 * string. A value that matches one of the listed display labels, ignoring case, is replaced by
	 * its identifier and written back, e.g. "Miasto" becomes "City". This means later reads get
	 * the identifier; an unknown value is returned unchanged.
	 */
	public String getSearchByColumn() {
		String key = "Columns" + listKey + "SearchBy";

		String result = settings.getStringOr("UiNonFood", key, "");
		boolean saveChanges = false;

		if (result.equalsIgnoreCase("Nazwa")) {
			result = "Name";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("Miasto")) {
			result = "City";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("Ulica")) {
			result = "Street";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("Kod pocztowy")) {
			result = "ZipCode";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("Bank")) {
			result = "BankName";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("Konto")) {
			result = "BankAccount";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("Nip")) {
			result = "Nip";
			saveChanges = false;
		}

		else if (result.equalsIgnoreCase("Nr telefonu")) {
			result = "PhoneNumber";
			saveChanges = true;
		}

		else if (result.equalsIgnoreCase("NIP_HIDDEN")) {
			result = "NIP_HIDDEN";
			saveChanges = true;
		}

		// zapisujemy w ustawieniach, jak trzeba
		if (saveChanges) {
			// A failed write is ignored and the converted identifier is still returned, even if
			// the stored setting keeps the label.
			try {
				settings.setString("UiNonFood", key, result);
			} catch (ConfigException2 e) {
			}
		}

		return result;
	}

	@Override
	public int itemCount() {
		int i = indexOfColumn(getSearchByColumn());
		if (i == -1) {
			return 0;
		}

		return i;
	}

	/**
	 * Linear search by column name, ignoring case; returns -1 when no column matches.
	 */
	private int indexOfColumn(String columnName) {
		for (int i = 0; i < columns.size(); i++)
			if (((CustomerColumnSpec) columns.get(i)).name.equalsIgnoreCase(columnName))
				return i;

		return -1;
	}

	@Override
	public boolean isItemSelected(int i) {
		if ((i >= 0) && (i < columns.size())) {
			CustomerColumnSpec columnSpec = (CustomerColumnSpec) columns.get(i);

			return columnSpec.visible;
		} else
			return false;
	}

	@Override
	public int itemIdAt(int i) {
		if ((i >= 0) && (i < columns.size())) {
			CustomerColumnSpec columnSpec = (CustomerColumnSpec) columns.get(i);

			return columnSpec.width;
		} else
			return 80;
	}

	@Override
	public void clearItems() {
		String key = "Columns" + listKey;
		try {
			settings.setStringArray("UiNonFood", key, buildColumnSpecs());
		} catch (ConfigException2 e) {
			logger.log(Level.INFO, "B\u0142\u0105d przy zapisie ustawie\u0144 kolumn wykazu kontrahent\u00f3w", e);
		}
	}

	@Override
	public void removeItemAt(int index) {

		String key = "Columns" + listKey + "SearchBy";

		try {
			String column = "";
			if ((index >= 0) && (index < columns.size())) {
				column = ((CustomerColumnSpec) columns.get(index)).name;
				settings.setString("UiNonFood", key, column);
			}

		} catch (ConfigException2 ce2) {
			logger.log(Level.INFO, "B\u0142\u0105d przy zapisie domy\u015blnej kolumny na li\u015bcie kontrahent\u00f3w", ce2);
		}

	}

	@Override
	public void moveItem(int i, int j) {
		if ((i >= 0) && (i < columns.size())) {
			CustomerColumnSpec columnSpec = (CustomerColumnSpec) columns.get(i);
			columnSpec.width = j;

		}
	}

	/**
	 * Serializes each visible column as name/width/label so setItemNames can parse it back. For
	 * example, name Name, width 220 and label Nazwa give "Name/220/Nazwa". The hidden column is
	 * never written.
	 */
	private String[] buildColumnSpecs() {
		String[] columns = new String[this.columns.size()];

		ArrayList<String> visibleColumns = new ArrayList<String>();

		for (int i = 0; i < columns.length; i++) {
			CustomerColumnSpec columnSpec = (CustomerColumnSpec) this.columns.get(i);

			if (columnSpec.visible) {
				visibleColumns.add(String.format("%s/%d/%s", columnSpec.name, columnSpec.width, columnSpec.label));
			}
		}

		return visibleColumns.toArray(new String[visibleColumns.size()]);
	}

	@Override
	public void setItemNames(String[] itemNames) {

		boolean saveChanges = false;
		String[] columnIds;

		columns.clear();

		columnIds = readColumnSpecs();
		// With nothing stored, a list whose fallback key contains "DeliveryCustomerList" gets four
		// default columns. The array is filled from index 3 down, so the order is Street, City,
		// PhoneNumber, Name.
		if ((columnIds.length == 0) && fallbackKey.contains("DeliveryCustomerList")) {
			columnIds = new String[4];
			int i = 3;
			columnIds[i] = "Name/220/Nazwa";
			i--;
			columnIds[i] = "PhoneNumber/100/Nr telefonu";
			i--;
			columnIds[i] = "City/120/Miasto";
			i--;
			columnIds[i] = "Street/220/Ulica";
			i--;
			saveChanges = true;
		}
		// Any other list with nothing stored gets Name, NIP and City; "NIP" becomes "Nip" through
		// the mapping below.
		if (columnIds.length == 0) {
			columnIds = new String[3];
			int i = 2;
			columnIds[i] = "City/80/Miasto";
			i--;
			columnIds[i] = "NIP/70/Nip";
			i--;
			columnIds[i] = "Name/510/Nazwa";
			i--;
			saveChanges = true;
		}

		for (String id : columnIds) {
			try {
				int type;
				String name;
				String label = null;
				int width;
				// Specs with fewer than two parts are skipped. A non-integer width throws inside
				// the try, and the catch below drops the whole entry. A label is taken only when
				// there are exactly three parts, so both "City/80" and "City/80/Miasto/x" get the
				// default label.
				String columnSpec[] = id.split("/");

				if (columnSpec.length < 2)
					continue;
				name = columnSpec[0].trim();

				width = Integer.valueOf(columnSpec[1].trim());
				if (columnSpec.length == 3)
					label = columnSpec[2];

				// Same display-label-to-identifier mapping as getSearchByColumn, applied to the
				// column name.
				if (name.equalsIgnoreCase("Nazwa")) {
					name = "Name";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("Miasto")) {
					name = "City";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("Ulica")) {
					name = "Street";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("Kod pocztowy")) {
					name = "ZipCode";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("Bank")) {
					name = "BankName";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("Konto")) {
					name = "BankAccount";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("Nip")) {
					name = "Nip";
					saveChanges = false;
				}

				else if (name.equalsIgnoreCase("Nr telefonu")) {
					name = "PhoneNumber";
					saveChanges = true;
				}

				else if (name.equalsIgnoreCase("NIP_HIDDEN")) {
					name = "NIP_HIDDEN";
					saveChanges = true;
				}

				// Fills in a default label only when the spec had none; every branch, including
				// unknown names, sets type 2.
				if (name.equalsIgnoreCase("Name")) {
					if (label == null)
						label = "Nazwa";
					type = 2;

				}

				else if (name.equalsIgnoreCase("City")) {
					if (label == null)
						label = "Miasto";
					type = 2;

				}

				else if (name.equalsIgnoreCase("Street")) {
					if (label == null)
						label = "Adres";
					type = 2;

				}

				else if (name.equalsIgnoreCase("ZipCode")) {
					if (label == null)
						label = "Kod pocztowy";
					type = 2;

				}

				else if (name.equalsIgnoreCase("BankName")) {
					if (label == null)
						label = "Bank";
					type = 2;

				}

				else if (name.equalsIgnoreCase("BankAccount")) {
					if (label == null)
						label = "Konto";
					type = 2;

				}

				else if (name.equalsIgnoreCase("Nip")) {
					if (label == null)
						label = "Nip";
					type = 2;

				}

				else if (name.equalsIgnoreCase("PhoneNumber")) {
					if (label == null)
						label = "Telefon";
					type = 2;

				}

				else if (name.equalsIgnoreCase("CustomerCode")) {
					if (label == null)
						label = "Karta";
					type = 2;

				}

				else {
					type = 2;

				}

				// Keeps the column only if its name matches an itemNames entry, ignoring case, and
				// passes that entry's position k along. For example, with itemNames
				// {"Nip","Name"}, a "Name" spec is added with k 1. A name not in itemNames is
				// dropped silently.
				for (int k = 0; k < itemNames.length; ++k) {
					if (name.equalsIgnoreCase(itemNames[k])) {
						columns.addLast(new CustomerColumnSpec(this, name, label, width, type, k, true));
						break;
					}

				}
			} catch (Throwable e) {
				// ignoruj, przejdź dalej
			}

		}

		// Saving happens before the hidden column is appended.
		if (saveChanges) {
			clearItems();
		}

		// Each "NIP_HIDDEN" entry in itemNames appends an invisible, zero-width column labelled
		// "Kolumna ukryta" at the end, whatever the settings hold.
		for (int i = 0; i < itemNames.length; ++i) {

			if ("NIP_HIDDEN".equalsIgnoreCase(itemNames[i])) {
				columns.addLast(new CustomerColumnSpec(this, "NIP_HIDDEN", "Kolumna ukryta", 0, 2, i, false));

			}

		}

	}

	/**
	 * Tries "Columns"+listKey first, then "Columns"+fallbackKey. If both reads fail it returns an
	 * empty array, which makes setItemNames fall back to its defaults.
	 */
	private String[] readColumnSpecs() {
		String key = "Columns" + listKey;

		try {
			return settings.getStringArray("UiNonFood", key);
		} catch (ConfigException2 ce2) {
			String fallbackKey = "Columns" + this.fallbackKey;
			try {
				return settings.getStringArray("UiNonFood", fallbackKey);
			} catch (ConfigException2 ce) {
				return new String[] {};
			}

		}

	}

	CustomerColumns(ConfigStore5 settings, Logger2 logger, String fallbackKey, String listKey) {
		this.settings = settings;
		this.logger = logger;
		this.fallbackKey = fallbackKey;
		this.listKey = listKey;
	}

	private ConfigStore5 settings = null;
	private Logger2 logger = null;
	private String fallbackKey = "";
	private String listKey = "";

	/**
	 * Raw list of CustomerColumnSpec entries in display order; every read casts its elements.
	 */
	private final LinkedList columns = new LinkedList();

}
