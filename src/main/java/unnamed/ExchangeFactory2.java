/*
 * Creates DataExchangeEngine instances behind the Display type and applies the id mappings
 * returned by an exchange to a DataStore2. The flagged and unflagged creators differ only in the
 * final true or false passed to the engine. createExchange uses the constructor that takes a
 * Listener2 and no document source. readRoundTime and applyIdMappings read optional fields from a
 * FieldAccessor, keeping a default or skipping work when a field is absent.
 */
package unnamed;

public class ExchangeFactory2 {
	public static Display createFlaggedExchange(ReceiptService2 dataStore,
			DataStore2 documentSource, Session2 inputFormat,
			Logger2 log, boolean useFiscalReportSysNo) {
		return new DataExchangeEngine(dataStore, documentSource, inputFormat,
				log, useFiscalReportSysNo, true);
	}

	public static Display createExchange(ReceiptService2 dataStore,
			Session2 inputFormat, Logger2 log,
			Listener2 synchTools) {
		// The document source is null, so this engine gets no DataStore2.
		return new DataExchangeEngine(dataStore, null, inputFormat, log,
				synchTools);
	}

	public static Display createUnflaggedExchange(ReceiptService2 dataStore,
			DataStore2 documentSource, Session2 inputFormat,
			Logger2 log, boolean useFiscalReportSysNo) {
		return new DataExchangeEngine(dataStore, documentSource, inputFormat,
				log, useFiscalReportSysNo, false);
	}

	/**
	 * Defaults to true; the stored value is used only when hasField reports true and the value is a
	 * Boolean.
	 */
	public static boolean readRoundTime(FieldAccessor data) throws DataException {
		boolean roundTime = true;
		if (data.hasField("roundTime")) {
			Object t = data.getObject("roundTime");
			if ((t != null) && ((t instanceof Boolean))) {
				roundTime = ((Boolean) t).booleanValue();
			}
		}
		return roundTime;
	}

	/**
	 * Each table is processed only when hasField is true for its name and the table exists. Ids are
	 * passed on as strings, e.g. NewId 7 as "7".
	 */
	public static void applyIdMappings(DataStore2 documentSource,
			Value2 mainValue, FieldAccessor data) throws ImportException, DataException {
		// Customer ids go through checkValue, while the other tables use their own map methods;
		// every table passes OldId as read and NewId as a decimal string.
		if ((data.hasField("CustomerTable"))
				&& (data.getTable("CustomerTable") != null)) {
			ValueList3 tab = data.getTable("CustomerTable");
			for (int i = 0; i < tab.size(); i++) {
				FieldAccessor record = (FieldAccessor) tab
						.getItem(i);
				documentSource.checkValue(record.getValue("OldId"),
						record.getInteger("NewId") + "");
			}
		}
		if ((data.hasField("ProductTable"))
				&& (data.getTable("ProductTable") != null)) {
			ValueList3 tab = data.getTable("ProductTable");
			for (int i = 0; i < tab.size(); i++) {
				FieldAccessor record = (FieldAccessor) tab
						.getItem(i);
				documentSource.mapProductId(
						record.getValue("OldId"),
						record.getInteger("NewId") + "");
			}
		}
		if ((data.hasField("VatRateTable"))
				&& (data.getTable("VatRateTable") != null)) {
			ValueList3 tab = data.getTable("VatRateTable");
			for (int i = 0; i < tab.size(); i++) {
				FieldAccessor record = (FieldAccessor) tab
						.getItem(i);
				documentSource.mapVatRateId(
						record.getValue("OldId"),
						record.getInteger("NewId") + "");
			}
		}
		if ((data.hasField("UnitNameTable"))
				&& (data.getTable("UnitNameTable") != null)) {
			ValueList3 tab = data.getTable("UnitNameTable");
			for (int i = 0; i < tab.size(); i++) {
				FieldAccessor record = (FieldAccessor) tab
						.getItem(i);
				documentSource.mapUnitNameId(
						record.getValue("OldId"),
						record.getInteger("NewId") + "");
			}
		}
		// Document items are tied to mainValue and keyed by ReceiptItemId, with the Kolejnosc
		// integer as the mapped string, e.g. 3 as "3".
		if ((data.hasField("DocItems"))
				&& (data.getTable("DocItems") != null)) {
			ValueList3 tab = data.getTable("DocItems");
			for (int i = 0; i < tab.size(); i++) {
				FieldAccessor record = (FieldAccessor) tab
						.getItem(i);
				documentSource.mapReceiptItem(
						mainValue,
						record.getValue("ReceiptItemId"),
						Integer.toString(record.getInteger("Kolejnosc").intValue()));
			}
		}
	}
}
