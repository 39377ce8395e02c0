package unnamed;

import java.util.LinkedList;
import java.util.logging.Level;

import javax.swing.SwingConstants;

/**
 * Manages the configuration of columns in the table with receipt positions.
 */
class ReceiptPositionColumns {

	/**
	 * loading columns
	 * 
	 * @param all
	 *            names of the available columns
	 */
	public void loadColumns(String[] all) {
		// The column list is rebuilt from scratch on every load, so calling this again does not
		// duplicate columns.
		columns.clear();
		boolean change = false;

		String[] _columns = readColumnSpecs();
		// With no stored specs, default columns are chosen by mode and marked changed so that they
		// are written back. The two listed document types show loyalty points in place of value
		// and discount.
		if (_columns.length == 0) {
			if (mode != DocumentType.PrzyjecieOpakowan && mode != DocumentType.WydaniePrezentu) {
				_columns = new String[5];
				_columns[0] = "LineNumber/28/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Lp"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[1] = "ProductName/236/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Towar"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[2] = "Quantity/73/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Ilosc"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[3] = "Value/70/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Wartosc"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[4] = "Discount/58/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Rabat"); //$NON-NLS-1$ //$NON-NLS-2$
				change = true;
			} else {
				_columns = new String[4];
				_columns[0] = "LineNumber/28/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Lp"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[1] = "ProductName/236/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Towar"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[2] = "Quantity/73/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Ilosc"); //$NON-NLS-1$ //$NON-NLS-2$
				_columns[3] = "LoyaltyPointsPrice/70/" + NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Punkty"); //$NON-NLS-1$ //$NON-NLS-2$
				change = true;
			}
		}

		// Each spec has the form name/width/label, for example "Quantity/73/Ilość". The label part
		// is optional, and a missing width makes the spec invalid.
		for (String columnSpec : _columns) {
			try {
				String[] details = columnSpec.split("/"); //$NON-NLS-1$
				if (details.length >= 2) {
					String name = details[0].trim();
					String label = null;
					int alignment = SwingConstants.LEFT;
					// A width that is not a number throws here, and the catch below silently skips
					// that spec.
					int width = Integer.valueOf(details[1].trim());
					if (details.length == 3) {
						label = details[2];
					}

					// These older Polish column names are mapped to the current English ones and
					// marked changed, so the configuration is saved with the new names.
					if (name.equalsIgnoreCase("Lp")) { //$NON-NLS-1$
						name = "LineNumber"; //$NON-NLS-1$
						change = true;
					} else if (name.equalsIgnoreCase("Towar")) { //$NON-NLS-1$
						name = "ProductName"; //$NON-NLS-1$
						change = true;
					} else if (name.equalsIgnoreCase("Ilość")) { //$NON-NLS-1$
						name = "Quantity"; //$NON-NLS-1$
						change = true;
					} else if (name.equalsIgnoreCase("Wartość")) { //$NON-NLS-1$
						name = "Value"; //$NON-NLS-1$
						change = true;
					} else if (name.equalsIgnoreCase("Rabat")) { //$NON-NLS-1$
						name = "Discount"; //$NON-NLS-1$
						change = true;
					} else if (name.equalsIgnoreCase("Jm")) { //$NON-NLS-1$
						name = "UnitName"; //$NON-NLS-1$
						change = true;
					}

					// This sets the default label and the alignment for each known column. Numeric
					// columns are right-aligned, and unknown names keep LEFT alignment with no
					// label.
					if (name.equalsIgnoreCase("LineNumber")) { //$NON-NLS-1$
						if (label == null) {
							label = "Lp"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("ProductName")) { //$NON-NLS-1$
						if (label == null) {
							label = "Towar"; //$NON-NLS-1$
						}
						alignment = SwingConstants.LEFT;
					} else if (name.equalsIgnoreCase("Quantity")) { //$NON-NLS-1$
						if (label == null) {
							label = "Ilość"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("Value")) { //$NON-NLS-1$
						if (label == null) {
							label = "Wartość"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("UnitName")) { //$NON-NLS-1$
						if (label == null) {
							label = "Jm"; //$NON-NLS-1$
						}
						alignment = SwingConstants.LEFT;
					} else if (name.equalsIgnoreCase("Discount")) { //$NON-NLS-1$
						if (label == null) {
							label = "Rabat"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("PriceBrutto")) { //$NON-NLS-1$
						if (label == null) {
							label = "Cena brt"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("PriceBruttoDiscounted")) { //$NON-NLS-1$
						if (label == null) {
							label = "Cena brt. po rabacie"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("LoyaltyPointsPrice")) { //$NON-NLS-1$
						if (label == null) {
							label = "Punkty"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("LoyaltyPointsValue")) { //$NON-NLS-1$
						if (label == null) {
							label = "Suma"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("ProductionSerialNumber")) { //$NON-NLS-1$
						if (label == null) {
							label = "Partia produkcyjna"; //$NON-NLS-1$
						}
						alignment = SwingConstants.LEFT;
					} else if (name.equalsIgnoreCase("Barcode")) { //$NON-NLS-1$
						if (label == null) {
							label = "Kod"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("Markup")) { //$NON-NLS-1$
						if (label == null) {
							label = "Narzut"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					} else if (name.equalsIgnoreCase("PriceBruttoBase")) { //$NON-NLS-1$
						if (label == null) {
							label = "Cena bazowa"; //$NON-NLS-1$
						}
						alignment = SwingConstants.RIGHT;
					}

					// searching for specified column name
					for (int k = 0; k < all.length; k++) {
						// Only names listed in the available array are added, matched without
						// regard to case, and the index of the match is kept. Unknown names are
						// dropped without notice.
						if (name.equalsIgnoreCase(all[k])) {
							// adding column
							columns.addLast(new ColumnSpec3(this, name, label, width, alignment, k));
							break;
						}
					}

				}

				// if default columns were used or old column names were converted then update configuration
				if (change) {
					// A save happens after every spec while change is set, so a default or
					// converted configuration can be written several times in one load.
					saveColumns();
				}

			} catch (Throwable e1) {
				// skipping invalid column definitions
			}
		}
	}

	/**
	 * sets mode
	 * 
	 * @param aMode
	 *            document type the columns are used for
	 */
	public void setMode(DocumentType aMode) {
		mode = aMode;
	}

	/**
	 * reads columns from configuration
	 * 
	 * @return array of strings with columns
	 */
	private String[] readColumnSpecs() {
		String[] result = new String[0];
		String configKey = "Columns" + getModeKey(); //$NON-NLS-1$
		try {
			result = settings.getStringArray("UiNonFood", configKey); //$NON-NLS-1$
		} catch (ConfigException2 e) {
			// Only the default sale mode falls back to the older base key. Other modes get an
			// empty array, which leads to their defaults.
			if (mode != DocumentType.SprzedazDet) {
				// return empty array here for other modes than default
				return result;
			}

			// trying to read from default key
			String configKey2 = "Columns" + baseKey; //$NON-NLS-1$
			try {
				result = settings.getStringArray("UiNonFood", configKey2); //$NON-NLS-1$
			} catch (ConfigException2 e1) {
			}
		}

		return result;
	}

	/**
	 * serializes columns
	 * 
	 * @return array of strings
	 */
	private String[] serializeColumns() {

		String[] result = new String[columns.size()];
		for (int i = 0; i < result.length; i++) {
			ColumnSpec3 spec = (ColumnSpec3) columns.get(i);
			// This writes the same name/width/label form that loadColumns parses. A null label
			// would be written as the text "null".
			result[i] = String.format("%s/%d/%s", spec.name, spec.width, spec.label); //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * saves serialized columns in configuration
	 */
	public void saveColumns() {
		String configKey = "Columns" + getModeKey(); //$NON-NLS-1$
		try {
			settings.setStringArray("UiNonFood", configKey, serializeColumns()); //$NON-NLS-1$
		} catch (ConfigException2 e) {
			log.log(Level.INFO, "Błąd przy zapisie ustawień kolumn wykazu pozycji paragonu", e); //$NON-NLS-1$
		}
	}

	/**
	 * gets names and labels of columns
	 * 
	 * @return an array of pairs name and string label
	 */
	public NamedPair[] getTableColumns() {
		NamedPair[] result = new NamedPair[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			ColumnSpec3 spec = (ColumnSpec3) columns.get(i);
			result[i] = ConditionFactory.createNamedPair(spec.name, spec.label);
		}
		return result;
	}

	/**
	 * gets width of specified column
	 * 
	 * @param index
	 *            number of column
	 * @return width of column
	 */
	public int getWidth(int index) {
		if (index >= 0 && index < columns.size()) {
			return ((ColumnSpec3) columns.get(index)).width;
		}
		// For an out-of-range index, 80 is returned as the width.
		return 80;
	}

	/**
	 * sets width of specified column
	 * 
	 * @param index
	 *            number of column
	 * @param width
	 *            new width of column
	 */
	public void setWidth(int index, int width) {
		if (index >= 0 && index < columns.size()) {
			((ColumnSpec3) columns.get(index)).width = width;
		}
	}

	/**
	 * gets id alignment of specified column
	 * 
	 * @param index
	 *            number of column to get alignment
	 * @return alignment id for column
	 */
	public int getAlignment(int index) {
		if (index >= 0 && index < columns.size()) {
			return ((ColumnSpec3) columns.get(index)).alignment;
		}
		return SwingConstants.LEFT;
	}

	/**
	 * @param settings
	 *            configuration storing the columns
	 * @param log
	 *            logger for configuration errors
	 */
	public ReceiptPositionColumns(ConfigStore5 settings, Logger2 log) {
		this.settings = settings;
		this.log = log;
		// This base key is the older configuration key that the default mode falls back to.
		baseKey = "ReceiptPositions"; //$NON-NLS-1$
	}

	/**
	 * Each document type has its own configuration key. Every mode not listed shares the one used
	 * for retail sale.
	 */
	private String getModeKey() {
		switch (mode) {
		case PrzyjecieOpakowan:
			return "PrzyjOpakPositions";
		case WydaniePrezentu:
			return "WydPrezPositions";
		case SprzedazDet:
			return "ReceiptPositionsNew";
		default:
			return "ReceiptPositionsNew";
		}
	}

	private ConfigStore5 settings = null;
	private Logger2 log = null;
	private String baseKey = ""; //$NON-NLS-1$
	private DocumentType mode = DocumentType.SprzedazDet;

	/**
	 * The list holds ColumnSpec3 entries in display order, and table column indexes refer to
	 * positions in it.
	 */
	private final LinkedList columns = new LinkedList();
}
