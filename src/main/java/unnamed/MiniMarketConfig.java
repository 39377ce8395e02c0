/*
 * Reads and writes settings of the "MiniMarket" section through the shared store cache, keyed
 * "MiniMarket:<name>" like the other cached config. Each boolean or int getter first tries the
 * cache. A miss shows up as ConfigException2 from getCachedBoolean or getCachedInt; the value is
 * then read from store.backend with a default and passed to the matching setter, so the next call
 * is served from the cache. Setters only put "Y"/"N" or text entries into store.cache and never
 * write the backend. The customer list config goes through the application menu settings unless
 * MainApplication reports a mode set.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.OptionSet;

/**
 * Klasa przechowująca parametry konfiguracji specyficzne dla trybu MiniMarket
 * i umożliwiająca ich zapis i odczyt.
 * 
 */
class MiniMarketConfig {

	final SettingsStore store;

	/**
	 * readBoolean and readInt pass this same section name as a literal, so changing this value
	 * alone would split the cache keys from the backend reads.
	 */
	private final String section = "MiniMarket";

	MiniMarketConfig(SettingsStore store) {
		this.store = store;
	}

	/**
	 * Załadowania stanu okna dla przesunięć towarów
	 * 
	 * @param udrSetup
	 *            - parametry instalacyjne UDR
	 * @return LATEST albo SEARCH_EMPTY
	 */
	public ListMode getSearchMode(String udrSetup) {

		boolean searchMode;
		try {
			searchMode = getCachedBoolean(section, "PrzesuniecieTowarowSearchEmptyBarcode");
		} catch (ConfigException2 e) {
			// On a cache miss the backend value is read, with default true meaning SEARCH_EMPTY,
			// and cached as "Y" or "N" through setSearchMode.
			searchMode = readBoolean("PrzesuniecieTowarowSearchEmptyBarcode", true);
			setSearchMode(searchMode ? ListMode.SEARCH_EMPTY : ListMode.LATEST);
		}

		return searchMode ? ListMode.SEARCH_EMPTY : ListMode.LATEST;
	}

	/**
	 * Zapisuje stan okna dla przesunięć towarów
	 * 
	 * @param sm
	 *            - LATEST albo SEARCH_EMPTY
	 */
	public void setSearchMode(ListMode sm) {
		String value = null;
		// LATEST stores "N". SEARCH_EMPTY and any other mode store "Y", which getSearchMode reads
		// back as SEARCH_EMPTY.
		switch (sm) {
		case LATEST:
			value = "N";
			break;
		case SEARCH_EMPTY:
			value = "Y";
			break;
		default:
			value = "Y";
			break;
		}

		// Only the cache is updated, and an existing entry under the same key is replaced.
		store.cache.put((section + ":" + "PrzesuniecieTowarowSearchEmptyBarcode"), new CacheEntry(store, section,
				"PrzesuniecieTowarowSearchEmptyBarcode", value));
	}

	/**
	 * Ustawienia 'tylko towar powiązany' w oknie przesunięć
	 */
	public void setOnlyLinkedProduct(Boolean value) {
		// The Boolean is unboxed here, so it must not be null; the same holds for the other
		// Boolean setters.
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "PrzesuniecieTowarowTylkoTowarPowiazany"), new CacheEntry(store, section,
				"PrzesuniecieTowarowTylkoTowarPowiazany", strValue));
	}

	/**
	 * Załadowanie 'tylko powiązany' w oknie przesunięć
	 */
	public boolean isOnlyLinkedProduct(String udrSetup) {
		try {
			return getCachedBoolean(section, "PrzesuniecieTowarowTylkoTowarPowiazany");
		} catch (ConfigException2 e) {
			// Default false applies only when the backend throws. A returned value other than
			// exactly "Y" also yields false.
			boolean value = readBoolean("PrzesuniecieTowarowTylkoTowarPowiazany", false);
			setOnlyLinkedProduct(value);
			return value;
		}
	}

	/**
	 * Odczyt czy obsługa wagi ma byc na dokumentach
	 */
	public boolean isWeightSupportOnDocuments(String udrSetup) {
		try {
			return getCachedBoolean(section, "WeightSupportOnDocuments");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("WeightSupportOnDocuments", false);
			setWeightSupportOnDocuments(value);
			return value;
		}
	}

	/**
	 * Ustawienie czy obsługa wagi ma byc na dokumentach.
	 */
	public void setWeightSupportOnDocuments(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "WeightSupportOnDocuments"), new CacheEntry(store, section,
				"WeightSupportOnDocuments", strValue));
	}

	/**
	 * Pytanie dodanie ilości z dokumentu do ilości towaru na stanie przy
	 * korekcie
	 */
	public boolean isOriginalQuantityInCorrection(String udrSetup) {
		try {
			// The getter, the setter and the backend read must all use this exact key string, or
			// stored values will not be found.
			return getCachedBoolean(section, "OrginalQuantityInCorrection");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("OrginalQuantityInCorrection", false);
			setOriginalQuantityInCorrection(value);
			return value;
		}
	}

	public void setOriginalQuantityInCorrection(Boolean orginalQuantityInCorrection) {
		String value = orginalQuantityInCorrection ? "Y" : "N";

		store.cache.put((section + ":" + "OrginalQuantityInCorrection"), new CacheEntry(store, section,
				"OrginalQuantityInCorrection", value));
	}

	public boolean isLabelPrintingOnDocuments(String udrSetup) {

		try {
			return getCachedBoolean(section, "LabelPrintingOnDocuments");
		} catch (ConfigException2 e) {
			// Unlike the false-defaulting flags, this one defaults to true when the backend read
			// fails.
			boolean value = readBoolean("LabelPrintingOnDocuments", true);
			setLabelPrintingOnDocuments(value);
			return value;
		}
	}

	public void setLabelPrintingOnDocuments(Boolean bPrinting) {
		String value = bPrinting ? "Y" : "N";

		store.cache.put((section + ":" + "LabelPrintingOnDocuments"), new CacheEntry(store, section,
				"LabelPrintingOnDocuments", value));
	}

	public boolean isInventoryTabBlocked(String udrSetup) {

		try {
			return getCachedBoolean(section, "InventoryTabBlocked");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("InventoryTabBlocked", false);
			setInventoryTabBlocked(value);
			return value;
		}
	}

	public void setInventoryTabBlocked(Boolean bBlocked) {
		String value = bBlocked ? "Y" : "N";

		store.cache.put((section + ":" + "InventoryTabBlocked"), new CacheEntry(store, section, "InventoryTabBlocked",
				value));
	}

	/**
	 * Odczyt czy data dostawy wprowadzana przy przyjąciu dostawy ma być
	 * edytowalna
	 */
	public boolean isEditableDeliveryDateWhenAcceptingDeliveryInternal(String udrSetup) {
		try {
			return getCachedBoolean(section, "EditableDeliveryDateWhenAcceptingDeliveryInternal");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("EditableDeliveryDateWhenAcceptingDeliveryInternal", false);
			setEditableDeliveryDateWhenAcceptingDeliveryInternal(value);
			return value;
		}
	}

	public void setEditableDeliveryDateWhenAcceptingDeliveryInternal(Boolean strDate) {
		String value = strDate ? "Y" : "N";

		store.cache.put((section + ":" + "EditableDeliveryDateWhenAcceptingDeliveryInternal"), new CacheEntry(store,
				section, "EditableDeliveryDateWhenAcceptingDeliveryInternal", value));
	}

	/**
	 * Odczyt czy wydawanie towaru bedzie mozliwe nawet gdy stan ilosc jest
	 * ponizej 0
	 * 
	 * @return true gdy wydawanie dozwolone w przypadku ujemnego stanu, false w
	 *         przypadku przeciwnym
	 */
	public boolean isMinimarketNegativeStockAllowed(String udrSetup) {
		try {
			return getCachedBoolean(section, "MinimarketNegativeStockAllowed");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("MinimarketNegativeStockAllowed", false);
			setMinimarketNegativeStockAllowed(value);
			return value;
		}
	}

	public void setMinimarketNegativeStockAllowed(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "MinimarketNegativeStockAllowed"), new CacheEntry(store, section,
				"MinimarketNegativeStockAllowed", strValue));
	}

	public boolean isShowTotalAdditionInInventory(String udrSetup) {

		try {
			return getCachedBoolean(section, "ShowTotalAdditionInInventory");
		} catch (ConfigException2 e) {
			// Defaults to true when the backend read fails.
			boolean value = readBoolean("ShowTotalAdditionInInventory", true);
			setShowTotalAdditionInInventory(value);
			return value;
		}
	}

	public void setShowTotalAdditionInInventory(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "ShowTotalAdditionInInventory"), new CacheEntry(store, section,
				"ShowTotalAdditionInInventory", strValue));
	}

	public boolean isInventoryCellDifferenceColoring(String udrSetup) {

		try {
			return getCachedBoolean(section, "InventoryCellDifferenceColoring");
		} catch (ConfigException2 e) {
			// Defaults to true when the backend read fails.
			boolean value = readBoolean("InventoryCellDifferenceColoring", true);
			setInventoryCellDifferenceColoring(value);
			return value;
		}
	}

	public void setInventoryCellDifferenceColoring(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "InventoryCellDifferenceColoring"), new CacheEntry(store, section,
				"InventoryCellDifferenceColoring", strValue));
	}

	/**
	 * Odczyt czy metoda wywoływana z inwentaryzacji ma się pytać o ścieżkę do
	 * pliku
	 */
	public boolean isAskOfInventoryFrozenFilePath(String udrSetup) {

		try {
			return getCachedBoolean(section, "AskOfInventoryFrozenFilePath");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("AskOfInventoryFrozenFilePath", false);
			setAskOfInventoryFrozenFilePath(value);
			return value;
		}
	}

	public void setAskOfInventoryFrozenFilePath(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "AskOfInventoryFrozenFilePath"), new CacheEntry(store, section,
				"AskOfInventoryFrozenFilePath", strValue));
	}

	public boolean isRepeatProductOnOrdersDocument(String udrSetup) {

		try {
			return getCachedBoolean(section, "RepeatProductOnOrdersDocument");
		} catch (ConfigException2 e) {
			// Defaults to true when the backend read fails.
			boolean value = readBoolean("RepeatProductOnOrdersDocument", true);
			setRepeatProductOnOrdersDocument(value);
			return value;
		}
	}

	public void setRepeatProductOnOrdersDocument(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "RepeatProductOnOrdersDocument"), new CacheEntry(store, section,
				"RepeatProductOnOrdersDocument", strValue));
	}

	public boolean isShowAdditionalSummaryOnDocument(String udrSetup) {

		try {
			return getCachedBoolean(section, "ShowAdditionalSummaryOnDocument");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("ShowAdditionalSummaryOnDocument", false);
			setShowAdditionalSummaryOnDocument(value);
			return value;
		}
	}

	public void setShowAdditionalSummaryOnDocument(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "ShowAdditionalSummaryOnDocument"), new CacheEntry(store, section,
				"ShowAdditionalSummaryOnDocument", strValue));
	}

	/**
	 * Czy mamy wywołać import ze stocktaking'i
	 */
	public boolean isImportFromStockTakingOnDocumentGroup(String udrSetup) {

		try {
			return getCachedBoolean(section, "ImportFromStockTakingOnDocumentGroup");
		} catch (ConfigException2 e) {
			boolean value = readBoolean("ImportFromStockTakingOnDocumentGroup", false);
			setImportFromStockTakingOnDocumentGroup(value);
			return value;
		}
	}

	public void setImportFromStockTakingOnDocumentGroup(Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "ImportFromStockTakingOnDocumentGroup"), new CacheEntry(store, section,
				"ImportFromStockTakingOnDocumentGroup", strValue));
	}

	/**
	 * Odczyt czy na dokumencie ma być przycisk EDI o podanym numerze
	 */
	public boolean isPutEdiButtonOnDocument(String udrSetup, int nButton) {

		try {
			// Each button number gets its own key; for example, nButton 3 gives
			// "PutEdiButtonOnDocument3".
			return getCachedBoolean(section, "PutEdiButtonOnDocument" + String.valueOf(nButton));
		} catch (ConfigException2 e) {
			boolean value = readBoolean("PutEdiButtonOnDocument" + String.valueOf(nButton), false);
			setPutEdiButtonOnDocument(nButton, value);
			return value;
		}
	}

	public void setPutEdiButtonOnDocument(int nButton, Boolean value) {
		String strValue = value ? "Y" : "N";

		store.cache.put((section + ":" + "PutEdiButtonOnDocument" + String.valueOf(nButton)), new CacheEntry(store,
				section, "PutEdiButtonOnDocument" + String.valueOf(nButton), strValue));
	}

	/**
	 * Odczyt wysokości komponentu tekstowego
	 */
	public int getTextFieldHeight(String udrSetup) {

		try {
			// Cached text is parsed with Integer.parseInt. setTextFieldHeight stores the decimal
			// string, so 20 is stored as "20".
			return getCachedInt(section, "TextFieldHight");
		} catch (ConfigException2 e) {
			// The default of 20 is used when the backend throws ReportException2.
			int value = readInt("TextFieldHight", 20);
			setTextFieldHeight(value);
			return value;
		}
	}

	public void setTextFieldHeight(Integer value) {

		// value must be non-null, since toString is called on it.
		store.cache.put((section + ":" + "TextFieldHight"), new CacheEntry(store, section, "TextFieldHight", value
				.toString()));
	}

	/**
	 * Zapis kolumn dla table o danym id
	 */
	public void setColumns(String id, String columns) {

		// Each table id gets its own key; for example, id "orders" gives "ordersColumns" in the
		// MiniMarket section.
		String columnName = id + "Columns";
		store.cache.put((section + ":" + columnName), new CacheEntry(store, section, columnName, columns));
	}

	/**
	 * Odczyt konfigurcji wyświetlanych kolumn
	 * 
	 * @param udrSetup
	 *            - wartość domyślna, gdy brak zapisanej konfiguracji
	 */
	public OptionSet getCustomerListConfig(String udrSetup) {

		if (MainApplication.isModeSet()) {
			// When a mode is set, the text comes from this section's cache or backend, with
			// udrSetup as fallback text.
			String sConfig = getCachedString(section, "CustomerListConfigOnInternalIssue", udrSetup);
			// Short strings are padded with nine "1" fields so the parser receives enough entries.
			// For example, "1,0" (3 characters) becomes "1,0,1,1,1,1,1,1,1,1,1". Strings of 12 or
			// more characters are split as they are.
			if (sConfig.length() < 12) {
				sConfig += ",1,1,1,1,1,1,1,1,1";
			}
			String params[] = sConfig.split("[,]");
			OptionSet opts = null;
			// An ApplicationSettings built with null arguments serves here just for its parsing
			// helper.
			ApplicationSettings appSettings = new ApplicationSettings(null, null);
			opts = appSettings.parseCustomerListConfig(false, params);
			opts.setValue(1009);
			return opts;
		}
		// Without a mode set, the menu configuration's value is returned, and nothing is cached
		// here.
		return AppSettings.getMenuConfig().getCustomerListConfigOnInternalIssue();
	}

	/**
	 * Zapisz konfiguracji wyświetlanych kolumn
	 */
	public void setCustomerListConfig(OptionSet opts) {

		// Saving mirrors getCustomerListConfig: the value goes to a cache entry when a mode is
		// set, and to the menu configuration otherwise.
		if (MainApplication.isModeSet()) {
			ApplicationSettings appSettings = new ApplicationSettings(null, null);
			String value = appSettings.encodeCustomerListConfig(opts);
			store.cache.put((section + ":" + "CustomerListConfigOnInternalIssue"), new CacheEntry(store, section,
					"CustomerListConfigOnInternalIssue", value));
		} else {
			AppSettings.getMenuConfig().saveCustomerListConfigOnInternalIssue(opts);
		}
	}

	/**
	 * Unlike getCachedBoolean, a miss here loads from the backend directly. It falls back to
	 * defValue on ReportException2 and caches whichever value it got, so the default gets cached
	 * too.
	 */
	private String getCachedString(String section2, String name, String defValue) {
		String format = String.format("%s:%s", section2, name);
		String value = "";
		if (store.cache.containsKey(format))
			return (store.cache.get(format)).value;

		try {
			value = store.backend.loadValue(section2, name);
		} catch (ReportException2 e) {
			value = defValue;
		}
		store.cache.put(format, new CacheEntry(store, section2, name, value));

		return value;
	}

	/**
	 * On a cache hit, "Y" in any case gives true and anything else gives false. On a miss it
	 * throws ConfigException2 with an empty message, which callers catch as the signal to load
	 * from the backend.
	 */
	private boolean getCachedBoolean(String section2, String name) throws ConfigException2 {
		String format = String.format("%s:%s", section2, name);
		if (store.cache.containsKey(format))
			return "Y".equalsIgnoreCase((store.cache.get(format)).value) ? true : false;
		throw new ConfigException2("");
	}

	/**
	 * A miss is signalled by ConfigException2, as in getCachedBoolean.
	 */
	private int getCachedInt(String section2, String name) throws ConfigException2 {
		String format = String.format("%s:%s", section2, name);
		if (store.cache.containsKey(format))
			return Integer.parseInt((store.cache.get(format)).value);

		throw new ConfigException2("");
	}

	/**
	 * Returns def only when the backend throws ReportException2, after printing the stack trace.
	 * Otherwise the result is true only for the exact string "Y", so both "y" and "N" give false.
	 */
	private boolean readBoolean(String name, boolean def) {
		boolean value = def;
		try {
			if ("Y".equals(store.backend.loadValue("MiniMarket", name))) {
				value = true;
			} else {
				value = false;
			}
		} catch (ReportException2 e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Parses the backend string as a decimal int. def is kept when the backend throws
	 * ReportException2.
	 */
	private int readInt(String name, int def) {
		int value = def;
		try {
			value = Integer.parseInt(store.backend.loadValue("MiniMarket", name));
		} catch (ReportException2 e) {
			e.printStackTrace();
		}
		return value;
	}
}
